/*
 * Forwards hot-fix log lines to XLogger with the caller's tag: i and r at info level, e at error
 * level.
 */
package belvivo.sdk.log;

/**
 * 热修复日志 (转到 XLogger)
 */
public final class HLog {

    public static void i(String tag, String msg) {
        XLogger.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        XLogger.error(tag, msg);
    }

    public static void r(String tag, String msg) {
        XLogger.info(tag, msg);
    }
}
