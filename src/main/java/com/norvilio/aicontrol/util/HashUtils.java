/*
 * Gives hex digests of text, used by TimeUtil for signatures and key hashes.
 */
package com.norvilio.aicontrol.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * MD5 of the UTF-8 text as 32 hex digits, upper case when upperCase is true.
     */
    public static String hash(String text, boolean upperCase) {
        try {
            // The digest is always 16 bytes, so the result is always 32 characters. A null text
            // throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this case is not expected; it is rethrown
            // unchecked so callers need no try.
            throw new IllegalStateException(e);
        }
    }
}
