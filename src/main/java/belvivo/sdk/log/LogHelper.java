/*
 * Writes one message to XLogger at info level under the caller's tag.
 */
package belvivo.sdk.log;

/**
 * 同 {@link LogFacade}
 */
public final class LogHelper {

    public static void info(String tag, String msg) {
        XLogger.info(tag, msg);
    }
}
