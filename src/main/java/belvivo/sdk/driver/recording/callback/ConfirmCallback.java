package belvivo.sdk.driver.recording.callback;

/**
 * 确认录音回调接口
 * <p>
 * 文件名: ConfirmCallback
 * <p>
 */
public interface ConfirmCallback {

    /**
     * 确认录音后
     */
    void onConfirm();

    /**
     * 取消录音后
     */
    void cancel();

}
