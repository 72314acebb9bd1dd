/*
 * Decrypts Base64 text with AES, taking the key from the raw bytes of a string.
 */
package com.jalrolix.bss.viettelpos.vtc.utils;

import java.security.Key;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESDecryptUtils {
    private static final String ALGORITHM = "AES";

    public static String decrypt(String key, String encryptedData) throws Exception{
        // The key bytes come from the platform default charset, and their length must suit AES
        // (16, 24 or 32 bytes), or init throws.
        Key secretKey = new SecretKeySpec(key.getBytes(), ALGORITHM);
        // Plain "AES" leaves the mode and padding to the provider's default.
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] decodeBytes = Base64.getDecoder().decode(encryptedData.getBytes());
        System.out.println("enctVal length "+ decodeBytes.length);
        byte[] decValue= (cipher.doFinal(decodeBytes));

        // The decrypted bytes are turned into text with the platform default charset.
        return new String(decValue);
    }
}
