/*
 * Empty class with no fields or methods.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.ExpandReCycler;

public class Recipe {
}
