package com.jalrolix.bss.pos.sale.common;

import android.util.Log;

import com.jalrolix.bss.pos.sale.object.Passport;

/**
 * Reads a passport id, surname and given name out of OCR text, one line at a time. Returns null
 * when the text is empty or when any step throws.
 */
public class PassportScanner {

    private static final String TAG = PassportScanner.class.getSimpleName();
    private static final String[] commonUsage = {
            "KINGDOM OF CAMBODIA", "KING", "KINGDOMOFCAMBODIA", "BODIAN", "KINGDOM", "PASSPORT",
            "PN", "KHM", "CAMBODIAN", "AMBODIAN", "MIN PHNOMPENH", "MINPHNOMPENH", "CAMBODIA", "OF"};

    public static Passport scan(String strOCR) {
        try {
            Passport passport = new Passport();
            String[] splitStr = getSplitStr(strOCR);
            if (splitStr == null) {
                return null;
            }
            // Counts the lines seen after the surname was found. A given name is taken only from
            // the first three of them.
            int count = 0;
            for (int i = 0; i < splitStr.length; i++) {
                String original = splitStr[i];
                // Every character outside A-Z, a-z and 0-9 is removed first, so "N 0123-45"
                // becomes "N012345".
                String prepareString = getPrepareStringWithNumber(original);
                Log.d(TAG, prepareString);
                // Only the first line that starts with "N" and a digit sets the id. Later matches
                // are ignored.
                if (passport.getPassportId() == null && prepareString.startsWith("N") && prepareString.length() > 1) {
                    if (Character.isDigit(prepareString.charAt(1))) {
                        int endIndex = -1;
                        for (int j = 1; j < prepareString.length(); j++) {
                            if (!Character.isDigit(prepareString.charAt(j))) {
                                endIndex = j;
                                break;
                            }
                        }
                        // endIndex stays -1 when every character after "N" is a digit, and the
                        // whole line is then kept.
                        if (endIndex > 0) {
                            prepareString = prepareString.substring(0, endIndex - 1);
                        }
                        passport.setPassportId(prepareString);
                    }
                }
                if (passport.getSurname() == null) {
                    // A name needs three or more characters, two upper-case letters in front, no
                    // digits and no commonUsage entry inside it.
                    if (isName(prepareString) && !checkCommon(prepareString) && isContainDigit(prepareString) == false && isUpperCase(prepareString) == true) {
                        passport.setSurname(prepareString);
                    }
                } else if (passport.getSurname() != null && passport.getGivenName() == null) {
                    if (count <= 2) {
                        if (isName(prepareString) && !checkCommon(prepareString) && isContainDigit(prepareString) == false && isUpperCase(prepareString) == true) {
                            passport.setGivenName(prepareString);
                        }
                    }
                    count++;
                }


            }
            return passport;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * A null input throws inside the try and also gives null. A string of only newlines splits to
     * an empty array, because split drops trailing empty strings, so the length check returns null
     * for it.
     */
    private static String[] getSplitStr(String strOCR) {
        try {
            if (!strOCR.isEmpty()) {
                String[] splitStr = strOCR.split("\n");
                if (splitStr.length > 0) {
                    return splitStr;
                }
            }
            return null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    private static String getPrepareStringWithNumber(String str) {
        str = str.replaceAll("[^a-zA-Z0-9]", "");
        str = str.trim();
        return str;
    }

    private static boolean isUpperCase(String value) {
        if (value.equals(value.toUpperCase()))
            return true;
        return false;
    }

    private static boolean isContainDigit(String value) {
        char[] chars = value.toCharArray();
        for (char c : chars) {
            if (Character.isDigit(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches any entry found as a substring, not only whole words, so "SOFIA" is caught by "OF".
     */
    private static boolean checkCommon(String value) {
        boolean result = false;
        for (int i = 0; i < commonUsage.length; i++) {
            if (value.contains(commonUsage[i])) {
                result = true;
                break;
            }
        }
        return result;
    }

    private static boolean isName(String value) {
        if (value.length() > 2) {
            char ch1 = value.charAt(0);
            char ch2 = value.charAt(1);
            if (Character.isUpperCase(ch1) && Character.isUpperCase(ch2)) {
                return true;
            }
        }
        return false;
    }
}
