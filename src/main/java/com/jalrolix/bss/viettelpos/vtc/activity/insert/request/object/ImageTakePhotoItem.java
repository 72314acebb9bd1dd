/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class ImageTakePhotoItem {
}
