/*
 * Stores and reads strings in one private SharedPreferences file, always via the application
 * context, so any context passed in opens the same file.
 */
package belvivo.sdk.env.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 环境选择的本地存储（SharedPreferences "ux_env_config"）
 */
public final class CacheUtils {

    private static final String SP_NAME = "ux_env_config";

    private CacheUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the value in
        // memory.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }
}
