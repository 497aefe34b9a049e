// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): the SDK's log (to android.util.Log when enabled).
package com.amap.sctx.log;

import android.util.Log;

public final class NetLogger {
    private static final String TAG = "SCTX";
    public static boolean debugEnabled;

    private NetLogger() {
    }

    public static void debug(boolean enabled, String msg, LogInfo info) {
        if (enabled && debugEnabled) {
            Log.d(TAG, msg + " " + info);
        }
    }

    public static void log(boolean enabled, String msg, LogInfo info) {
        if (enabled) {
            Log.i(TAG, msg + " " + info);
        }
    }

    public static void warn(boolean enabled, String msg, LogInfo info) {
        if (enabled) {
            Log.w(TAG, msg + " " + info);
        }
    }

    public static void error(boolean enabled, String msg, LogInfo info, Throwable t) {
        if (enabled) {
            Log.e(TAG, msg + " " + info, t);
        }
    }
}
