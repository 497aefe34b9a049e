/*
 * Turns text into its MD5 digest as 32 lowercase hex characters.
 */
package com.belvivo.rxretrofit.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要 (十六进制小写)
 */
public class DigestUtil {

    public static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null text is hashed as the empty string, so null and "" give the same digest.
            byte[] d = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                // Each byte becomes two hex digits, high nibble first; the mask drops sign
                // extension, so byte 0xA3 gives "a3".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is missing, the result is the decimal hashCode instead of hex, or "0" for
            // null.
            return String.valueOf(text == null ? 0 : text.hashCode());
        }
    }
}
