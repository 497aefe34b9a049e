/*
 * Opens this app's system details page, addressed by a "package" uri built from the activity's
 * package name, and opens the general settings screen instead if starting that page throws; a null
 * activity does nothing.
 */
package cn.belvivo.smart_common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page of this app (to grant permissions).
 */
public class SettingsUtils {

    private SettingsUtils() {
    }

    public static void openSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
