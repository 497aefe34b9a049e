// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): obfuscated helper class as the callers use it.
// pd.r(Throwable, class, method): reports an unexpected error (here: to the log).
package com.amap.api.col._3nslsc;

import android.util.Log;

public class pd {
    public static void r(Throwable t, String className, String method) {
        Log.e("SCTX", className + "." + method, t);
    }
}
