package belvivo.sdk.face.base.recognition.callback;

/**
 * Answers of FaceSdk.init and of the face-exist check. Callers override the ones they need.
 */
public abstract class FaceCallback {

    public void onCheckResult(boolean faceExist) {
    }

    /** The face-exist check's answer; it is the init check's result too. */
    public void onResult(boolean faceExist) {
        onCheckResult(faceExist);
    }

    public void onError(int code, String message) {
    }

    public void onFailed(int code, String message) {
        onError(code, message);
    }
}
