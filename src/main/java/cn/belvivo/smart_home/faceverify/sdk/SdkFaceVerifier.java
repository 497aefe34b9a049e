/*
 * Runs face checks through the FaceSdk singleton and maps its outcomes onto ResultCallback. The
 * constructor configures the shared SDK, and startVerify stores the activity and callback and then
 * starts recognition. Every result path stops the SDK before it passes on either a success or a
 * string error code. release clears the activity, so the notify helpers drop any result that
 * arrives later.
 */
package cn.belvivo.smart_home.faceverify.sdk;

import android.app.Activity;

import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.face.base.FaceSdk;
import belvivo.sdk.face.base.recognition.LivenessHub;
import belvivo.sdk.face.base.recognition.callback.FaceRecognitionCallback;
import belvivo.sdk.face.base.check.bean.FaceRecognitionResult;

import cn.belvivo.smart_common.DTO.DriverConfirmCheck;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.utils.DebugUtils;
import com.belvivo.rxretrofit.HttpClient;

public class SdkFaceVerifier implements FaceVerifier {

    private Activity activity;
    private ResultCallback callback;

    public SdkFaceVerifier() {
        // This configures the shared singleton, so each new instance applies these settings again;
        // logging and debug mode follow the app's debuggable flag.
        FaceSdk sdk = FaceSdk.getInstance();
        sdk.setHttpClient(HttpClient.getClient());
        sdk.setLogEnabled(DebugUtils.isDebuggable());
        sdk.setDebugMode(DebugUtils.isDebuggable());
        sdk.setLivenessEnabled(true);
        sdk.setTtsEnabled(true);
        sdk.initContext(AppContextHolder.getAppContext());
    }

    @Override
    public void startVerify(Activity context, DriverConfirmCheck checkData, ResultCallback callback) {
        this.activity = context;
        this.callback = callback;
        LivenessHub.getInstance().resumeOrientation();
        // The driver number becomes a string by concatenation, and the key licence comes from the
        // server-issued check data.
        FaceSdk.getInstance().startRecognition(activity, checkData.getKeyLicence(), DriverPrefs.getDriverNo() +"", new FaceRecognitionCallback() {
            @Override
            public void onRecognitionResult(FaceRecognitionResult faceRecognitionResult) {
                FaceSdk.getInstance().stop();
                // A null result becomes code "-101" and a failed match becomes "-100"; the SDK's
                // own codes arrive only through onError.
                if (faceRecognitionResult == null) {
                    notifyFailure("人脸识别SDK错误", "-101");
                    return;
                }

                if (faceRecognitionResult.matchResult) {
                    // 匹配结果为true， 识别成功
                    notifySuccess();
                } else {
                    // 识别失败
                    notifyFailure("人脸识别失败，请重试", "-100");
                }
            }

            @Override
            public void onError(int code, String msg) {
                FaceSdk.getInstance().stop();
                notifyFailure(msg, code + "");
            }
        });
    }

    @Override
    public void release() {
        activity = null;
        LivenessHub.getInstance().releaseOrientation();
    }

    private void notifyFailure(String msg, String code) {
        // A result is discarded when release has run or the activity is finishing, so the handler
        // is not called for a closed screen.
        if(activity == null || activity.isFinishing()) {
            return;
        }

        if (callback != null) {
            callback.onResult(false, "", msg, code);
        }
    }

    private void notifySuccess() {
        if(activity == null || activity.isFinishing()) {
            return;
        }

        if (callback != null) {
            // Success carries an empty code, and CheckResultHandler reports "0" on its own
            // instead.
            callback.onResult(true, "", null, "");
        }
    }
}
