/*
 * Static helpers for an Android screen layer. They estimate payload size from Base64 length and
 * compute great-circle distance. They map status codes to localized labels read from an Activity's
 * resources, and handle number formatting, rounding and millisecond-to-minute conversion.
 */
package com.jalrolix.bss.viettelpos.vtc.utils;

import android.app.Activity;

import com.jalrolix.bss.viettelpos.vtc.R;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ConvertUtil {
	/**
	 * Each 4 Base64 characters decode to 3 bytes, and padding is not subtracted. For example, 8
	 * characters give 6 bytes, which is 0.006 in units of 1000 bytes.
	 */
	public static double fromBase64ToKB(String base64) {
		return (3 * Math.ceil(base64.length() / 4.0)) / 1000;
	}

	/**
	 * Haversine formula on a sphere of radius 6371 km; the kilometre result is multiplied by 1000
	 * to give metres.
	 */
	public static double getDistanceFromLatLonInMeter(double lat1, double lon1, double lat2, double lon2) {
		int R = 6371; // Radius of the earth in km
		double dLat = deg2rad(lat2 - lat1);  // deg2rad below
		double dLon = deg2rad(lon2 - lon1);
		double a =
				Math.sin(dLat / 2) * Math.sin(dLat / 2) +
						Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) *
								Math.sin(dLon / 2) * Math.sin(dLon / 2)
				;
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return (R * c) * 1000;
	}

	public static double deg2rad(double deg) {
		return deg * (Math.PI / 180);
	}

	/**
	 * A null status or any code other than "0" to "3" yields an empty string.
	 */
	public static String statusTaskUpdate(Activity c, String status) {
		if (status == null) {
			return "";
		} else {
			switch (status) {
				case "0":
					return  c.getResources().getString(R.string.status_waiting);
				case "1":
					return c.getResources().getString(R.string.status_approve);
				case "2":
					return c.getResources().getString(R.string.status_reject);

				case "3":
					return c.getResources().getString(R.string.status_pending);
				default:
					return "";
			}
		}
	}

	public static String statusConfigTaskUpdate(Activity c, String status) {
		if (status == null) {
			return "";
		} else {
			switch (status) {
				case "0":
					return c.getResources().getString(R.string.status_waiting);
				case "1":
					return c.getResources().getString(R.string.sucess);
				case "2":
					return c.getResources().getString(R.string.fails);
				default:
					return "";
			}
		}
	}

	/**
	 * Unlike the other mappers, any non-null code outside "0" to "2" falls through to the cancel
	 * label.
	 */
	public static String progressTaskSearch(Activity c, String status) {
		if (status == null) {
			return "";
		} else {
			switch (status) {
				case "0":
					return c.getResources().getString(R.string.nhanvien);
				case "1":
					return c.getResources().getString(R.string.performing);
				case "2":
					return c.getResources().getString(R.string.finish);
				default:
					return c.getResources().getString(R.string.cancel);
			}
		}
	}

	/**
	 * Commas are stripped, the text is parsed, and it is regrouped with US separators. For
	 * example, "1234567.5" becomes "1,234,567.5". NumberFormat keeps at most three fraction digits
	 * by default. Null or unparsable input is caught and returns "0".
	 */
	public static String formatNumber(String number){
		try{
			number = number.replace(",", "");
			double num = Double.parseDouble(number);
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
			return nf.format(num);
		}catch (Exception e){
			e.printStackTrace();
			return "0";
		}
	}
	public static String formatToUSD(String number){
		try {
			return String.format("$%s",formatNumber(number));
		}catch (Exception e){
			return "";
		}
	}

	/**
	 * The value is scaled by 10^places, rounded half up with Math.round, and scaled back. For
	 * example, round(3.14159, 2) gives 314.159, then 314, then 3.14.
	 */
	public static  double round(double value, int places) {
		if (places < 0) throw new IllegalArgumentException();

		long factor = (long) Math.pow(10, places);
		value = value * factor;
		long tmp = Math.round(value);
		return (double) tmp / factor;
	}

	/**
	 * Whole values print without a decimal part, so 3.0f becomes "3", while 2.5f stays "2.5".
	 */
	public static String formatDoubleToString(float mFloat) {
		if (mFloat == (int) mFloat) {
			return String.format("%d", (int) mFloat);
		} else {
			return String.format("%s", mFloat);
		}
	}

	/**
	 * Zero or negative input returns 0; otherwise the result truncates, so 119999 ms gives 1
	 * minute.
	 */
	public static int convertToMinutes(long millis) {
		int minutes = 0;
		if (millis <= 0) {
			return minutes;
		}
		minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis);
		return minutes;
	}
}
