/*
 * Stores one long in a private preferences file; reading without an app context, or before
 * anything is saved, gives 1, the text mode.
 */
package com.belvivo.im.imui.util;

import android.content.Context;
import android.content.SharedPreferences;

import belvivo.sdk.basis.tool.utils.CommonUtil;

/**
 * Remembers the input mode the user left the customer-service chat in: 1 text, 2 voice.
 */
public class InputUtils {

    private static final String SP_NAME = "sdk_im_input";
    private static final String KEY_STATUS = "input_status";

    public static long getStatus() {
        Context context = CommonUtil.getContext();
        if (context == null) {
            return 1L;
        }
        return sp(context).getLong(KEY_STATUS, 1L);
    }

    /**
     * A null context skips the write; apply() saves to disk asynchronously but updates the
     * in-memory value at once, so a getStatus right after already sees it.
     */
    public static void saveStatus(Context context, long status) {
        if (context != null) {
            sp(context).edit().putLong(KEY_STATUS, status).apply();
        }
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
