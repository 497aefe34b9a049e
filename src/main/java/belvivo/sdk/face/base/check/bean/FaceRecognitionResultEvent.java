package belvivo.sdk.face.base.check.bean;

/** Posted on EventBus when a session has a result and no callback is registered. */
public class FaceRecognitionResultEvent {
    private final FaceRecognitionResult faceRecognitionResult;

    public FaceRecognitionResultEvent(FaceRecognitionResult faceRecognitionResult) {
        this.faceRecognitionResult = faceRecognitionResult;
    }

    public FaceRecognitionResult getFaceRecognitionResult() {
        return faceRecognitionResult;
    }
}
