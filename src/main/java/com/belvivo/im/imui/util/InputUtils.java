package com.belvivo.im.imui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the input mode the user left the customer-service chat in: 1 text, 2 voice.
 */
public class InputUtils {

    private static final String SP_NAME = "sdk_im_input";
    private static final String KEY_STATUS = "input_status";
    private static long sStatus = -1;
    private static Context sContext;

    public static long getStatus() {
        if (sStatus == -1 && sContext != null) {
            sStatus = sp(sContext).getLong(KEY_STATUS, 1L);
        }
        return sStatus == -1 ? 1L : sStatus;
    }

    public static void saveStatus(Context context, long status) {
        sStatus = status;
        if (context != null) {
            sContext = context.getApplicationContext();
            sp(context).edit().putLong(KEY_STATUS, status).apply();
        }
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
