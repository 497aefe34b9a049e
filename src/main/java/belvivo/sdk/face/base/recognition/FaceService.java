/*
 * Declares the two entry points of the face SDK: launching a live face recognition that reports
 * through a callback, and asking whether a face is already stored for an apiKey and driver number.
 */
package belvivo.sdk.face.base.recognition;

import android.app.Activity;

import belvivo.sdk.face.base.recognition.callback.FaceCallback;
import belvivo.sdk.face.base.recognition.callback.FaceRecognitionCallback;

public interface FaceService {


    void startRecognition(Activity activity, String apiKey, String driverNumber, String sdkVersion, FaceRecognitionCallback recognitionCallback);

    void checkFaceExist(final String apiKey, final String driverNumber, final String sdkVersion, final FaceCallback callback);

}
