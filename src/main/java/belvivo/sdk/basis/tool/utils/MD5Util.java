/*
 * Hex-encodes an MD5 digest: 16 bytes become 32 upper-case digits, or "" on any failure, including
 * null input.
 */
package belvivo.sdk.basis.tool.utils;

import java.security.MessageDigest;

public class MD5Util {

    /** MD5 of bytes as 32 upper-case hex digits. */
    public static String getMD5Str(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff keeps negative bytes two digits wide: -1 becomes 255, printed "FF".
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
