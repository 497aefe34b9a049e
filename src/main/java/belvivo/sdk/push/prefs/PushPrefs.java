/*
 * Reads and writes two values in the push module's private preferences file, which each call opens
 * through the application context. Writes use apply, so they return before reaching disk, while
 * later reads in the same process already see the new value.
 */
package belvivo.sdk.push.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push module's own small store: the registered token and whether the old notification
 * channels were cleaned once.
 */
public class PushPrefs {
    private static final String NAME = "push_sdk_prefs";
    private static final String KEY_CHANNEL_CLEANED = "channel_cleaned";
    private static final String KEY_TOKEN = "push_token";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isChannelCleaned(Context context) {
        return prefs(context).getBoolean(KEY_CHANNEL_CLEANED, false);
    }

    public static void setChannelCleaned(Context context, boolean cleaned) {
        prefs(context).edit().putBoolean(KEY_CHANNEL_CLEANED, cleaned).apply();
    }

    public static void saveToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken(Context context) {
        // With no saved token this returns an empty string; saving null removes the key, so the
        // result is never null.
        return prefs(context).getString(KEY_TOKEN, "");
    }
}
