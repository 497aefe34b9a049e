/*
 * Reports whether the running device is at least Android 6.0 (API 23) or Android 5.0 (API 21) by
 * comparing SDK_INT.
 */
package belvivo.sdk.webview.utils;

import android.os.Build;

public final class OsUtils {
    private OsUtils() {
    }

    /** Android 6.0 及以上 */
    public static boolean isMarshmallowLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Android 5.0 及以上 */
    public static boolean isLollipopLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
