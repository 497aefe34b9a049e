/*
 * Checks preconditions for the FaceService calls and then hands the work to the LivenessHub
 * singleton. Both methods first require a network client on the hub, which marks a finished SDK
 * setup, and fail with SDK_INIT_ERROR if it is missing. They then reject an empty apiKey or
 * driverNumber. startRecognition stores the inputs as a FaceRecognitionParam on the hub before
 * opening LivenessActivity. checkFaceExist forwards straight to the hub's network query.
 */
package belvivo.sdk.face.base.recognition;

import android.app.Activity;
import android.text.TextUtils;

import belvivo.sdk.face.base.ErrorEnum;
import belvivo.sdk.face.base.LivenessActivity;
import belvivo.sdk.face.base.check.bean.FaceRecognitionParam;
import belvivo.sdk.face.base.recognition.callback.FaceCallback;
import belvivo.sdk.face.base.recognition.callback.FaceRecognitionCallback;
import belvivo.sdk.face.base.util.LogUtils2;

public class FaceServiceImpl implements FaceService {


    @Override
    public void startRecognition(Activity activity,String apiKey, String driverNumber, String sdkVersion, FaceRecognitionCallback recognitionCallBack) {

        LogUtils2.getInstance().debug("调用faceRecognition成功");
        if (null == LivenessHub.getInstance().getRetrofitClient()) {
            LogUtils2.getInstance().info("init sdk error: mRetrofitClient is null");
            if (null != recognitionCallBack) {
                recognitionCallBack.onError(ErrorEnum.SDK_INIT_ERROR.getErrorCode(), ErrorEnum.SDK_INIT_ERROR.getErrorDesc());
            }
            return;
        }
        // Only when a callback is given, an empty apiKey or driverNumber ends the call with
        // PARAM_ILLEGAL_ERROR, before anything is stored or launched.
        if (null != recognitionCallBack && (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(driverNumber))) {
            recognitionCallBack.onError(ErrorEnum.PARAM_ILLEGAL_ERROR.getErrorCode(), ErrorEnum.PARAM_ILLEGAL_ERROR.getErrorDesc());
            LogUtils2.getInstance().debug("param apiKey or driverNumber is empty!");
            return;
        }
        FaceRecognitionParam recognitionParam = new FaceRecognitionParam();
        recognitionParam.apiKey = apiKey;
        recognitionParam.driverNumber = driverNumber;
        recognitionParam.sdkVersion = sdkVersion;
        recognitionParam.recognitionCallBack = recognitionCallBack;

        // Must happen before the activity opens, because the hub reads apiKey, driverNumber and
        // sdkVersion from this object when it uploads a frame, and sends results to its callback.
        LivenessHub.getInstance().setRecognitionParam(recognitionParam);
        LivenessActivity.launchActivity(activity,apiKey,driverNumber);
    }

    @Override
    public void checkFaceExist(final String apiKey, final String driverNumber, final String sdkVersion, final FaceCallback callback) {
        LogUtils2.getInstance().debug("调用checkFaceExist成功");
        if (null == LivenessHub.getInstance().getRetrofitClient()) {
            LogUtils2.getInstance().info("init sdk error: mRetrofitClient is null");
            if (null != callback) {
                callback.onError(ErrorEnum.SDK_INIT_ERROR.getErrorCode(), ErrorEnum.SDK_INIT_ERROR.getErrorDesc());
            }
            return;
        }
        // Same rule as in startRecognition: the argument check runs only when a callback is
        // present.
        if (null != callback && (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(driverNumber))) {
            callback.onError(ErrorEnum.PARAM_ILLEGAL_ERROR.getErrorCode(), ErrorEnum.PARAM_ILLEGAL_ERROR.getErrorDesc());
            LogUtils2.getInstance().debug("param apiKey or driverNumber is empty!");
            return;
        }

        LivenessHub.getInstance().checkFaceExist(apiKey, driverNumber, sdkVersion, callback);
    }

}
