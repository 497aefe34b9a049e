package belvivo.sdk.track;

import android.util.Base64;

/**
 * Base64 text of bytes, on one line.
 */
final class Base64Encoder {
    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
