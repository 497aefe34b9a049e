/*
 * Thin wrapper over XLogger that prefixes every tag with TAG_PREFIX, so with the default prefix
 * the tag "chat" is logged as "im_chat". Errors go to error level, logReport to warn level, and
 * logInfo, logInfoTagged and logException to info level, with logException also attaching the
 * throwable. None of these methods checks the enabled flag.
 */
package com.belvivo.im.support;

import belvivo.sdk.log.XLogger;

/**
 * @Description: IM日志管理类
 */

public class ImLogger {
    @Deprecated
    public static boolean enabled = false;

    /**
     * Mutable and read on every call, so changing it renames tags for all later log lines; logInfo
     * uses it alone as the tag.
     */
    public static String TAG_PREFIX = "im_";


    /**
     * 打印错误日志
     */
    public static void logError(String tag, String msg) {
        XLogger.error(TAG_PREFIX + tag, msg);
    }

    /**
     * 打印info日志
     */
    public static void logInfo(String msg) {
        XLogger.info(TAG_PREFIX, msg);
    }

    /**
     * 打印info日志
     */
    public static void logInfoTagged(String tag, String msg) {
        XLogger.info(TAG_PREFIX + tag, msg);
    }

    /**
     * 打印异常日志
     */
    public static void logException(String tag, String msg,Throwable throwable) {
        XLogger.info(TAG_PREFIX + tag, msg,throwable);
    }
    /**
     * 打印警告日志
     */
    public static void logReport(String tag, String msg) {
        XLogger.warn(TAG_PREFIX + tag, msg);
    }
}
