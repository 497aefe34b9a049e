/*
 * Forwards info messages to LogFacade only while a static flag is on; the flag starts off until
 * setEnabled(true) is called.
 */
package com.belvivo.rxretrofit.codec.log;

import belvivo.sdk.log.LogFacade;

public class DebugLog {

    private static boolean enabled = false;

    public static void log(String tag, String message) {
        if (enabled) LogFacade.info(tag, message);
    }

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }
}
