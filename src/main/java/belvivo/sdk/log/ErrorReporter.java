/*
 * Writes errors to the log under the tag "ErrorReporter": either a throwable with an empty
 * message, or a message alone.
 */
package belvivo.sdk.log;

/**
 * 把异常/错误写入日志文件
 */
public final class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void report(Throwable throwable) {
        XLogger.error(TAG, "", throwable);
    }

    public static void report(String message) {
        XLogger.error(TAG, message);
    }
}
