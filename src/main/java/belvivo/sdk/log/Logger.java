/*
 * Static shortcuts that forward to XLogger: i, info, log and r log at info level, debug at debug
 * level, and e and error at error level.
 */
package belvivo.sdk.log;

/**
 * 日志入口 (转到 XLogger)
 */
public final class Logger {

    public static void i(String tag, String msg) {
        XLogger.info(tag, msg);
    }

    public static void info(String tag, String msg) {
        XLogger.info(tag, msg);
    }

    public static void log(String tag, String msg) {
        XLogger.info(tag, msg);
    }

    /** 需要上报/记录的重要信息 */
    public static void r(String tag, String msg) {
        XLogger.info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        XLogger.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        XLogger.error(tag, msg);
    }

    /**
     * Tag and message are empty, so only the throwable carries information to the log.
     */
    public static void error(Throwable throwable) {
        XLogger.error("", "", throwable);
    }
}
