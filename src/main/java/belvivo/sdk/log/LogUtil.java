/*
 * Logs a throwable at error level through XLogger, with empty tag and message.
 */
package belvivo.sdk.log;

/**
 * 同 {@link LogFacade}
 */
public final class LogUtil {

    public static void e(Throwable throwable) {
        XLogger.error("", "", throwable);
    }
}
