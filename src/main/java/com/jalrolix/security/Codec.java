package com.jalrolix.security;

import java.nio.charset.StandardCharsets;

/** Byte/text helpers of the DES ciphers. */
public class Codec {

    public static class DesHelper {

        /** Hex text to bytes: "0A1b" gives {10, 27}. */
        public static byte[] hexToBytes(String hex) {
            byte[] out = new byte[hex.length() / 2];
            hexToBytes(hex, out);
            return out;
        }

        /** Fills out from the start with the bytes of hex, as far as both reach. */
        public static void hexToBytes(String hex, byte[] out) {
            int n = Math.min(out.length, hex.length() / 2);
            for (int i = 0; i < n; i++) {
                out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
        }

        public static String bytesToHex(byte[] bytes) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        }

        /** Sets each key byte's lowest bit so the byte has odd parity, as DES keys require. */
        public static byte[] adjustKey(byte[] key) {
            for (int i = 0; i < key.length; i++) {
                int b = key[i] & 0xFE;
                key[i] = (byte) (Integer.bitCount(b) % 2 == 0 ? b | 1 : b);
            }
            return key;
        }

        /** Bytes to text one char per byte, so cipher bytes survive the trip through a String. */
        public static String newString(byte[] bytes) {
            return new String(bytes, StandardCharsets.ISO_8859_1);
        }

        /** The inverse of newString. */
        public static byte[] getBytes(String text) {
            return text.getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}
