/*
 * Hands out the application context held by AppContextHolder under a second name.
 */
package belvivo.sdk.driver_utils.app;

import android.content.Context;

import belvivo.sdk.driver_utils.common.AppContextHolder;

/**
 * 同 {@link AppContextHolder}
 */
public class ContextHolder {

    public static Context getContext() {
        return AppContextHolder.getAppContext();
    }
}
