/*
 * Turns a Bitmap into a string of its JPEG bytes through UtilsBase64, and turns such a string back
 * into a Bitmap.
 */
package com.jalrolix.bss.pos.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class UtilsPhoto {
	
	public static String encodePhoto(Bitmap bm) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting, so photos are compressed as lightly as the
		// format allows.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] byteArrayImage = baos.toByteArray();

		return UtilsBase64.encodeBytes(byteArrayImage);

	}

	public static Bitmap decodePhoto(String photoData) throws Exception {

		byte[] byteArrayImages = UtilsBase64.decode(photoData);
		// BitmapFactory returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(byteArrayImages, 0, byteArrayImages.length);

	}

}
