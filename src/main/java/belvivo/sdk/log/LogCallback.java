/*
 * Receives the stages of one log upload: start, byte progress, success with the url, or failure
 * with a code and message.
 */
package belvivo.sdk.log;

/**
 * 日志上传回调
 */
public interface LogCallback {

    void onUploadStart();

    void onUploadProgress(long currentSize, long totalSize);

    void onUploadSuccess(String url);

    void onUploadFailed(String errCode, String errMsg);
}
