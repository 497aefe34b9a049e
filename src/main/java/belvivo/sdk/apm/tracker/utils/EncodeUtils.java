/*
 * Turns bytes into a single Base64 line, and null into an empty string.
 */
package belvivo.sdk.apm.tracker.utils;

import android.util.Base64;

/**
 * Base64 编码 (不换行)
 */
public class EncodeUtils {

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
