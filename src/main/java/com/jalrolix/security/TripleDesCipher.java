package com.jalrolix.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/** Derives the triple-DES keys of the recharge commands (ECB, no padding). */
public class TripleDesCipher {

    /**
     * The key for data bound to a diversifier (e.g. a user hash): the diversifier's first 16 bytes
     * (zero padded) encrypted under baseKey, used as K1 K2 K1.
     */
    public byte[] expandKey(byte[] baseKey, byte[] diversifier) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        byte[] block = new byte[16];
        System.arraycopy(diversifier, 0, block, 0, Math.min(16, diversifier.length));
        byte[] k = cipher(Cipher.ENCRYPT_MODE, baseKey, block);
        byte[] key = new byte[24];
        System.arraycopy(k, 0, key, 0, 16);
        System.arraycopy(k, 0, key, 16, 8);
        return Codec.DesHelper.adjustKey(key);
    }

    /**
     * Combines a hex key (e.g. the ZMK) with hex data (e.g. an ICCID, padded with F or cut to 32
     * digits): the data decrypted under the key, as 32 hex digits.
     */
    public String decryptString(String hexKey, String hexData) throws Exception {
        StringBuilder data = new StringBuilder(hexData.trim());
        while (data.length() < 32) {
            data.append('F');
        }
        byte[] clear = cipher(Cipher.DECRYPT_MODE, Codec.DesHelper.hexToBytes(hexKey),
                Codec.DesHelper.hexToBytes(data.substring(0, 32)));
        return Codec.DesHelper.bytesToHex(clear);
    }

    /** A key of 8, 16 or 24 bytes as a 24 byte triple-DES key (K1 K1 K1, K1 K2 K1, K1 K2 K3). */
    private static byte[] tripleKey(byte[] key) {
        byte[] k = new byte[24];
        for (int i = 0; i < 24; i++) {
            k[i] = key[key.length == 16 && i >= 16 ? i - 16 : i % key.length];
        }
        return k;
    }

    private static byte[] cipher(int mode, byte[] key, byte[] data) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(tripleKey(key), "DESede"));
        return c.doFinal(data);
    }
}
