package com.jalrolix.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PaymentGateway {

    private static DesCipher cipher;
    private static TripleDesCipher diversifier;
    private static byte[] defaultKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    private String zmk = "00000000000000000000000000000000";

    public PaymentGateway(String oringilar) {
    }

    public static String decryptWithDerivedKey(byte[] key, byte[] data) throws ProtocolException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (diversifier == null) {
            diversifier = new TripleDesCipher();
        }
        if (cipher == null) {
            cipher = new DesCipher();
        }

        // the data key is derived from the default key and the given key
        byte[] unpacked = cipher.decryptBytes(data, diversifier.expandKey(defaultKey, key));

        if (unpacked == null) {
            return null;
        }

        return new String(unpacked);
    }

    public static void printSample(String[] args) {
        String sample = "38393834303434343534303033323139333633352020F5D08FFF4DA9A1A64C5D720E27B23E225DCBC5F9E5085F9DA17EFD117B9C23392F5A94";
        String result = null;
        PaymentGateway gateway = new PaymentGateway("");
        CommandRecord r = gateway.parseResponse(sample);
        result = r.toString();
        System.out.println(result);
    }

    public static String hexToString(String hex) throws Exception {
        char[] array;
        int bytes;
        if ((hex.length() % 2) != 0) {
            throw new Exception("Invalid hex string value");
        } else {
            bytes = hex.length() >> 1;
            array = new char[bytes];

            String upper = hex.toUpperCase();
            for (int i = 0; i < bytes; i++) {
                int byte_1 = upper.charAt(i << 1);
                if (byte_1 >= 0x41/* A */) {
                    byte_1 -= 0x41/* A */;
                    byte_1 += 10;
                } else {
                    byte_1 -= 0x30/* 0 */;
                }
                int byte_2 = upper.charAt((i << 1) + 1);
                if (byte_2 >= 0x41/* A */) {
                    byte_2 -= 0x41/* A */;
                    byte_2 += 10;
                } else {
                    byte_2 -= 0x30/* 0 */;
                }
                array[i] = (char) (byte_2 | (byte_1 << 4));
            }
            return new String(array);
        }
    }

    public CommandRecord parseResponse(String respstring) {
        CommandRecord r = new CommandRecord();

        try {
            PaymentGateway gateway = new PaymentGateway("00000000000000000000000000000000");
            String dataID;
            // the slash-delimited format is tried first, then the length-prefixed one
            try {
                dataID = hexToString(respstring);
                r = gateway.parseCommand(dataID);

            } catch (Exception e) {
                dataID = hexToString(respstring);
                r = gateway.parseHexResponse(dataID);

            }
        } catch (Exception ex) {
            Logger.getLogger(PaymentGateway.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return r;
    }

    public String toHex(String arg) {
        String arg1 = arg;
        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < arg1.length(); i++) {
            int b = arg1.charAt(i);
            buf.append(digits[(b / 16) % 16]);
            buf.append(digits[b % 16]);
        }
        return buf.toString();
    }

    public String decryptWithIccid(String iccid, String data) throws Exception {
        TripleDesCipher tdc = new TripleDesCipher();
        DesCipher desc = new DesCipher();
        String key = null;

        try {
            key = tdc.decryptString(zmk, iccid);
        } catch (Exception e) {
            throw new Exception("got exception trying to combine ZMK and ICCID: " + e);
        }

        return desc.decrypt(data, key);
    }

    public String buildRechargeSoldRequest(String iccid, String number, String shortcode) {
        String clearReq = "RECHSOLD " + number + " TODAY";
        String result = this.encryptWithIccid(iccid, clearReq);
        char lengthChar = (char) result.length();
        String de56 = iccid + " " + lengthChar + result + "/" + shortcode;
        return de56;
    }

    public String buildReloadRequest(String iccid, String number, String refillAmount, int msisdn, String shortcode) {
        String clearReq = "RELOAD " + number + " " + refillAmount + " " + msisdn;
        String result = this.encryptWithIccid(iccid, clearReq);
        char lengthChar = (char) result.length();
        String de56 = iccid + " " + lengthChar + result + "/" + shortcode;
        return de56;
    }

    public String buildReloadRequestFull(String iccid, String number, String refillAmount, int msisdn, String shortcode, String promoAmount, String expiryDate) {
        String clearReq = "RELOAD " + number + " " + refillAmount + " " + msisdn;
        String result = this.encryptWithIccid(iccid, clearReq);
        char lengthChar = (char) result.length();
        String de56 = iccid + " " + lengthChar + result + "/" + shortcode;
        if (promoAmount != null && !promoAmount.equals("")) {
            de56 = de56 + " " + promoAmount;
        }
        if (expiryDate != null && !expiryDate.equals("")) {
            de56 = de56 + " " + expiryDate;
        }
        return de56.trim();
    }

    public String buildChangePinRequest(String iccid, String oldpin, String newpin, String shortcode) {
        String clearReq = "CHGMPIN " + oldpin + " " + newpin;
        String result = this.encryptWithIccid(iccid, clearReq);
        char lengthChar = (char) result.length();
        String de56 = iccid + " " + lengthChar + result + "/" + shortcode;
        return de56;
    }

    public CommandRecord parseCommand(String command) throws Exception {
        CommandRecord result = new CommandRecord();

        if (command == null) {
            throw new Exception("Invalid command data");
        }
        if (command.length() < 21) {
            throw new Exception("Invalid command data");
        }
        if (command.charAt(20) != ' ') {
            throw new Exception("Invalid command data");
        }

        String iccid = command.substring(0, 20);
        command = command.substring(command.indexOf(" ") + 1);
        int slashPos = command.indexOf("/");
        String lengthStr = command.substring(0, slashPos);
        byte[] lengthData = CodecUtil.hexToBytes(lengthStr);
        String encryptedData = command.substring(slashPos + 1, lengthData[0] + 3);
        String shortcode = command.substring(lengthData[0] + 4);
        String cleardata = CodecUtil.decrypt(iccid, encryptedData);
        String[] parts = cleardata.split(" ");
        String[] shortcodeParts = null;
        if (parts.length < 2) {
            return null;
        }
        String message = "";
        if (parts.length > 2) {
            for (int i = 2; i < parts.length; i++) {
                message += parts[i] + " ";
            }
        }
        if (shortcode != null && !shortcode.equals("")) {
            shortcodeParts = shortcode.split(" ");
        }
        if (shortcodeParts != null && shortcodeParts.length > 0) {
            for (int i = 0; i < shortcodeParts.length; i++) {
                message += shortcodeParts[i] + " ";
            }
        }

        result.setNumber(iccid);
        result.setCode(parts[0]);
        result.setExtra(parts[1]);
        result.setSecret(message.trim());
        return result;
    }

    public String encryptWithIccid(String iccid, String data) {
        TripleDesCipher tdc = new TripleDesCipher();
        DesCipher desc = new DesCipher();
        String key = null;

        try {
            key = tdc.decryptString(
                    zmk, iccid);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("got exception trying to combine ZMK and ICCID: " + e);
            return null;
        }

        return desc.encrypt(data, key);
    }

    public String buildRechargeReportRequest(String iccid, String number, String shortcode) {
        String clearReq = "RECHSOLD " + number + " REPORT";
        String result = this.encryptWithIccid(iccid, clearReq);
        char lengthChar = (char) result.length();
        iccid = iccid.trim();
        shortcode = shortcode.trim();
        String de56 = iccid + " " + lengthChar + result + "/" + shortcode;
        return de56;
    }

    public String buildCashTransferRequest(String iccid, String number, String MsisdnNhan, int amount, String shortcode) {
        String clearReq = "CASHTRANSFER " + number + " " + MsisdnNhan + " " + amount;
        String result = this.encryptWithIccid(iccid, clearReq);
        char lengthChar = (char) result.length();
        String de56 = iccid + " " + lengthChar + result + "/" + shortcode;
        return de56;
    }

    public CommandRecord parseHexResponse(String command) throws Exception {
        CommandRecord result = new CommandRecord();
        if (command == null) {
            throw new Exception("Invalid command data");
        }
        if (command.length() < 21) {
            throw new Exception("Invalid command data");
        }
        /*
         * iccid must be alphanumeric
         */
        for (int i = 0; i < 20; i++) {
            char c = command.charAt(i);
            if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) || ((c >= '0') && (c <= '9'))) {
                continue;
            }
            throw new Exception("Invalid command data");
        }
        if (command.charAt(20) != ' ') {
            throw new Exception("Invalid command data");
        }

        String iccid = command.substring(0, 20);
        command = command.substring(command.indexOf(" ") + 1);
        // the first character carries the length of the encrypted data
        byte[] lengthData = command.substring(0, 1).getBytes();
        String encryptedData = command.substring(1, lengthData[0] + 1);
        String shortcode = command.substring(lengthData[0] + 2).replaceAll("  ", " ");
        String cleardata = this.decryptWithIccid(iccid, encryptedData);

        String[] parts = cleardata.split(" ");
        if (parts.length < 2) {
            return null;
        }

        String message = "";
        if (parts.length > 2) {
            for (int i = 2; i < parts.length; i++) {
                message += parts[i] + " ";
            }

        }

        if (shortcode != null && !shortcode.equals("")) {

            String[] shortcodeParts = shortcode.split(" ");

            for (int i = 0; i < shortcodeParts.length; i++) {
                message += toHex(shortcodeParts[i]) + " ";
            }
        }

        result.setNumber(iccid);
        result.setCode(parts[0]);
        result.setExtra(parts[1]);
        result.setSecret(message.trim());

        return result;
    }

    public String buildBalanceRequest(String iccid, String number, String shortcode) {
        String clearReq = "BALANCE " + number;
        String result = this.encryptWithIccid(iccid, clearReq);
        char lengthChar = (char) result.length();
        String de56 = iccid + " " + lengthChar + result + "/" + shortcode;
        return de56;
    }

}
