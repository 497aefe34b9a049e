/*
 * Chooses between AAC and MP3 recording from a boolean stored in a private SharedPreferences file,
 * opened lazily through the application context.
 */
package belvivo.sdk.soundrecord;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.CommonUtil;

class AudioCodecConfig {
    private static volatile SharedPreferences prefs;
    private static String codecName; //aac, mp3

    private static SharedPreferences getPrefs() {
        // Double-checked locking; the volatile field lets other threads see the fully created
        // instance.
        if (prefs == null) {
            synchronized (AudioCodecConfig.class) {
                if (prefs == null) {
                    prefs = CommonUtil.getContext().getSharedPreferences("use_aac", Context.MODE_PRIVATE);
                }
            }
        }

        return prefs;
    }

    public static boolean isAacEnabled() {
        // The answer is cached after the first read, so a later setAacEnabled changes only the
        // stored flag, not the value returned in this process.
        if (TextUtils.isEmpty(codecName)) {
            codecName = getPrefs().getBoolean("use_aac", false) ? "aac" : "mp3";
        }

        return TextUtils.equals(codecName, "aac");
    }

    public static void setAacEnabled(boolean enabled) {
        getPrefs().edit().putBoolean("use_aac", enabled).apply();
    }
}
