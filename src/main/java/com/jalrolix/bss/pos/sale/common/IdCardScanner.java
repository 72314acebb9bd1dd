/*
 * Pulls an identity number and a name out of the text of a scanned ID card and returns them in an
 * IdCard. The text is split into lines, and each line is tested for the number until one is set
 * and for the name until one is set. The first qualifying line wins for each field, and a single
 * line may supply both. Empty text or any exception gives null.
 */
package com.jalrolix.bss.pos.sale.common;

import android.util.Log;

import com.jalrolix.bss.pos.sale.object.IdCard;

public class IdCardScanner {

    private static final String TAG = IdCardScanner.class.getSimpleName();

    public static IdCard scan(String scanString) {
        try {
            IdCard idCard = new IdCard();

            String[] arr = getSplitStr(scanString);
            if (arr != null) {
                for (int i = 0; i < arr.length; i++) {
                    String s = arr[i];

                    // Lấy số CMND
                    if (idCard.getId() == null) {
                        String idNumber = s.replaceAll(" ", "");
                        String sOriginal = s.replaceAll(" ", "");

                        // lấy xem có phải là id card ko
                        String[] arrId = new String[]{};
                        if (s.contains(":")) {
                            arrId = s.split(":");
                        } else if (s.contains(";")) {
                            arrId = s.split(";");
                        }

                        // Only an exact two-part split takes the value after the separator;
                        // otherwise the digits come from the whole line with spaces removed.
                        if (arrId.length == 2) {
                            idNumber = arrId[1];
                        }
                        idNumber = getNumberFromString(idNumber);

                        // The raw line must be at least nine characters long and yield some
                        // digits. "Date 1.2" is skipped, but "No. 12/345" gives "12345".
                        if (!s.equals("") && s.length() >= 9 && !idNumber.equals("") && isAllDigit(idNumber)) {
                            // Example: "ID: 123456789 (12)" yields "12345678912"; because the line
                            // has brackets and more than nine digits, it is cut to "123456789".
                            if (sOriginal.contains("(") && sOriginal.contains(")") && idNumber.length() > 9) {
                                idNumber = idNumber.substring(0, 9);
                            }
                            idCard.setId(idNumber);
                        }
                    }

                    // Lấy tên
                    if (idCard.getName() == null) {
                        // lấy tên - nếu không phải tên không gán tên
                        if (isName(s)) {
                            // The stored name has '0' turned into 'o', non-letters removed, and is
                            // uppercased. For example, "Sok Dara 2" becomes "SOK DARA".
                            s = getPrepareString(s);
                            idCard.setName(s);
                        }
                    }
                }
            } else {
                return null;
            }

            return idCard;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            return null;
        }
    }

    /**
     * Returns null for an empty string or one made only of line breaks, since split drops trailing
     * empty strings.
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

    private static String getNumberFromString(String input) {
        return input.replaceAll("[^0-9]", "").trim();
    }

    private static String getPrepareString(String input) {
        return input.replaceAll("0", "o").replaceAll("[^a-zA-Z ]", "").toUpperCase().trim();
    }

    /**
     * check string digits
     *
     * @param s source string
     * @return true if every character is a digit, otherwise false
     */
    private static boolean isAllDigit(String s) {
        for (int i = 0; i < s.length(); i++) {
            char charAt = s.charAt(i);
            if (!Character.isDigit(charAt)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks only at the first two characters and the presence of a space: an uppercase first
     * character and a letter second are enough, whatever follows.
     */
    private static boolean isName(String s) {
        if (s.contains(" ") && s.length() > 2) {
            char first = s.charAt(0);
            char second = s.charAt(1);
            if (Character.isUpperCase(first) && Character.isLetter(second)) {
                return true;
            }
        }

        return false;
    }
}
