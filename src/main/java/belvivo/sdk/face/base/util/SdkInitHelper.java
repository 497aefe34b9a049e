/*
 * Keeps one boolean flag in the private "face_sdk" preferences, which init must open before the
 * flag can be read or written.
 */
package belvivo.sdk.face.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the driver's consent to the face-recognition protocol across starts. */
public final class SdkInitHelper {
    private static SharedPreferences prefs;

    private SdkInitHelper() {
    }

    public static void init(Context context) {
        // Only the first non-null context counts, and its application context is kept so that no
        // activity is held.
        if (prefs == null && context != null) {
            prefs = context.getApplicationContext().getSharedPreferences("face_sdk", Context.MODE_PRIVATE);
        }
    }

    /**
     * Before init this reads as false, and setProtocolAgreed does nothing.
     */
    public static boolean isProtocolAgreed() {
        return prefs != null && prefs.getBoolean("protocol_agreed", false);
    }

    public static void setProtocolAgreed(boolean agreed) {
        if (prefs != null) {
            prefs.edit().putBoolean("protocol_agreed", agreed).apply();
        }
    }
}
