package ccrs.sdk.mask.detection.lib.util;

import ccrs.sdk.mask.detection.lib.ErrorEnum;

/**
 * Sorts the codes a mask upload fails with: the server's "no mask source" answer, transport
 * failures, the SDK's own negative codes, a failed check, and the server's 5xx.
 */
public final class ErrorChecker {
    private ErrorChecker() {
    }

    public static boolean isSourceError(int code) {
        return code == ErrorEnum.UNKNOW_FACE_SOURCE.getErrorCode();
    }

    public static boolean isNetworkError(int code) {
        return code == -1 || (code >= 400 && code < 500) || code == 1001 || code == 1002;
    }

    public static boolean isSystemError(int code) {
        return code < -1;
    }

    public static boolean isVerifyFailed(int code) {
        return code > 5000000 && code != ErrorEnum.UNKNOW_FACE_SOURCE.getErrorCode();
    }

    public static boolean isServiceError(int code) {
        return code >= 500 && code < 600;
    }
}
