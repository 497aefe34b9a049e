package belvivo.sdk.track;

/**
 * Set through UXTrackConfig.Builder and returned by getErrorCallback; it is null when never set.
 */
public interface ErrorCallback {
    /**
     * 异常回调
     * @param error 异常
     */
    void onError(Throwable error);
}
