/*
 * Process-wide entry point for face verification. Calls are forwarded, with the fixed sdkVersion,
 * to the FaceService found in ModuleRegistry. When no service is registered, init reports
 * SDK_INIT_ERROR through onFailed and startRecognition through onError, and neither reports
 * anything if the callback is null. initContext prepares LivenessHub and SdkInitHelper, and the
 * setters return this so they can be chained.
 */
package belvivo.sdk.face.base;

import android.app.Activity;
import android.content.Context;

import belvivo.sdk.face.base.recognition.FaceService;
import belvivo.sdk.face.base.recognition.LivenessHub;
import belvivo.sdk.face.base.recognition.callback.FaceCallback;
import belvivo.sdk.face.base.recognition.callback.FaceRecognitionCallback;
import belvivo.sdk.face.base.recognition.helper.ModuleRegistry;
import belvivo.sdk.face.base.util.LogUtils2;
import belvivo.sdk.face.base.util.SdkInitHelper;

import com.belvivo.rxretrofit.HttpClient;

public class FaceSdk {

    private static FaceSdk instance;
    /**
     * Sent with every init and startRecognition request to the service.
     */
    private String sdkVersion = "2.0";
    private boolean debugMode = false;
    private boolean ttsEnabled = true;
    private boolean livenessEnabled = true;
    private long lastStartTime;

    /**
     * Checks again inside the class lock before creating, so two threads arriving together do not
     * both construct an instance.
     */
    public static FaceSdk getInstance() {
        if (instance == null) {
            synchronized (FaceSdk.class) {
                if (instance == null) {
                    instance = new FaceSdk();
                }
            }
        }
        return instance;
    }

    public void init(String appId, String signData, FaceCallback callback) {
        FaceService service = ModuleRegistry.getService(FaceService.class);
        if (service == null) {
            if (callback != null) {
                LogUtils2.getInstance().log("init sdk error: ILivenessManager service is null");
                callback.onFailed(ErrorEnum.SDK_INIT_ERROR.getErrorCode(), ErrorEnum.SDK_INIT_ERROR.getErrorDesc());
            }
            return;
        }
        service.checkFaceExist(appId, signData, sdkVersion, callback);
    }

    /**
     * Delegates to LivenessHub to finish its liveness activities.
     */
    public void stop() {
        LivenessHub.getInstance().finishLivenessActivities();
    }

    public void startRecognition(Activity activity, String faceId, String serialNo, FaceRecognitionCallback callback) {
        // ignore repeated calls within 2.5 seconds
        if ((System.currentTimeMillis() - lastStartTime) < 2500) {
            LogUtils2.getInstance().log(" -----faceRecognition repeat---- ");
            return;
        }
        // The time is recorded before the service lookup, so even a call that fails with
        // SDK_INIT_ERROR blocks the next 2.5 seconds.
        lastStartTime = System.currentTimeMillis();
        FaceService service = ModuleRegistry.getService(FaceService.class);
        if (service == null) {
            if (callback != null) {
                LogUtils2.getInstance().log("init sdk error: ILivenessManager service is null");
                callback.onError(ErrorEnum.SDK_INIT_ERROR.getErrorCode(), ErrorEnum.SDK_INIT_ERROR.getErrorDesc());
            }
            return;
        }
        service.startRecognition(activity, faceId, serialNo, sdkVersion, callback);
    }

    public void initContext(Context context) {
        LivenessHub.getInstance().init(context);
        SdkInitHelper.init(context);
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isTtsEnabled() {
        return ttsEnabled;
    }

    public boolean isLivenessEnabled() {
        return livenessEnabled;
    }

    public FaceSdk setDebugMode(boolean debug) {
        this.debugMode = debug;
        return this;
    }

    public FaceSdk setTtsEnabled(boolean ttsEnabled) {
        this.ttsEnabled = ttsEnabled;
        return this;
    }

    public FaceSdk setLivenessEnabled(boolean livenessEnabled) {
        this.livenessEnabled = livenessEnabled;
        return this;
    }

    public FaceSdk setLogEnabled(boolean isOpen) {
        LogUtils2.getInstance().setEnabled(isOpen);
        return this;
    }

    public FaceSdk setHttpClient(HttpClient httpClient) {
        LivenessHub.getInstance().setRetrofitClient(httpClient);
        return this;
    }
}
