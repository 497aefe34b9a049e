package belvivo.sdk.face.base.recognition.callback;

import belvivo.sdk.face.base.check.bean.FaceRecognitionResult;

/**
 * The result of one face recognition: the server's compare result, or an error code and message.
 */
public abstract class FaceRecognitionCallback {

    public abstract void onRecognitionResult(FaceRecognitionResult result);

    public abstract void onError(int code, String message);

    public void onSuccess(FaceRecognitionResult result) {
        onRecognitionResult(result);
    }
}
