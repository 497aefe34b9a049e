package belvivo.sdk.face.base.util;

/**
 * Sorts the error codes a face upload fails with: transport failures (no HTTP answer or an HTTP
 * status), the server's own 5xx, and the SDK's negative codes.
 */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    public static boolean isNetworkError(int code) {
        return code == -1 || (code >= 400 && code < 500) || code == 1001 || code == 1002;
    }

    public static boolean isSystemError(int code) {
        return code < -1;
    }

    public static boolean isServiceError(int code) {
        return code >= 500 && code < 600;
    }
}
