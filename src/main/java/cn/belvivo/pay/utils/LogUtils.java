package cn.belvivo.pay.utils;

import belvivo.sdk.log.LogFacade;

/**
 * Log of the pay component. DEBUG also switches UnionPay to its test mode and turns on debug-only
 * checks.
 */
public class LogUtils {

    public static boolean DEBUG = false;

    public static void i(String tag, String msg) {
        LogFacade.info(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogFacade.warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogFacade.error(tag, msg);
    }
}
