/*
 * Empty class with no fields or methods.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate;

public class approveAll {
}
