/*
 * Reads phone facts from Build, the context's locale and the Wi-Fi service; the context-taking
 * methods fall back to the default locale, or to "", when the context is null.
 */
package belvivo.sdk.basis.tool.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.Locale;

/**
 * Phone model, brand, system version, language and Wi-Fi name.
 */
public class MobileInfoUtils {

    public static String getMobileBrand() {
        return Build.BRAND;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage(Context context) {
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        // Gives "language-country", e.g. "en-US"; a locale with no country yields "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    @SuppressWarnings("deprecation")
    public static String getConnectWifiSsid(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            // The system reports SSIDs in double quotes, which are stripped. Returns "" when there
            // is no service, no connection info, or any exception.
            return ssid == null ? "" : ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }
}
