// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): obfuscated helper class as the callers use it.
// hc.l(Context): the app's AMap key, read from the manifest meta-data "com.amap.api.v2.apikey" ("" when absent).
package com.amap.api.col._3nslsc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class hc {
    public static String l(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String key = info.metaData.getString("com.amap.api.v2.apikey");
                return key == null ? "" : key;
            }
        } catch (Exception ignored) {
            // no package info here: no key
        }
        return "";
    }
}
