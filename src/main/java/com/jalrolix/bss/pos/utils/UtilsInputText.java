/*
 * Rewrites a date prefix into day-first order with slashes, and turns null strings into empty
 * ones.
 */
package com.jalrolix.bss.pos.utils;

public class UtilsInputText {
	public static String convertDate(String pDate) {
		String tempDate = null;

		// Only strings longer than 10 characters are handled, using only their first 10; null,
		// shorter or exactly 10-character input yields null.
		if (pDate != null && pDate.length() > 10) {
			String[] elements = pDate.substring(0, 10).split("-");
			if (elements.length >= 3) {
				// A four-character third field is taken as day-first input and kept in order;
				// otherwise the fields are reversed, so a yyyy-MM-dd prefix becomes dd/MM/yyyy.
				if (elements[2].length() == 4) // dd-mm-yyyy
				{
					tempDate = elements[0] + "/" + elements[1] + "/"
							+ elements[2];
				} else // yyyy-mm-dd
				{
					tempDate = elements[2] + "/" + elements[1] + "/"
							+ elements[0];
				}
			} else {
				elements = pDate.substring(0, 10).split("/");
				// The slash split applies the same rule once the dash split has found fewer than
				// three fields.
				if (elements.length < 3) {
					tempDate = null;
				} else if (elements[2].length() == 4) // dd/mm/yyyy
				{
					tempDate = elements[0] + "/" + elements[1] + "/"
							+ elements[2];
				} else // yyyy/mm/dd
				{
					tempDate = elements[2] + "/" + elements[1] + "/"
							+ elements[0];
				}
			}
		}
		return tempDate;
	}

	public static String decodeNull(String pInput) {
		if (pInput == null) {
			return "";
		}
		return pInput;
	}
	
}
