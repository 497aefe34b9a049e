package belvivo.sdk.face.base.check.bean;

/** Posted on EventBus when a session fails and no callback is registered. */
public class FaceRecognitionErrorCallBackEvent {
    private final int code;
    private final String message;

    public FaceRecognitionErrorCallBackEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
