/*
 * Turns text into a hex SHA-1 string with two digits per digest byte, so the result is always 40
 * characters.
 */
package com.ixlazo.app.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash helpers.
 */
public final class Hashing {
    private Hashing() {
    }

    /**
     * Returns the SHA-1 of the text's bytes in the given charset, as lowercase hex.
     */
    public static String sha1(String text, String charsetName) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName(charsetName)));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a byte's unsigned value padded to two digits, so 0x0a becomes 0a and
                // -1 becomes ff.
                hex.append(String.format("%02x", b));
            }

            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-1, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
