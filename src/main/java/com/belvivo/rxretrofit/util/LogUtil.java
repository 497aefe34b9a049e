/*
 * Sends network-layer log lines to XLogger at info level.
 */
package com.belvivo.rxretrofit.util;

import belvivo.sdk.log.XLogger;

/**
 * 网络层日志
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        XLogger.info(tag, msg);
    }
}
