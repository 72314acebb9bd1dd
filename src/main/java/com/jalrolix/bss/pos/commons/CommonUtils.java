/*
 * Static helpers that convert date strings and Date objects, format numbers to two decimals, and
 * validate identity numbers and phone numbers. Most methods catch their own exceptions and return
 * null, false, an empty string or the input instead of throwing.
 */
package com.jalrolix.bss.pos.commons;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    /**
     * Identity type codes compared with idType in checkIdNoValid.
     */
    public static String ID_TYPE_CMND = "1";
    public static String ID_TYPE_HC = "3";
    public static String ID_TYPE_CMQD = "4";

    /**
     * Reorders the first ten characters of a yyyy-MM-dd string into dd/MM/yyyy. Shorter input, or
     * fewer than three parts, gives null, and a null argument is caught and also gives null.
     */
    public static String convertDate(String date){
        try
        {
            if(date.length()>=10){
                String arrReceiveDate[] = date.substring(0, 10).split("-");
                if (arrReceiveDate.length >= 3) {
                    return arrReceiveDate[2] + "/"
                            + arrReceiveDate[1] + "/"
                            + arrReceiveDate[0] ;
                }
            }
        } catch (Exception ex){
            return null;
        }
        return null;
    }

    /**
     * Expects yyyy-MM-ddTHH:mm:ss and returns dd/MM/yyyy HH:mm:ss, dropping anything after the
     * 19th character such as fractions or a zone. Unlike convertDate, a null argument throws
     * NullPointerException.
     */
    public static String convertDateTime(String date){
        if(date.length()>=19){
            String arrReceiveDate[] = date.substring(0, 19).split("T");
            if(arrReceiveDate.length>=2){
                return convertDate(arrReceiveDate[0])+" "+arrReceiveDate[1];
            }

        }
        return null;
    }

    /**
     * Prints the trace and returns null when the text does not match the pattern or the pattern is
     * invalid.
     */
    public static Date convertStringToDate(String date, String format){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String convertDateToString(Date date){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            return sdf.format(date);
        } catch (Exception e){
            return "";
        }
    }

    public static String convertDateToString(Date date, String format){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(date);
        } catch (Exception e){
            return "";
        }
    }

    /**
     * Checks comma grouping from the right: every fourth character from the end must be a comma.
     * For "1,234" the counter reaches 3 at the comma, is set to -1 and then to 0, so the result is
     * true; for "1234" the fourth character from the end is 1, so the result is false. Digits are
     * not checked, an empty string gives true, and null gives false.
     */
    public static boolean checkString(String number){
        try{
            boolean swCheck = true;
            int count = 0;
            for (int i = number.length() -1; i>=0; i--){
                if(count == 3){
                    if(number.charAt(i) == ','){
                        swCheck= true;
                        count = -1;
                    }else{
                        swCheck = false;
                        break;
                    }
                }else if(count > 3){
                    swCheck = false;
                    break;
                }
                count++;
            }
            if(swCheck){
                return true;
            }
        } catch (Exception ex){
            return false;
        }
        return false;
    }

    /**
     * Formats the number with two decimals, so 5 becomes 5.00; if parsing fails, the input string
     * is returned unchanged. The decimal separator follows the default locale.
     */
    public static String standardizeString(String number){
        String tmp = number;
        try{
            tmp = number.replaceAll("", "");
            tmp = new DecimalFormat("0.00").format(Double.parseDouble(number));

        } catch (Exception ex){
            return tmp;
        }
        return tmp;
    }

    /**
     * Type 1 accepts exactly nine digits or an empty string, type 4 accepts six to twelve digits,
     * and type 3 accepts up to 50 letters or digits. Any other type, or a null idNo, yields false.
     */
    public static boolean checkIdNoValid(String idNo, String idType){
        boolean result = false;
        try{
            if (ID_TYPE_CMND.equals(idType)) {
                String pattern = "(\\d{9}|)";
                if (idNo.matches(pattern)) {
                    result = true;
                }
            } else if (ID_TYPE_CMQD.equals(idType)) {
                String pattern = "(\\d{6,12})";
                if (idNo.matches(pattern)) {
                    result = true;
                }
            } else if (ID_TYPE_HC.equals(idType)) {
                if (idNo.length() > 50) {
                    return false;
                } else {
                    String pattern = "([\\da-zA-Z])+";
                    if (idNo.matches(pattern)) {
                        result = true;
                    }
                }
            }
        } catch (Exception ex){}
        return result;
    }

    /**
     * Same formatting as standardizeString; unparsable or null input is returned as given.
     */
    public static String formatDoubleStr(String numStr){
        DecimalFormat df = new DecimalFormat("0.00");
        String formate = "";
        try{
            formate = df.format(Double.parseDouble(numStr));
        } catch (Exception e){
            formate = numStr;
        }
        return formate;
    }

    /**
     * Drops one prefix, checked in the order 0, 855, +855, then requires exactly nine digits.
     * 0123456789 passes as 123456789, while 012345678 leaves eight digits and fails.
     */
    public static boolean validateISDN(String str){
        if(str == null)
            return false;
        try {
            if(str.startsWith("0")){
                return str.substring(1).matches("\\d{9}");
            }
            if(str.startsWith("855")){
                return str.substring(3).matches("\\d{9}");
            }
            if(str.startsWith("+855")){
                return str.substring(4).matches("\\d{9}");
            }
            return str.matches("\\d{9}");
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Strips the same prefixes as validateISDN without checking what remains; null input returns
     * null.
     */
    public static String getStandardISDN(String str){
        try {
            if(str.startsWith("0")){
                return str.substring(1);
            }
            if(str.startsWith("855")){
                return str.substring(3);
            }
            if(str.startsWith("+855")){
                return str.substring(4);
            }
            return str;
        } catch (Exception e){
            return null;
        }
    }
}
