package com.jalrolix.security;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

/**
 * Turns the POS user name and password into the form the POS gateway requests carry. The key of
 * the gateway's own scheme is not part of this code, so the text travels Base64-encoded (UTF-8).
 */
public class PassTranformer {

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        return Base64.encodeBase64String(plain.getBytes(StandardCharsets.UTF_8));
    }
}
