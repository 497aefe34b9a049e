/*
 * Runs the camera-frame liveness pipeline as a process-wide singleton. detectFace picks the
 * largest face in each preview frame and runs a native pose liveness check until it passes.
 * checkFaceFrame then validates the pose, crops the face to a JPEG under about 300 KB, and
 * uploadImage sends it base64-encoded to the recognition service. A shared status gates the
 * frames: 0 accepts frames, 2 means an upload is in flight, 1 means success and -1 means failure
 * or timeout. A deadline, armed by the first frame, ends a check that runs longer than 20 seconds,
 * and attemptCount caps uploads at maxAttempts. Outcomes go to the caller's DetectCallback and, on
 * the main thread, to the app's FaceRecognitionCallback, or to an EventBus event when none is set.
 * The client must be set before init, and initNativeLibs must create the handles before frames
 * arrive.
 */
package belvivo.sdk.face.base.recognition;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Base64;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belvivo.sdk.face.base.ErrorEnum;
import belvivo.sdk.face.base.Face;
import belvivo.sdk.face.base.FaceDetectStatusEnum;
import belvivo.sdk.face.base.FaceSdk;
import belvivo.sdk.face.base.LivenessActivity;
import belvivo.sdk.face.base.check.bean.FaceExist;
import belvivo.sdk.face.base.check.bean.FaceRecognitionErrorCallBackEvent;
import belvivo.sdk.face.base.check.bean.FaceRecognitionParam;
import belvivo.sdk.face.base.check.bean.FaceRecognitionResult;
import belvivo.sdk.face.base.check.bean.FaceRecognitionResultEvent;
import belvivo.sdk.face.base.recognition.callback.FaceCallback;
import belvivo.sdk.face.base.recognition.callback.FaceRecognitionCallback;
import belvivo.sdk.face.base.recognition.api.FaceApi;
import belvivo.sdk.face.base.recognition.helper.MainThreadExecutor;
import belvivo.sdk.face.base.recognition.helper.ModuleRegistry;
import belvivo.sdk.face.base.recognition.helper.OrientationHelper;
import belvivo.sdk.face.base.util.ErrorUtils;
import belvivo.sdk.face.base.util.LogUtils2;
import belvivo.sdk.track.UXTrack;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LivenessHub {
    /**
     * Created lazily by getInstance under a class lock.
     */
    private static LivenessHub instance;
    private FaceRecognitionParam recognitionParam;
    /**
     * Copied from recognitionParam by setRecognitionParam; when null, reportError and reportResult
     * post EventBus events instead.
     */
    private FaceRecognitionCallback recognitionCallBack;
    /**
     * A non-null client marks the SDK as initialized; init and both FaceServiceImpl calls stop
     * without it.
     */
    private HttpClient retrofitClient;
    /**
     * Each enable flag only matters when FaceSdk has TTS enabled; then a false flag skips that
     * stage. reset clears all three.
     */
    private boolean lmEnabled;
    private boolean poseEnabled;
    private boolean detectEnabled;
    /**
     * Zero means not armed; the next frame accepted by detectFace sets it to now plus
     * timeoutMillis.
     */
    private volatile long deadline;
    private long timeoutMillis = 20 * 1000;
    /**
     * checkFaceFrame stops uploading once attemptCount reaches this, so with 1 each detect state
     * sends at most one image.
     */
    private int maxAttempts = 1;
    private AtomicInteger attemptCount = new AtomicInteger(0);
    /**
     * Native handles from initNativeLibs; 0, -1 and -2 count as invalid, and release sets them
     * back to 0.
     */
    private long detectHandle;
    private long lmHandle;
    private long poseHandle;
    /**
     * Once poseliveYuv420 returns 1, later frames skip the liveness call and go straight to
     * checkFaceFrame.
     */
    private boolean livenessPassed; // 是否检测到真人
    private int status;
    /**
     * Records the furthest stage a frame reached and picks the error on timeout: area failure if
     * no face was found, liveness failure if a face was found but not accepted, face failure once
     * checkFaceFrame was entered.
     */
    private FaceDetectStatusEnum lastFailStatus = FaceDetectStatusEnum.DETECT_FACE_AREA_FAIL_ERROR;
    /**
     * Each busy flag is true during its native call, so releaseNativeHandles leaves a handle that
     * is in use alone.
     */
    private boolean detectBusy = false; // detectYuv420 和  release空指针异常，标记
    private boolean lmBusy = false;
    private boolean poseBusy = false;
    private OrientationHelper orientationHelper;
    /**
     * Set to null by finishLivenessActivities; addActivity builds a new list on the next add.
     */
    private List<Activity> activities;
    /**
     * Camera whose CameraInfo getCameraOrientation reads.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT; // 0: 后置 1：前置

    private LivenessHub() {
        activities = new ArrayList<>();
    }
    /**
     * Returns {code as text, message}. Network errors are replaced by NET_WORK_ERROR's own code
     * and text. System, service and other errors keep the incoming code with a generic message for
     * their category, and the same generic pair is used if classifying throws. Callers parse
     * element 0 back to an int, which always succeeds because it comes from String.valueOf.
     */
    private String[] buildErrorInfo(int code, String desc) {
        String[] detail = new String[2];
        try {
            if (ErrorUtils.isNetworkError(code)) {
                detail[0]  = String.valueOf(ErrorEnum.NET_WORK_ERROR.getErrorCode());
                detail[1] = ErrorEnum.NET_WORK_ERROR.getErrorDesc();
            } else if (ErrorUtils.isSystemError(code)) {
                detail[0]  = String.valueOf(code);
                detail[1] = "系统异常，请稍后再试";
            } else if (ErrorUtils.isServiceError(code)) {
                detail[0]  = String.valueOf(code);
                detail[1] = "服务异常，请稍后再试";
            } else {
                detail[0]  = String.valueOf(code);
                detail[1] = "出现错误，请稍后再试";
            }
        } catch (Exception e) {
            e.printStackTrace();
            detail[0]  = String.valueOf(code);
            detail[1] = "出现错误，请稍后再试";
        }
        return detail;
    }
    public static LivenessHub getInstance() {
        if (instance == null) {
            synchronized (LivenessHub.class) {
                if (instance == null) {
                    instance = new LivenessHub();
                }
            }
        }
        return instance;
    }
    /**
     * Reports SDK_INIT_ERROR through reportError, so the app callback or EventBus hears about it,
     * and returns false.
     */
    private boolean checkInitialized() {
        if (null == retrofitClient) {
            reportError(ErrorEnum.SDK_INIT_ERROR.getErrorCode(), ErrorEnum.SDK_INIT_ERROR.getErrorDesc());
            LogUtils2.getInstance().info("init sdk error: mRetrofitClient is null");
            return false;
        }
        return true;
    }

    /**
     * Runs after liveness has passed, on the largest face rectangle from detectFace. It validates
     * the pose, crops and shrinks a JPEG, then starts one upload.
     */
    private void checkFaceFrame(byte[] yuvData, int yuvWidth, int yuvHeight, int yuvStride, DetectCallback dtCallBack, int cameraRotation, int[] faceRect) {
        if (!poseEnabled && FaceSdk.getInstance().isTtsEnabled()) {
            return;
        }
        // From here on, a timeout reports the face failure rather than the liveness failure.
        lastFailStatus = FaceDetectStatusEnum.DETECT_FACE_FAIL_ERROR;
        if (isInvalidHandle(lmHandle)) {
            return;
        }
        lmBusy = true;
        int poseValidResult = Face.getInstance().posevalidYuv420(lmHandle, yuvData, yuvWidth, yuvHeight, faceRect, yuvStride, cameraRotation);
        lmBusy = false;
        LogUtils2.getInstance().debug("posevalidYuv420: " + poseValidResult);
        // After the cap is reached, frames still run pose validation but upload nothing more.
        if (attemptCount.get() >= maxAttempts) {
            return;
        }
        // A result of -1 reports step 4, 0 is silent, and both wait for a better frame. Any other
        // value counts as a valid pose.
        if (poseValidResult == -1 || poseValidResult == 0) {
            if (poseValidResult == -1) {
                if (null != dtCallBack) {
                    dtCallBack.onStep(4);
                }
            }
            return;
        }
        if (null != dtCallBack) {
            dtCallBack.onStep(6);
        }
        if (!lmEnabled && FaceSdk.getInstance().isTtsEnabled()) {
            return;
        }
        byte[] faceJpeg = Face.getInstance().cropTojpg(yuvData, yuvWidth, yuvHeight, faceRect, yuvStride, cameraRotation, 1);
        // shrink the jpg so that it stays within 307200 bytes
        if (faceJpeg != null && faceJpeg.length > 307200) {
            // 307200 divided by the size gives the area ratio and sqrt turns it into a per-side
            // factor. For example, 614400 bytes gives sqrt(0.5) ≈ 0.707, so each side shrinks to
            // about 71% and the pixel count roughly halves.
            float scale = (float) Math.sqrt(307200 / (float) faceJpeg.length);
            faceJpeg = Face.getInstance().cropTojpg(yuvData, yuvWidth, yuvHeight, faceRect, yuvStride, cameraRotation, scale);
            LogUtils2.getInstance().debug(String.format("compress jpg:%s,scale:%s", faceJpeg == null ? 0 : faceJpeg.length, scale));
        }
        // A failed crop returns before the attempt is counted, so a later frame can try again.
        if (faceJpeg == null) {
            return;
        }
        if (null != dtCallBack) {
            dtCallBack.onStep(5);
        }
        // Status 2 makes detectFace ignore frames until the upload settles. Clearing the deadline
        // means the timeout window restarts at 20 seconds when status returns to 0.
        status = 2;
        attemptCount.getAndIncrement();
        resetTimeout();
        uploadImage(faceJpeg, dtCallBack);
    }
    private void uploadImage(byte[] imgData, DetectCallback dtCallBack) {
        LogUtils2.getInstance().debug("imgData length:" + imgData.length);
        try {
            // Base64.DEFAULT inserts line breaks into the encoded text sent as the image
            // parameter.
            String img = Base64.encodeToString(imgData, Base64.DEFAULT);
            // Needs recognitionParam to be set. If building or starting the request throws, the
            // catch below sets status back to 0 so frames resume.
            FaceApi.service.recognizeFace(recognitionParam.apiKey, recognitionParam.driverNumber, img, recognitionParam.sdkVersion)
                    .execute(new ToastSubscriber<FaceRecognitionResult>() {

                        @Override
                        protected void onCCSuccess(FaceRecognitionResult data) {
                            // A null body sets status back to 0, so the next frame rearms the timeout,
                            // which then reports the error.
                            resetTimeout();
                            if (data != null) {
                                // Success is final: status 1 stops further frames until
                                // resetDetectState or setStatus reopens them.
                                status = 1;
                                if (dtCallBack != null) {
                                    dtCallBack.onResult(data);
                                }
                                reportResult(data);
                            } else {
                                status = 0;
                            }
                        }

                        @Override
                        protected void onFailed(int errCode, String errorMsg) {
                            super.onFailed(errCode, errorMsg);
                            // Failure is also final. The mapped code goes to the frame callback
                            // and then to the app via reportError.
                            status = -1;
                            String[] detail = buildErrorInfo(errCode, errorMsg);

                            if (dtCallBack != null) {
                                dtCallBack.onError(Integer.parseInt(detail[0]), detail[1]);
                            }
                            reportError(Integer.parseInt(detail[0]), detail[1]);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            resetTimeout();
            status = 0;
        }
    }
    /**
     * Acts only when the native library reports load status 0. A handle whose busy flag is set is
     * skipped and keeps its value.
     */
    private void releaseNativeHandles() {
        if (Face.getInstance().getLoadStatus() == 0) {
            if (!isInvalidHandle(detectHandle) && !detectBusy) {
                LogUtils2.getInstance().info("release so -- 1");
                Face.getInstance().releaseDetect(detectHandle);
                detectHandle = 0;
                detectBusy = false;
            }
            if (!isInvalidHandle(lmHandle) && !lmBusy) {
                LogUtils2.getInstance().info("release so -- 2");
                Face.getInstance().releaseLm(lmHandle);
                lmHandle = 0;
                lmBusy = false;
            }
            if (!isInvalidHandle(poseHandle) && !poseBusy) {
                LogUtils2.getInstance().info("release so -- 3");
                Face.getInstance().releasePose(poseHandle);
                poseHandle = 0;
                poseBusy = false;
            }
        }
    }
    /**
     * When a recognition param exists, first records a tracking event with the code and driver
     * number; any exception from tracking is swallowed so the error is still delivered. Delivery
     * is posted to the main thread.
     */
    public void reportError(final int code,final String message){
        try {
            if(recognitionParam!=null){
                Map<String,String> map = new HashMap<>();
                map.put("param1",String.valueOf(code));
                map.put("param2",recognitionParam.driverNumber);
                map.put("real_time", "true");
                UXTrack.trackEvent("U360001", null, map);
            }
        }catch (Exception e){

        }

        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (null == recognitionCallBack) {
                    EventBus.getDefault().post(new FaceRecognitionErrorCallBackEvent(code, message));
                } else {
                    recognitionCallBack.onError(code, message);
                }
            }
        });
    }

    /**
     * Same main-thread routing as reportError: the app callback if one is set, otherwise a
     * FaceRecognitionResultEvent on EventBus.
     */
    public void reportResult(final FaceRecognitionResult result) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (null == recognitionCallBack) {
                    EventBus.getDefault().post(new FaceRecognitionResultEvent(result));
                } else {
                    recognitionCallBack.onSuccess(result);
                }
            }
        });
    }
    public void setRetrofitClient(HttpClient retrofitClient) {
        this.retrofitClient = retrofitClient;
    }

    public void setDetectEnabled(boolean detectEnabled) {
        this.detectEnabled = detectEnabled;
    }

    public void setPoseEnabled(boolean poseEnabled) {
        this.poseEnabled = poseEnabled;
    }

    // 检查之前是否存在人脸信息
    public void checkFaceExist(final String apiKey, final String driverNumber, final String sdkVersion, final FaceCallback callback) {

        // A null response body is replaced by a default-constructed FaceExist, so the callback
        // still gets its faceExist value. Failures go through buildErrorInfo like uploads, but are
        // not posted to the main thread.
        FaceApi.service.checkFaceExist(apiKey, driverNumber, sdkVersion)
                .execute(new ToastSubscriber<FaceExist>() {
                    @Override
                    protected void onCCSuccess(FaceExist faceExist) {
                        if (callback != null) {
                            if (faceExist == null) {
                                faceExist = new FaceExist();
                            }
                            callback.onResult(faceExist.faceExist);
                        }
                    }
                    @Override
                    protected void onFailed(int errCode, String errorMsg) {
                        super.onFailed(errCode, errorMsg);
                        String[] detail = buildErrorInfo(errCode, errorMsg);
                        if (callback != null) {
                            callback.onError(Integer.parseInt(detail[0]), detail[1]);
                        }
                    }
                });
    }
    /**
     * Finishes only LivenessActivity instances, then clears the list and drops it.
     */
    public void finishLivenessActivities() {
        if (activities != null && !activities.isEmpty()) {
            for (Activity activity : activities) {
                if (activity instanceof LivenessActivity) {
                    activity.finish();
                }
            }
            activities.clear();
            activities = null;
        }
    }

    /**
     * Combines the camera's mounted orientation with the display rotation. Front camera at 270
     * with the display at 0: (270+0)%360 = 270, mirrored to (360-270)%360 = 90. Back camera at 90
     * with the display at 90: (90-90+360)%360 = 0.
     */
    public int getCameraOrientation(Activity activity) {
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, camInfo);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int adjustOrientation;
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            adjustOrientation = (camInfo.orientation + degrees) % 360;
            adjustOrientation = (360 - adjustOrientation) % 360;  // compensate the mirror
        } else {  // back-facing
            adjustOrientation = (camInfo.orientation - degrees + 360) % 360;
        }
        return adjustOrientation;
    }

    public HttpClient getRetrofitClient() {
        return retrofitClient;
    }

    /**
     * Needs orientationHelper, so init must have run. Modes 0 and 3 use 360 minus the camera
     * orientation, so 90 gives 270 and 0 gives 360. Mode 1 gives 0, mode 2 gives 180, and any
     * other mode gives 0.
     */
    public int getRotationForDetect(Activity activity) {
        int degrees = 0;
        if (orientationHelper.orientationMode == 0) {
            int rotation = getCameraOrientation(activity);
            degrees = 360 - rotation;
        } else if (orientationHelper.orientationMode == 1) {
            degrees = 0;
        } else if (orientationHelper.orientationMode == 2) {
            degrees = 180;
        } else if (orientationHelper.orientationMode == 3) {
            int rotation = getCameraOrientation(activity);
            degrees = 360 - rotation;
        }
        return degrees;
    }
    /**
     * Entry point for each preview frame. It does nothing unless status is 0 and the detect stage
     * is allowed.
     */
    public void detectFace(final Activity activity, byte[] yuvData, int yuvWidth, int yuvHeight, int yuvStride, final DetectCallback dtCallBack) {
        if (!detectEnabled && FaceSdk.getInstance().isTtsEnabled()) {
            return;
        }
        if (status != 0) {
            return;
        }
        // On expiry, status becomes -1 so all later frames stop. Errors are posted only when a
        // DetectCallback exists; with none, the check ends silently.
        if (deadline == 0) {
            deadline = System.currentTimeMillis() + timeoutMillis;
        } else {
            if (System.currentTimeMillis() > deadline) {
                status = -1;
                if (null != dtCallBack) {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            dtCallBack.onError(-1, null);
                            dtCallBack.onStep(10);

                            // The reported error depends on the furthest stage reached, as
                            // recorded in lastFailStatus.
                            if (lastFailStatus == FaceDetectStatusEnum.DETECT_FACE_AREA_FAIL_ERROR) {
                                reportError(ErrorEnum.DETECT_FACE_AREA_FAIL_ERROR.getErrorCode(), ErrorEnum.DETECT_FACE_AREA_FAIL_ERROR.getErrorDesc());
                            } else if (lastFailStatus == FaceDetectStatusEnum.DETECT_LIVENESS_FAIL_ERROR) {
                                reportError(ErrorEnum.DETECT_LIVENESS_FAIL_ERROR.getErrorCode(), ErrorEnum.DETECT_LIVENESS_FAIL_ERROR.getErrorDesc());
                            } else if (lastFailStatus == FaceDetectStatusEnum.DETECT_FACE_FAIL_ERROR) {
                                reportError(ErrorEnum.DETECT_FACE_FAIL_ERROR.getErrorCode(), ErrorEnum.DETECT_FACE_FAIL_ERROR.getErrorDesc());
                            }
                        }
                    });
                }
                return;
            }
        }

        int cameraOrientation = getRotationForDetect(activity);
        if (isInvalidHandle(detectHandle)) {
            return;
        }
        detectBusy = true;
        // Returns four ints per face.
        int[] faceInts = Face.getInstance().detectYuv420(detectHandle, yuvData, yuvWidth, yuvHeight, yuvStride, cameraOrientation);
        detectBusy = false;
        if (faceInts != null && faceInts.length > 0) {
            // Keeps the face whose larger third or fourth value is biggest, and it must exceed 32.
            // With sizes 20 and 50 the second face wins. If none exceeds 32, the rectangle stays
            // all zeros.
            int[] maxFaceRect = new int[4];
            int maxRectSize = 32;
            for (int index = 0; index < faceInts.length / 4; index++) {
                int size = Math.max(faceInts[index * 4 + 2], faceInts[index * 4 + 3]);
                if (maxRectSize < size) {
                    maxFaceRect[0] = faceInts[index * 4 + 0];
                    maxFaceRect[1] = faceInts[index * 4 + 1];
                    maxFaceRect[2] = faceInts[index * 4 + 2];
                    maxFaceRect[3] = faceInts[index * 4 + 3];
                    maxRectSize = size;
                }
            }
            // If the caller returns true, the detect state is cleared, so liveness must pass
            // again, and the frame ends with step 8.
            if (null != dtCallBack && dtCallBack.onFaceFound(maxFaceRect)) {
                resetDetectState();
                dtCallBack.onStep(8);
                return;
            }
            // A face was found, so a timeout from here reports liveness failure unless
            // checkFaceFrame moves it on.
            lastFailStatus = FaceDetectStatusEnum.DETECT_LIVENESS_FAIL_ERROR;
            if (!livenessPassed) {
                if (null != dtCallBack) {
                    dtCallBack.onStep(7);
                }
                if (isInvalidHandle(poseHandle)) {
                    return;
                }
                poseBusy = true;
                int liveValue = Face.getInstance().poseliveYuv420(poseHandle, yuvData, yuvWidth, yuvHeight, maxFaceRect, yuvStride, cameraOrientation);
                poseBusy = false;
                LogUtils2.getInstance().debug("poseliveYuv420: " + liveValue);
                // Only 1 passes; -1 returns early, and any other value also leaves liveness
                // pending for the next frame.
                if (liveValue == -1) {
                    return;
                }
                if (liveValue == 1) {
                    livenessPassed = true;
                    checkFaceFrame(yuvData, yuvWidth, yuvHeight, yuvStride, dtCallBack, cameraOrientation, maxFaceRect);
                }
            } else {
                checkFaceFrame(yuvData, yuvWidth, yuvHeight, yuvStride, dtCallBack, cameraOrientation, maxFaceRect);
            }
        } else {
            // With no face, lastFailStatus keeps its value, and the caller can still abort with
            // step 8 by returning true.
            if (null != dtCallBack && dtCallBack.onFaceFound(null)) {
                resetDetectState();
                dtCallBack.onStep(8);
            }
        }
    }
    /**
     * Registers FaceServiceImpl as the FaceService implementation even when the client is missing.
     * It then stops any previous orientation listener before creating a new one.
     */
    public void init(@NonNull Context context) {
        ModuleRegistry.register(FaceService.class, FaceServiceImpl.class);
        if (!checkInitialized()) {
            return ;
        }
        releaseOrientation();
        orientationHelper = new OrientationHelper(context);
    }

    /**
     * Stops the orientation listener init started; the next init starts a new one, and
     * resumeOrientation starts it again.
     */
    public void releaseOrientation() {
        if (orientationHelper != null) {
            orientationHelper.disable();
        }
    }

    /**
     * Starts the orientation listener again for a new check, after another verifier's release
     * stopped the shared one.
     */
    public void resumeOrientation() {
        if (orientationHelper != null) {
            orientationHelper.enable();
        }
    }

    /**
     * Resets the detect state, then creates handles in the order detect, pose, landmark. Returns
     * -4 if the native library did not load, -1, -2 or -3 for the first handle that fails, and 0
     * on success. Each failure also reports SDK_INIT_ERROR.
     */
    public int initNativeLibs() {
        LogUtils2.getInstance().info("init so");

        resetDetectState();
        if (Face.getInstance().getLoadStatus() != 0) {
            LogUtils2.getInstance().error("init: load face so lib fail");
            reportError(ErrorEnum.SDK_INIT_ERROR.getErrorCode(), ErrorEnum.SDK_INIT_ERROR.getErrorDesc());
            return -4;
        }
        detectHandle = Face.getInstance().initDetect(0);
        if (isInvalidHandle(detectHandle)) {
            LogUtils2.getInstance().error("init: detect fail");
            reportError(ErrorEnum.SDK_INIT_ERROR.getErrorCode(), ErrorEnum.SDK_INIT_ERROR.getErrorDesc());
            return -1;
        }
        poseHandle = Face.getInstance().initPose(null, 1);
        if (isInvalidHandle(poseHandle)) {
            LogUtils2.getInstance().debug("init: pose fail");
            reportError(ErrorEnum.SDK_INIT_ERROR.getErrorCode(), ErrorEnum.SDK_INIT_ERROR.getErrorDesc());
            return -2;
        }
        lmHandle = Face.getInstance().initLm(null, 1);
        if (isInvalidHandle(lmHandle)) {
            LogUtils2.getInstance().debug("init: lm fail");
            reportError(ErrorEnum.SDK_INIT_ERROR.getErrorCode(), ErrorEnum.SDK_INIT_ERROR.getErrorDesc());
            return -3;
        }
        return 0;
    }

    /**
     * Ends a session: disables all stages, releases idle native handles and clears status,
     * deadline and attempts. initNativeLibs is needed before frames are processed again.
     */
    public void reset() {
        detectEnabled = false;
        poseEnabled = false;
        lmEnabled = false;
        releaseNativeHandles();
        resetDetectState();
        resetTimeout();
        resetAttemptCount();
    }

    /**
     * Reopens frame processing and restarts liveness, but leaves the deadline as it was.
     */
    public void resetDetectState() {
        livenessPassed = false;
        status = 0;
        attemptCount.set(0);
        lastFailStatus = FaceDetectStatusEnum.DETECT_FACE_AREA_FAIL_ERROR;
    }

    public void resetTimeout() {
        deadline = 0;
    }

    public void resetAttemptCount() {
        attemptCount.set(0);
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        activities.add(activity);
    } // 记录页面

    public void setLmEnabled(boolean lmEnabled) {
        this.lmEnabled = lmEnabled;
    }

    /**
     * A null argument is ignored, so the previous param and callback stay in place.
     */
    public void setRecognitionParam(FaceRecognitionParam recognitionParam) {
        if (null == recognitionParam) {
            LogUtils2.getInstance().debug("call face recognition param is null!");
            return;
        }
        this.recognitionParam = recognitionParam;
        this.recognitionCallBack = recognitionParam.recognitionCallBack;
    }

    /**
     * Setting 0 lets detectFace accept frames again; any other value blocks them.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    private boolean isInvalidHandle(long handle) {
        return 0 == handle || -1 == handle || -2 == handle;
    }

    /**
     * onStep receives 4 for an invalid pose, 5 when a JPEG is about to upload, 6 for a valid pose,
     * 7 before each liveness check, 8 when onFaceFound aborted the frame and 10 on timeout.
     * onFaceFound returning true aborts the current frame and clears the detect state.
     */
    public interface DetectCallback {
        void onStep(int flag);

        boolean onFaceFound(@Nullable int[] faceRect);

        void onError(int code, String message);

        void onResult(FaceRecognitionResult result);
    }
}
