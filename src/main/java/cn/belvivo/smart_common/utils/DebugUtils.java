/*
 * Caches whether the application is built debuggable, read once from the manifest flags. init()
 * must run before any query; until then every query reports a non-debug, release state.
 */
package cn.belvivo.smart_common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtils {
    private static boolean debuggable = false;

    public static void init(Context context) {
        debuggable = (context.getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static boolean isDebug() {
        return debuggable;
    }

    public static boolean isReleaseMode() {
        return !isDebuggable();
    }
}
