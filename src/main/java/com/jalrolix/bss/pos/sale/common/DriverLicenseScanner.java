/*
 * Turns the text of a scanned driving license into a DriverLicense by walking it line by line.
 * Each line is tried as the license number until one is accepted, and as the holder's name until
 * one passes every filter, so the first line to qualify wins for each field. Candidate names are
 * rejected if they contain any of the listed header words or province names. Empty text, text made
 * only of line breaks, or any exception gives null; otherwise the object is returned even when
 * neither field was found.
 */
package com.jalrolix.bss.pos.sale.common;

import android.util.Log;

import com.jalrolix.bss.pos.sale.object.DriverLicense;

public class DriverLicenseScanner {

	private static final String TAG = DriverLicenseScanner.class.getSimpleName();
	private static final String[] commonUsage = {"DRIVING LICENSE", "DRIVINGLICENSE", "LICENSE", "KINGDOM OF CAMBODIA",
			"KINGDOMOFCAMBODIA", "DRIVING", "KINGDOM", "CAMBODIA", "Category", "CATEGORY", "DRI", "CENSE", "DRIV"};
	private static final String[] provinceList = {"PHNOM PENH", "BANTEAY MEANCHEY", "KAMPONG CHAM", "KAMPONG CHHNANG", "KAMPONG SPEU", "KAMPONG THOM", "KOH KONG", "ODDAR MEANCHEY", "PREAH VIHEAR", "PREY VENG", "SIEM REAP", "STUNG TRENG", "SVAY RIENG", "PREAH SIHANOUK", "TBOUNG KHMUM"};

	public static DriverLicense scan(String scanString) {
		try {
			DriverLicense driverLicense = new DriverLicense();

			String[] arr = getSplitStr(scanString);
			if (arr != null) {
				for (int i = 0; i < arr.length; i++) {
					String s = arr[i];
					Log.d(TAG, s);

					// Lấy số giấy phép
					if (driverLicense.getLicenseId() == null) {
						// Only lines holding a dot are tried; with a ':' or ';' the part after the
						// first separator is used, otherwise the whole line.
						String lineNumber = s.replaceAll(" ", "");
						if (lineNumber.contains(".")) {
							String[] arrTmp = new String[]{};
							if (s.contains(":")) {
								arrTmp = s.split(":");
							} else if (s.contains(";")) {
								arrTmp = s.split(";");
							}
							if (arrTmp.length >= 2) {
								lineNumber = arrTmp[1];
							}
							lineNumber = getPrepareStringWithNumber(lineNumber).replaceAll(" ", "");
							// When the first dot sits at index 2 or later, the leading character
							// is dropped. Example: "No: XB12.345678" gives "XB12.345678", whose
							// dot is at 4, so it becomes "B12.345678".
							if (lineNumber.indexOf(".") - 1 > 0) {
								lineNumber = lineNumber.substring(1, lineNumber.length());
							}
							char lineNumberChar = lineNumber.isEmpty() ? ' ' : lineNumber.charAt(0);

							// The value must start with an uppercase letter and, after trimming,
							// end with a digit; "B12.345678" passes unchanged.
							if (Character.isLetter(lineNumberChar) && Character.isUpperCase(lineNumberChar)) {
								int indexDot = lineNumber.lastIndexOf(".");
								if (indexDot > 0) {
									// cut at the first non-digit after the last dot
									boolean lastIndex = true;
									// Example: in "B12.34A5" the last dot is at 3 and 'A' at 6 is
									// the first non-digit after it, so the value becomes "B12.34".
									// If every character after the dot is a digit, nothing is cut.
									for (int j = indexDot + 1; j < lineNumber.length(); j++) {
										if (!Character.isDigit(lineNumber.charAt(j))) {
											lastIndex = false;
											indexDot = j;
											break;
										}
									}

									if (lastIndex) {
										indexDot = -1;
									}
									if (indexDot > 0) {
										lineNumber = lineNumber.substring(0, indexDot);
									}
								}

								if (Character.isDigit(lineNumber.charAt(lineNumber.length() - 1))) {
									driverLicense.setLicenseId(lineNumber);
								}
							}
						}
					}

					// Lấy tên
					if (driverLicense.getName() == null || driverLicense.getName().equals("")) {
						String lineName = new String();
						String[] arrName = new String[]{};
						if (s.contains(":")) {
							arrName = s.split(":");
						} else if (s.contains(";")) {
							arrName = s.split(";");
						}
						if (arrName.length >= 2) {
							lineName = arrName[1];
						} else {
							lineName = s;
						}
						// Case is judged on the raw text, before getUpperCase turns '0' into 'o',
						// uppercases, and strips everything but letters and spaces.
						boolean isUpperCase = isUpperCase(lineName);

						lineName = getUpperCase(lineName);

						// mixed-case lines: join the words before the last space, drop their first two letters
						// and keep the last word after a space
						if (isUpperCase == false) {
							// Example: "Name: Mr Sok Dara" gives "MR SOK DARA". The words before
							// the last space join to "MRSOK", lose "MR", and the result is "SOK
							// DARA".
							int indexSpaces = lineName.lastIndexOf(" ");
							if (indexSpaces > 0) {
								String names = lineName.substring(0, indexSpaces).replaceAll(" ", "");
								if (names.length() > 2) {
									names = names.substring(2, names.length());
									lineName = names + lineName.substring(indexSpaces, lineName.length());
								}
							}
						}

						// lấy tên - nếu không phải tên không gán tên
						if (isName(lineName) && !checkCommon(lineName) && !checkProvince(lineName) && !isContainDigit(lineName)
								&& isUpperCase(lineName) && isContainSpace(lineName)) {
							// The name is stored only when it has at least two words, no digits,
							// and none of the excluded header or province text.
							driverLicense.setName(lineName);
							Log.d(TAG, lineName);
						}

					}
				}
			} else {
				return null;
			}
			return driverLicense;
		} catch (Exception ex) {
			// Any runtime failure is logged and reported as null, the same result as empty input.
			Log.e(TAG, ex.getMessage());
			return null;
		}
	}

	/**
	 * Splits on '\n'. Returns null for an empty string or one made only of line breaks, because
	 * split drops trailing empty strings. A null source throws here and also yields null.
	 */
	private static String[] getSplitStr(String source) {
		try {
			if (!source.isEmpty()) {
				String[] arr = source.split("\n");
				if (arr.length > 0) {
					return arr;
				}
			}
			return null;
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			return null;
		}
	}

	private static String getUpperCase(String input) {
		return input.replaceAll("0", "o").toUpperCase().replaceAll("[^A-Z ]", "").trim();
	}

	private static String getPrepareStringWithNumber(String input) {
		return input.replaceAll("[^a-zA-Z0-9. ]", "").trim();
	}

	private static boolean isUpperCase(String input) {
		return input.equals(input.toUpperCase());
	}

	private static boolean isContainSpace(String input) {
		if (input.contains(" ")) {
			return true;
		}
		return false;
	}

	/**
	 * check contain digits
	 *
	 * @param s source string
	 * @return true if contain digit, otherwise false
	 */
	private static boolean isContainDigit(String s) {
		char[] chars = s.toCharArray();
		for (char charAt : chars) {
			if (Character.isDigit(charAt)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matching is by substring, so a line that merely contains a listed fragment such as "DRI" or
	 * "CENSE" is rejected too.
	 */
	private static boolean checkCommon(String s) {
		boolean check = false;
		for (int i = 0; i < commonUsage.length; i++) {
			if (s.contains(commonUsage[i])) {
				check = true;
				break;
			}
		}
		return check;
	}

	/**
	 * Also a substring test: any line containing one of the province names is not taken as a name.
	 */
	private static boolean checkProvince(String s) {
		boolean check = false;
		for (int i = 0; i < provinceList.length; i++) {
			if (s.contains(provinceList[i])) {
				check = true;
				break;
			}
		}
		return check;
	}

	private static boolean isName(String s) {
		// Requires no dot, more than two characters, uppercase first and second characters, and a
		// second word of at least two characters. A double space makes words[1] empty and fails
		// the test.
		if (!s.contains(".") && s.length() > 2) {
			char first = s.charAt(0);
			char second = s.charAt(1);
			if (Character.isUpperCase(first) && Character.isUpperCase(second)) {
				String[] words = s.split(" ");
				if (words.length >= 2 && words[1].length() >= 2) {
					return true;
				}
			}
		}
		return false;
	}
}
