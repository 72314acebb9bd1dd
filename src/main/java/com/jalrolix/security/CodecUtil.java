package com.jalrolix.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/** Decryption of the recharge payloads. */
public class CodecUtil {

    private static final byte[] DEFAULT_KEY = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    public static byte[] hexToBytes(String hex) {
        return Codec.DesHelper.hexToBytes(hex);
    }

    /** Data encrypted under the key derived from the sender's 20 byte user hash. */
    public static String decrypt(byte[] userHash, byte[] data) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        byte[] clear = new DesCipher().decryptBytes(data, new TripleDesCipher().expandKey(DEFAULT_KEY, userHash));
        return clear == null ? null : new String(clear);
    }

    /** Data encrypted under the key of a SIM (its ICCID combined with the ZMK). */
    public static String decrypt(String iccid, String data) throws Exception {
        return new PaymentGateway(null).decryptWithIccid(iccid, data);
    }
}
