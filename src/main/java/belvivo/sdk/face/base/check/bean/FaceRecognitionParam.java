package belvivo.sdk.face.base.check.bean;

import belvivo.sdk.face.base.recognition.callback.FaceRecognitionCallback;

/** The parameters of one recognition session, read by the upload. */
public class FaceRecognitionParam {
    public String apiKey;
    public String driverNumber;
    public String sdkVersion;
    public FaceRecognitionCallback recognitionCallBack;
}
