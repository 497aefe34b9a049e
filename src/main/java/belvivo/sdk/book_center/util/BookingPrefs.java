/*
 * Static wrapper around one MmkvPreferences store opened under a fixed name in private mode.
 * initCache must run before any read or write, since every accessor dereferences the shared field
 * directly.
 */
package belvivo.sdk.book_center.util;

import android.content.Context;
import android.content.SharedPreferences;

import belvivo.sdk.cache.MmkvPreferences;

public class BookingPrefs {

    private static MmkvPreferences prefs;

    public static boolean readBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static int readInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    /**
     * 初始化cache引擎
     */
    public static void initCache() {
        // Only the first call opens the store; later calls keep using the same instance.
        if (prefs == null) {
            prefs = MmkvPreferences.openInMode("booking_db_name", Context.MODE_PRIVATE);
        }
    }

    public static SharedPreferences.Editor putBoolean(String key, boolean value) {
        return prefs.putBoolean(key, value);
    }

    public static SharedPreferences.Editor putInt(String key, int value) {
        return prefs.putInt(key, value);
    }
}
