/*
 * Forwards tagged debug, info and error messages unchanged to XLogger, keeping message-UI logging
 * behind one class.
 */
package branonix.sdk.msgui.util;

import belvivo.sdk.log.XLogger;

/**
 * 消息弹窗日志
 */
public class MsgUiLog {

    public static void debug(String tag, String msg) {
        XLogger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        XLogger.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        XLogger.error(tag, msg);
    }
}
