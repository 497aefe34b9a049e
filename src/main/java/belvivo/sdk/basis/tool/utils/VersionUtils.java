/*
 * Reads the app's package info on each call and takes its version name or code from it.
 */
package belvivo.sdk.basis.tool.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's version name and code from the package manager.
 */
public class VersionUtils {

    /**
     * Returns null for a null context or a failed lookup, which the getters turn into "" and 0.
     */
    private static PackageInfo info(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        // A package without a versionName also gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }
}
