package belvivo.sdk.basis.tool.utils.privacy;

import android.content.SharedPreferences;

/**
 * Reads and writes the private values (user info, phone) of a preferences store.
 */
public class PrivacySpUtils {

    public static String getString(SharedPreferences sp, String key, String defValue) {
        if (sp == null) {
            return defValue;
        }
        return sp.getString(key, defValue);
    }

    public static void putString(SharedPreferences sp, String key, String value) {
        if (sp == null) {
            return;
        }
        sp.edit().putString(key, value).apply();
    }
}
