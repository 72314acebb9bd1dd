package com.jalrolix.security;

/** Entry points of the ciphers by name. */
public class Ciphers {

    public static class TripleDesCipher {

        /** Decodes the hex text of a captured payload into its bytes. */
        public static byte[] decode(String hex) {
            return Codec.DesHelper.hexToBytes(hex);
        }
    }
}
