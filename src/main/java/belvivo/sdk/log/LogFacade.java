/*
 * Static front over XLogger. It offers tagged debug, info, warn and error calls, plus older
 * untagged forms, marked deprecated, that pass an empty tag or message.
 */
package belvivo.sdk.log;

public final class LogFacade {

    public static void debug(String tag, String message) {
        XLogger.debug(tag, message);
    }

    @Deprecated
    public static void debug(String message) {
        // The untagged debug form logs at error level, not debug.
        XLogger.error("", message);
    }

    public static void error(String tag, String message) {
        XLogger.error(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        XLogger.error(tag, message, throwable);
    }

    @Deprecated
    public static void error(String tag, Throwable throwable) {
        XLogger.error(tag, "", throwable);
    }

    public static void e(String tag, Throwable throwable) {
        // e forwards to the deprecated two-argument error, which logs the throwable with an empty
        // message.
        error(tag, throwable);
    }

    @Deprecated
    public static void error(Throwable throwable) {
        XLogger.error("", "", throwable);
    }

    @Deprecated
    public static void info(String message) {
        XLogger.info("", message);
    }

    public static void info(String tag, String message) {
        XLogger.info(tag, message);
    }

    public static void warn(String tag, String message) {
        XLogger.warn(tag, message);
    }
}
