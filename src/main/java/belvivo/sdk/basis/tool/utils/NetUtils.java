/*
 * Reads the active network from the connectivity service and names it. activeInfo gives null for a
 * null context, a missing service or an exception, and both public methods treat that null as no
 * connection.
 */
package belvivo.sdk.basis.tool.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state: whether a network is up and its kind as a short name.
 */
public class NetUtils {

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that is present but not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }

    /** "wifi", "5g", "4g", "3g", "2g", "wap", "unknown" or "disconnect". */
    @SuppressWarnings("deprecation")
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeInfo(context);
        // Checks run in order: no connection, then Wi-Fi, then any other non-mobile type, then
        // mobile by APN and then by subtype.
        if (info == null || !info.isConnected()) {
            return "disconnect";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        String extra = info.getExtraInfo();
        // This is matched case-insensitively and before the subtype, so any mobile connection
        // whose extra info contains "WAP" reports "wap" whatever its generation.
        if (extra != null && extra.toLowerCase().contains("wap")) {
            return "wap";
        }
        // Maps the radio subtype to a generation: NR to 5g, LTE to 4g, UMTS/EVDO/HSPA/eHRPD to 3g,
        // and GPRS/EDGE/CDMA/1xRTT/iDEN to 2g.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            // Subtypes not listed, such as NETWORK_TYPE_UNKNOWN, give "unknown".
            default:
                return "unknown";
        }
    }
}
