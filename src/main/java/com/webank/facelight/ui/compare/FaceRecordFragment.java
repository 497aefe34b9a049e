/*
 * Drives one face liveness run with recording. Preview frames go to a FaceDetector and, through a
 * single-thread executor, to WeMediaManager. Voice and text prompts guide the user through the
 * detected actions, and then the best image and an optional video are uploaded for comparison. The
 * outcome goes either to a result fragment or to the SDK's result listener. FaceVerifyStatus is
 * built with this fragment as both its step listener and its action listener, so the on* methods
 * react to step changes. The upload callback classes write the package-visible result fields
 * before they call successToResultPage or failToResultPage.
 */
package com.webank.facelight.ui.compare;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.tencent.youtufacelive.tools.YTUtils;
import com.webank.facelight.R;
import com.webank.facelight.Request.GetFaceActiveCompareType;
import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.facelight.Request.Param;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.facelight.tools.BlurUtil;
import com.webank.facelight.tools.CameraSwitchHelper;
import com.webank.facelight.tools.CountDownTimer;
import com.webank.facelight.tools.FaceDetector;
import com.webank.facelight.tools.ImageUtil;
import com.webank.facelight.tools.VerifyTimer;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.camera.FocusModeSelector;
import com.webank.facelight.ui.camera.PictureSizeFallback;
import com.webank.facelight.ui.camera.PictureSizeSelector;
import com.webank.facelight.ui.camera.PreviewSizeFallback;
import com.webank.facelight.ui.camera.PreviewSizeSelector;
import com.webank.facelight.ui.component.HeadBorderView;
import com.webank.facelight.ui.component.HomeWatcher;
import com.webank.facelight.ui.component.PreviewFrameLayout;
import com.webank.facelight.ui.component.TipDialog;
import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.h.e.j;
import com.webank.mbank.wecamera.view.WeCameraView;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.a_2;
import com.webank.record.WeMediaManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 刷脸检测并录制视频的页面
 */

public class FaceRecordFragment extends BaseFragment implements FaceVerifyStatus.StepListener, FaceVerifyStatus.ActionListener,FaceActionCallback{
    /**
     * The upload callback classes also pass this tag as the first argument of their own a_2 calls.
     */
    static final String TAG = "FaceRecordFragment";
    /**
     * Outcome code that goes into the result bundle and WbFaceError. Local failures set fixed
     * codes such as 41005 or 41006. The upload callbacks copy the server code and treat only "0"
     * as success.
     */
    String faceCode;
    /**
     * Detailed reason paired with faceCode. It becomes the WbFaceError reason, and also its
     * description unless the error domain is WBFaceErrorDomainNativeProcess.
     */
    String faceMsg;
    /**
     * Overall verification timer. It is started on each resume with the application context and
     * cancelled on each pause.
     */
    private VerifyTimer countDownTimer = new VerifyTimer(120000);
    /**
     * Only handleCameraError sets this, when it gets a code other than -1, -2 or -10; the
     * camera-opened callback sends 0. Once it is true, later -1 and -2 camera errors are ignored
     * instead of ending the run.
     */
    private boolean voicePlaying = false;
    /**
     * User-facing text for local failures. failToResultPage reads it only when the domain is
     * WBFaceErrorDomainNativeProcess.
     */
    private String faceShowMsg = null;
    /**
     * Retry flag held as a string. It starts as "1", is replaced by the server's retry value when
     * one is sent, and is set to "0" by local failures.
     */
    String isRetry = "1";
    /**
     * Signature from the compare service. Upload paths that get no result clear it to null so that
     * an earlier value is not reported.
     */
    String sign = null;
    /**
     * Scores from the compare result. When the server omits them, the upload callbacks store a
     * placeholder text instead.
     */
    String liveRate;
    String similarity;
    /**
     * One bundle is reused for the whole run. The fail callbacks add keys before failToResultPage
     * adds the rest, and the filled bundle is handed to the result fragment.
     */
    Bundle resultBundle = new Bundle();

    /**
     * 相机打开结果
     */
    private ResultHolder resultHolder = new ResultHolder();


    /**
     * Code and message pair read by handleCameraError. The code is 0 after the camera opens, -1 or
     * -2 for mapped camera exceptions, and -10 for a rejected recording.
     */
    public class ResultHolder {
        private int code = 0;
        private String msg = null;

        /**
         * initPreviewViews calls this so that each view setup starts from code 0 with no message.
         */
        public void reset() {
            code = 0;
            msg = null;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String msg) {
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    /**
     * Ends the run when Home is pressed during verification. The class is static and receives the
     * SDK, dialog, activity and status when it is built. That is why showFailDialog installs a
     * fresh instance to pass along the dialog it creates.
     */
    static class HomeKeyListener implements HomeWatcher.OnHomePressedListener {
        private WbCloudFaceVerifySdk sdk;
        private TipDialog dialog;
        private Activity activity;
        private FaceVerifyStatus statusHolder;

        public HomeKeyListener(WbCloudFaceVerifySdk sdk, TipDialog dialog, Activity activity,FaceVerifyStatus statusHolder) {
            this.sdk = sdk;
            this.dialog = dialog;
            this.activity = activity;
            this.statusHolder = statusHolder;
        }


        @Override
        public void onHomePressed() {
            a_2.b("FaceRecordFragment", "onHomePressed");
            // The step is set to FINISHED first, so frames are no longer analysed. Then the SDK is
            // flagged finished before the listener receives the 41000 cancel result with a null
            // sign.
            statusHolder.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult tempValue = new WbFaceVerifyResult();
                tempValue.setIsSuccess(false);
                tempValue.setOrderNo(sdk.getOrderNo());
                tempValue.setSign(null);
                WbFaceError wbFaceError = new WbFaceError();
                wbFaceError.setDomain("WBFaceErrorDomainNativeProcess");
                wbFaceError.setCode("41000");
                wbFaceError.setDesc("用户取消");
                wbFaceError.setReason("手机home键：用户验证中取消");
                tempValue.setError(wbFaceError);
                // 移交出错信息,缺少用户刷脸到的照片
                sdk.getWbFaceVerifyResultListener().onFinish(tempValue);
            }

            // This is the dialog captured at construction. The instance made in onCreate holds
            // null, so only an instance installed by showFailDialog has a dialog to dismiss here.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            activity.finish();
        }

        @Override
        public void onHomeLongPressed() {
            // A long press is not treated as leaving the screen, and the run continues.
            a_2.c("FaceRecordFragment", "onHomeLongPressed");
        }
    }

    /**
     * Plays a sample as soon as SoundPool reports it loaded, because SoundPool.load in playVoice
     * completes asynchronously.
     */
    private static final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

        private int streamId;

        /**
         * Receives the id that SoundPool.load returned in playVoice.
         */
        public SoundLoadListener(int result) {
            this.streamId = result;
        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            a_2.b("FaceRecordFragment", "PlayVoice BEGIN");
            // The arguments are left and right volume 1, priority 1, loop 0 (play once) and rate 1
            // (normal speed).
            soundPool.play(streamId, 1, 1, 1, 0, 1);
        }
    }


    /**
     * True when the fragment is started for a retry (the "isTryAgain" argument) or after the user
     * taps try again in the fail dialog. onPreview then hides the system UI, resets the preview
     * and fetches the active types again.
     */
    private boolean isTryAgain;

    /**
     * Created in initCamera and replaced each time the camera facing is switched. onStart, onStop
     * and onConfigurationChanged act on whichever instance is current.
     */
    private com.webank.mbank.wecamera.c_2 weCamera;

    /**
     * Registered on weCamera in initCamera through weCamera.u and removed in onStop through
     * weCamera.B.
     */
    private com.webank.mbank.wecamera.a_2 cameraListener;

    //api Camera的朝向
    private int cameraFacing;
    //api Camera的旋转角度
    private int cameraOrientation;

    /**
     * Created once for the front camera in initCameraPipeline. The switch button asks it for the
     * next facing and hands it each new weCamera.
     */
    private com.webank.mbank.wecamera.f cameraFacingSwitcher;


    private WeCameraView weCameraView;

    /**
     * Built in initFaceDetector with this fragment as its action callback. It receives frames only
     * in the FINDFACE, ACTPREPARE and ACTIVEDETECT steps.
     */
    private FaceDetector faceDetector;

    /**
     * Package-visible because the upload listeners finish its DynamicWave animation before they
     * report the result.
     */
    PreviewFrameLayout previewLayout;

    private HeadBorderView headBorderView;

    private ImageView backImageView;
    private View tipHeightView;
    private TextView commandText;
    private ImageView changeCamView;

    private WbCloudFaceVerifySdk sdk;
    /**
     * Set once the first UPLOAD-step frame has been handled, so later frames in that step are not
     * blurred again.
     */
    private boolean blurDone;

    /**
     * Recording path taken from WeMediaManager when the camera opens with MediaCodec enabled.
     * Otherwise it stays null, and checkRecordFile treats null as a missing recording.
     */
    private String h264Path;

    private FaceVerifyStatus faceVerifyStatus;

    /**
     * Watches the Home key between onResume and onPause. Its listener is replaced whenever
     * showFailDialog builds a dialog.
     */
    private HomeWatcher tipsFloatView;

    /**
     * Retry dialog built by showFailDialog. onPreview drops the reference, so the next failure
     * builds a fresh dialog with its own texts.
     */
    private TipDialog dialog;

    private SoundPool soundPool;

    /**
     * Id of the last loaded prompt sound. cancelCountDowns stops and releases the pool only when
     * this id is above 0.
     */
    private int soundStreamId;

    /**
     * Action prompt timers. Each action handler cancels the other two before it starts its own, so
     * among these handlers only one prompt repeats at a time.
     */
    private CountDownTimer blinkCountDown;
    private CountDownTimer openMouthCountDown;
    private CountDownTimer shakeHeadCountDown;
    /**
     * uploadCountDown delays the upload after the UPLOAD step starts, recordCountDown limits
     * recording time, and findFaceCountDown moves ACTPREPARE on to ACTIVEDETECT.
     */
    private CountDownTimer uploadCountDown;
    private CountDownTimer recordCountDown;
    private CountDownTimer findFaceCountDown;

    /**
     * Preview size from the opened camera's config. It is 0 until the camera opens, and detection,
     * blur, recording and the layout all read it.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Camera id of the open device, passed to WeMediaManager.createMediaCodec. It stays 0 until
     * the camera opens.
     */
    private int cameraId = 0;

    /**
     * A single worker thread delivers frames to WeMediaManager in the order they arrive, and keeps
     * that work off the preview callback.
     */
    private ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Forwards camera library messages. Each method formats the message with String.format and
     * also passes the stack trace to its own a_2 method. Log.getStackTraceString returns an empty
     * string for a null throwable, so calls without one still go through.
     */
    com.webank.mbank.wecamera.i.a_2.c_2 cameraLogger = new com.webank.mbank.wecamera.i.a_2.c_2() {
        @Override
        public void a(String tag, Throwable throwable, String format, Object... args) {
            a_2.b(tag, String.format(format, args));
            a_2.b(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void b(String tag, Throwable throwable, String format, Object... args) {
            a_2.c(tag, String.format(format, args));
            a_2.c(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void c(String tag, Throwable throwable, String format, Object... args) {
            a_2.f(tag, String.format(format, args));
            a_2.f(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void e(String tag, Throwable throwable, String format, Object... args) {
            a_2.j(tag, String.format(format, args));
            a_2.j(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void f(String tag, Throwable throwable, String format, Object... args) {
            a_2.k(tag, String.format(format, args));
            a_2.k(tag, Log.getStackTraceString(throwable));
        }
    };

    /**
     * camera m5 fix both side
     * @param camera
     * @param cameraOrientation
     */
    private void adjustDisplayOrientation(Camera camera,int cameraOrientation){
        // Acts only when Build.MODEL equals the one model string checked; other devices keep the
        // display orientation the camera library sets. For that model, the screen rotation is
        // turned into degrees and combined with the sensor orientation.
        if (Build.MODEL.equals("M5")) {
            WindowManager windowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation){
                case Surface.ROTATION_0: degrees = 0; break;
                case Surface.ROTATION_90: degrees = 90;break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;

            }
            // The field is set to front-facing here whatever camera is open, before the
            // front-camera mirror formula below is applied.
            cameraFacing= Camera.CameraInfo.CAMERA_FACING_FRONT;
            int result;
            // Example: a screen at ROTATION_90 (90) with sensor orientation 270 gives (360 - (360
            // % 360)) % 360 = 0. At ROTATION_0 with 270, the result is (360 - 270) % 360 = 90.
            result=(360-(degrees+cameraOrientation)%360)%360;
            camera.setDisplayOrientation(result);

        }
    }

    /**
     * Builds a camera for the given facing and registers cameraListener on it. It is called once
     * from initCameraPipeline and again on every camera switch, each time replacing weCamera and
     * cameraListener.
     */
    private void initCamera(CameraFacing facing) {

        a_2.b(TAG, "initCamera：" + facing);

        com.webank.mbank.wecamera.j.d_2 previewCallback = new com.webank.mbank.wecamera.j.d_2() {
            @Override
            public void a(final com.webank.mbank.wecamera.j.a_2 frame) {
                handlePreviewFrame(frame);
                uploadExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        WeMediaManager.getInstance().onPreviewFrame(frame.a(), frame.b().a, frame.b().b);
                    }
                });
            }
        };

        a_2.b(TAG, "初始化相机错误回调");
        com.webank.mbank.wecamera.error.a_2 errorCallback = new com.webank.mbank.wecamera.error.a_2() {
            @Override
            public void a(CameraException exception) {
                int errCode = exception.code();
                switch (errCode) {
                    case 1:
                        setErrorResult(-1, exception.message());
                        break;
                    case 3:
                        setErrorResult(-2, exception.message());
                        break;
                    case 11:
                    case 21:
                        setErrorResult(-1, exception.message());
                        break;
                    // Any other code is only printed, and the run goes on.
                    default:
                        //unknown error
                        exception.printStackTrace();
                }
            }
        };

        a_2.b(TAG, "初始化相机配置");
        com.webank.mbank.wecamera.d_2 config = new com.webank.mbank.wecamera.d_2(getActivity().getApplicationContext());

        //设置采集打开相机类型
        config.d(facing);

        //设置预览界面
        config.g(weCameraView);

        config.l(com.webank.mbank.wecamera.h.c_2.a());

        //设置log打印
        config.h(cameraLogger);
        //设置错误回调
        config.c(errorCallback);
        //设置缩放
        config.j(ScaleType.CROP_CENTER);
        config.k(com.webank.mbank.wecamera.config.h.b_2.b(new PreviewSizeSelector(),new PreviewSizeFallback()));
        config.f(com.webank.mbank.wecamera.config.h.b_2.b(new PictureSizeSelector(),new PictureSizeFallback()));

        config.e(com.webank.mbank.wecamera.config.h.b_2.b(new FocusModeSelector(getActivity()),
                com.webank.mbank.wecamera.config.h.c_2.b()));
        //设置预览回调
        config.i(previewCallback);

        config.a(new j() {
            // NV21 is forced because the YuvImage conversion and the NV21 rotation helpers used in
            // showLastPic read frame bytes in that format.
            @Override
            public void a(Camera.Parameters parameters, com.webank.mbank.wecamera.h.e.a_2 device) {
                //预览格式设为NV21
                parameters.setPreviewFormat(ImageFormat.NV21);
            }
        });

        weCamera = config.b();

        a_2.b(TAG, "初始化并注册相机适配器");

        //设置camera监听回调
        cameraListener = new com.webank.mbank.wecamera.a_2() {

            @Override
            public void a(com.webank.mbank.wecamera.h.a_2 cameraSession) {
                super.a(cameraSession);
                resultHolder.setCode(0);
                resultHolder.setMessage("success");
                handleCameraError(resultHolder);
            }

            @Override
            public void f(com.webank.mbank.wecamera.h.a_2 cameraSession, com.webank.mbank.wecamera.h.d_2 device, CameraConfig cameraConfig) {

                super.f(cameraSession, device, cameraConfig);

                a_2.b(TAG, "cameraOpened ,previewSize=" + cameraConfig.j()
                        .toString());

                previewWidth = cameraConfig.j().c();
                previewHeight = cameraConfig.j().b();

                // Only the width goes to the detector here; the height is passed with each frame
                // in detectFrame.
                faceDetector.setPreviewWidth(previewWidth);

                // The cast gives access to device2.c(), used as the id for Camera.getCameraInfo,
                // and to device2.a(), passed as the Camera to adjustDisplayOrientation.
                com.webank.mbank.wecamera.h.e.a_2 device2 = (com.webank.mbank.wecamera.h.e.a_2) device;
                cameraId = device2.c();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                cameraFacing = cameraInfo.facing;
                cameraOrientation = cameraInfo.orientation;
                a_2.b(TAG, "cameraInfo.orientation =" + cameraInfo.orientation);

                adjustDisplayOrientation(device2.a(),cameraOrientation);

                // setCameraFacing receives the constant 1 on every open, while setCurCameraFacing
                // gets the facing reported by Camera.CameraInfo.
                FaceVerifyConfig.getInstance().setCameraFacing(1);
                FaceVerifyConfig.getInstance().setCurCameraFacing(cameraFacing);
                FaceVerifyConfig.getInstance().setCameraOrientation(cameraOrientation);

                //旋转角度由机型tag决定
                int tag=FaceVerifyConfig.getInstance().getTag();
                a_2.b(TAG, "cameraOpened ,tag="+tag );
                int rotate;
                // Example: tag 7 stores "90" through Param.setRolateInfo. Any other tag, including
                // 1, 5 and 6 handled in showLastPic, stores "270".
                if (tag == 7) {
                    a_2.b(TAG, "ROTATE 90");
                    rotate = 90;
                } else {
                    a_2.b(TAG, "ROTATE 270");
                    rotate = 270;
                }

                Param.setRolateInfo(String.valueOf(rotate));
                // Called after the size fields are set, so that the layout receives the real
                // preview size.
                setPreviewSize();

                //录像文件路径
                if(FaceVerifyConfig.getInstance().useMediaCodec()){
                    // When MediaCodec is off, h264Path is never set and checkRecordFile later sees
                    // a null video path.
                    h264Path = WeMediaManager.getInstance().getH264Path();
                }
            }
        };

        a_2.b(TAG, " mWeCamera.registerCameraListener");
        //打开相机，注册
        weCamera.u(cameraListener);
    }

    /**
     * The order matters. initPreviewViews sets weCameraView, which initCamera hands to the config,
     * and initFaceDetector creates faceDetector, which the camera-opened callback uses.
     */
    private void initCameraPipeline() {
        initPreviewViews();

        initFaceDetector();

        initCamera(CameraFacing.FRONT);

        //切换前后摄像头
        cameraFacingSwitcher = new com.webank.mbank.wecamera.f(CameraFacing.FRONT, weCamera);
    }

    /**
     * 处理相机帧数据
     *
     * @param frame
     */
    private void handlePreviewFrame(final com.webank.mbank.wecamera.j.a_2 frame) {

        // Frames are dropped when no step is set. Detection runs only in the three face steps.
        // Other steps, such as PREVIEW or FINISHED, ignore the frame unless the step is UPLOAD.
        if (faceVerifyStatus.getCurrentStep() != null) {
            if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINDFACE)
                    || faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.ACTPREPARE)
                    || faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.ACTIVEDETECT)) {
                faceDetector.detectFrame(frame.a(), previewWidth, previewHeight);
            }
            if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.UPLOAD)) {
                // blurDone lets only the first UPLOAD frame be handled. It is set even on older
                // systems, so the version check is not repeated for every frame.
                if (!blurDone) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        //系统足够高才做模糊
                        showLastPic(frame.a());
                    } else {
                        a_2.c(TAG, "android version is below 17! CANT BLUR!");
                    }
                    blurDone = true;
                }
            }
        } else {
            a_2.c(TAG, "faceVerifyStatus.getmCurrentStep()=null");
        }
    }

    /**
     * 展示失败的对话框
     *
     * @param msg
     */
    private void showFailDialog(final String title, final String msg, final String domain, final String faceCode, final String faceMsg) {
        // FINISHED is set before the dialog is built, so frame analysis and startFaceUpload stop
        // while the user decides.
        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);

        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {

                // A dialog is built only when none exists. An existing one is shown again with its
                // old title and texts.
                if (dialog == null) {
                    if (getActivity() == null) {
                        return;
                    }
                    dialog = new TipDialog(getActivity());
                    // A new HomeKeyListener is installed so that Home dismisses this dialog,
                    // because each listener holds the dialog it was given at construction.
                    tipsFloatView.setOnHomePressedListener(new HomeKeyListener(sdk, dialog, getActivity(), faceVerifyStatus));
                    dialog.setTitleText(title);
                    dialog.setMessageText(msg);
                    dialog.setPositiveText(getStringRes(R.string.wbcf_try_again));
                    dialog.setNegativeText(getStringRes(R.string.wbcf_no_try));
                    dialog.setOnButtonClickListener(new TipDialog.OnButtonClickListener() {
                        /**
                         * 再次尝试
                         */
                        @Override
                        public void onPositiveClick() {

                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // isTryAgain is set before PREVIEW, so onPreview resets the preview
                            // and fetches the active types again.
                            isTryAgain = true;
                            faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.PREVIEW);
                        }

                        /**
                         * 暂不尝试
                         */
                        @Override
                        public void onNegativeClick() {

                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // Declining ends the run. The failure is reported with the domain,
                            // code and texts passed to showFailDialog, and then the activity
                            // finishes.
                            sdk.setIsFinishedVerify(true);
                            if (sdk.getWbFaceVerifyResultListener() != null) {
                                WbFaceVerifyResult tempValue = new WbFaceVerifyResult();
                                tempValue.setIsSuccess(false);
                                tempValue.setOrderNo(sdk.getOrderNo());
                                tempValue.setSign(null);
                                WbFaceError wbFaceError;
                                wbFaceError = new WbFaceError();
                                wbFaceError.setDomain(domain);
                                wbFaceError.setCode(faceCode);
                                wbFaceError.setDesc(msg);
                                wbFaceError.setReason(faceMsg);
                                tempValue.setError(wbFaceError);
                                //移交出错信息,缺少用户刷脸到的照片
                                sdk.getWbFaceVerifyResultListener().onFinish(tempValue);
                            }

                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                }

                // The dialog is not shown once the activity is gone or finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dialog.show();
                }

            }
        });
    }

    /**
     * Finds the preview views and configures them from the SDK settings. It must run before
     * initCamera, because it sets weCameraView and resets resultHolder.
     */
    private void initPreviewViews() {

        previewLayout = (PreviewFrameLayout) findChild(R.id.mid_previewLayout);


        if (FaceVerifyConfig.getInstance().displayInfoInUI()) {
            previewLayout.getHeadBorderView().setDisplayInfo(true);
        }

        headBorderView = previewLayout.getHeadBorderView();
        headBorderView.setFrameColor(Color.parseColor("#ffffff"));

        // A 4:3 ratio (1.3333333333333333 = 4 / 3).
        previewLayout.setAspectRatio(1.3333333333333333);
        tipHeightView = findChild(R.id.mid_tipHeight);
        RelativeLayout.LayoutParams tipsLayoutParams = (RelativeLayout.LayoutParams) tipHeightView.getLayoutParams();
        int tipHeightLeft = tipHeightView.getLeft();
        int tipHeightRight = tipHeightView.getRight();
        int tipHeightBottom = tipHeightView.getBottom();
        int tipOriginTop = previewLayout.getHeadBorderView().getBorderRect(getActivity()).top;     //头像框距上边距离
        a_2.b(TAG, "origin top=" + tipOriginTop);
        int distance = (int) (tipOriginTop * 0.11f);   // 乘以一个比例使提示高度位置适配机型
        // Example: a border top of 400 gives distance (int)(400 * 0.11) = 44 and a tip top of 356.
        // The left, right and bottom margins reuse the view's current edges.
        tipOriginTop = tipOriginTop - distance;
        a_2.b(TAG, "distance=" + distance + "; final top=" + tipOriginTop);
        tipsLayoutParams.setMargins(tipHeightLeft, tipOriginTop, tipHeightRight, tipHeightBottom);
        tipHeightView.setLayoutParams(tipsLayoutParams);
        commandText = (TextView) findChild(R.id.mid_face_command);

        backImageView = (ImageView) findChild(R.id.wbcf_back_iv);
        changeCamView = (ImageView) findChild(R.id.wbcf_change_cam_facing);
        // The switch button appears only when the SDK enables camera switching.
        if (sdk.getCamSwitch()) {
            changeCamView.setVisibility(View.VISIBLE);
            changeCamView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled until the switcher's onFinish callback, so a
                    // second tap cannot start another switch while one is in progress.
                    changeCamView.setEnabled(false);
                    CameraSwitchHelper.prepareSwitch();
                    // Timers and recording for the old camera are stopped and the flow returns to
                    // FINDFACE before a new camera is built for the next facing.
                    stopAndCleanup();
                    faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINDFACE);
                    CameraFacing facing = cameraFacingSwitcher.g();
                    initCamera(facing);
                    cameraFacingSwitcher.i(weCamera, new com.webank.mbank.wecamera.f.c_2() {
                        @Override
                        public void onFinish() {
                            changeCamView.setEnabled(true);
                        }
                    });
                }
            });
        } else {
            changeCamView.setVisibility(View.GONE);
        }

        // White colour mode uses a white mask and recolours the back icon with the dark text
        // colour. Other modes keep the layout defaults.
        if (sdk.getColorMode().equals("white")) {
            previewLayout.getHeadBorderView().setMaskColor(getColorCompat(R.color.wbcf_white));
            // mutate() keeps the recolouring from spreading to other users of the same drawable
            // resource.
            Drawable backDrawable = DrawableCompat.r(ContextCompat.getDrawable(getActivity(), R.mipmap.wbcf_back)).mutate();
            DrawableCompat.n(backDrawable, getColorCompat(R.color.wbcf_black_text));
            backImageView.setImageDrawable(backDrawable);
        }

        WeMediaManager.getInstance().init(getActivity().getApplicationContext());

        weCameraView = previewLayout.getCameraView();
        // resultHolder is reset at the end of view setup, so camera results start from code 0.
        resultHolder.reset();
    }

    /**
     * Fetches the liveness action types for this run and stores them in the SDK. The retry flag is
     * sent as "1" or "0". Compare type "none" uses the actionlive endpoint, and every other type
     * uses the middle endpoint.
     */
    private void requestActiveType(boolean isRetry) {
        String isRetryString = isRetry ? "1" : "0";
        String compareType = sdk.getCompareType();
        String url;

        // Both URLs carry version and csrfToken query parameters taken from Param.
        String middleUrl = "api/middle/getactivetype?" + "version=" + Param.getVersion() + "&csrfToken=" + Param.getCsrfToken();
        // Only the exact string "none" selects the actionlive endpoint. Any other compare type,
        // including "sourceImage", uses middleUrl.
        if (compareType.equals("none")) {
            //不带身份信息对比
            url = "api/actionlive/getactivetype?" + "version=" + Param.getVersion() + "&csrfToken=" + Param.getCsrfToken();
        } else {
            //带身份信息对比
            url = middleUrl;
        }

        GetFaceActiveCompareType.requestExec(url, compareType, sdk.isDesensitizationMode(), sdk.isHasUserInfo(), isRetryString, new com.webank.mbank.wehttp.a_2<GetFaceActiveCompareType.GetFaceCompareTypeResponse>() {
            @Override
            public void a(WeReq weReq, GetFaceActiveCompareType.GetFaceCompareTypeResponse baseResponse) {
                onSuccess(weReq, baseResponse);
            }

            // A network-level failure is shown with code 31100 and a reason built from the
            // response code and message.
            @Override
            public void c(WeReq weReq, WeReq.ErrType errType, int responseCode, String             msg, IOException e) {
                a_2.k(TAG, "fail：" + msg);
                showFailDialog(getStringRes(R.string.wbcf_network_fail), getStringRes(R
                                .string.wbcf_request_fail), "WBFaceErrorDomainGetInfoNetwork", "31100",
                        "code=" + responseCode + "msg=" + msg);
            }

            // Handles the parsed reply. A code other than "0" shows the server's own code and
            // message, and a "0" code without a result shows 31200. Only a "0" code with a result
            // stores activeType.
            public void onSuccess(WeReq weReq, GetFaceActiveCompareType.GetFaceCompareTypeResponse baseResponse) {
                if (baseResponse != null) {
                    if (!baseResponse.code.equals("0")) {
                        a_2.k(TAG, "baseResponse code:" + baseResponse.code + "; Msg: " + baseResponse.msg);
                        showFailDialog(getStringRes(R.string.wbcf_network_fail), getStringRes(R
                                        .string.wbcf_network_error), "WBFaceErrorDomainGetInfoServer", baseResponse
                                        .code,
                                baseResponse.msg);
                    } else {
                        GetFaceActiveCompareType.Result result = (GetFaceActiveCompareType.Result) baseResponse.result;
                        if (result != null) {
                            // The stored types are read back in onPreview, to decide whether to
                            // fetch them, and in onActiveDetect, where they are passed to
                            // faceVerifyStatus.
                            sdk.setActivityTypes(result.activeType);
                        } else {
                            a_2.k(TAG, "result is null!");
                            showFailDialog(getStringRes(R.string.wbcf_network_fail), getStringRes(R
                                            .string.wbcf_network_error), "WBFaceErrorDomainGetInfoServer", "31200",
                                    "result为空");
                        }
                    }
                } else {
                    // A null reply is also reported as 31200.
                    a_2.k(TAG, "baseResponse is null!");
                    showFailDialog(getStringRes(R.string.wbcf_network_fail), getStringRes(R
                                    .string.wbcf_network_error),
                                    "WBFaceErrorDomainGetInfoServer", "31200",
                            "baseResponse is null!");
                }
            }
        });
    }

    /**
     * Blurs the final frame to use as a background during the upload step. The branch depends on
     * the device tag: tag 1 converts without rotation, 6 rotates by 90 degrees, and 5 and 7 rotate
     * and then mirror. Any other tag leaves no background.
     */
    private void showLastPic(byte[] frame) {
        a_2.b(TAG, "showLastPic");
        Bitmap bitmap;

        switch (FaceVerifyConfig.getInstance().getTag()) {
            case 1:
                //ROTATE_CLOCKWISE_0
                a_2.b(TAG, "showLastPic ROTATE_CLOCKWISE_0");
                // An unrotated frame keeps its width and height as given, so the three-argument
                // conversion is used. This branch returns instead of breaking, with the same
                // effect.
                bitmap = nv21ToBitmap(frame, getPreviewWidth(), getPreviewHeight());
                if (bitmap != null) {
                    bitmap = BlurUtil.blur(getActivity().getApplicationContext(), bitmap);
                    if (bitmap != null) {
                        showBlurBackground(bitmap);
                    } else {
                        a_2.c(TAG, "showLastPic blur is null");
                    }

                } else {
                    a_2.c(TAG, "onPreviewFrame bitmap is null");
                }

                return;
            case 6:
                //ROTATE_CLOCKWISE_90
                a_2.b(TAG, "showLastPic ROTATE_CLOCKWISE_90");
                // A 90 or 270 degree turn swaps width and height, which the one-argument
                // nv21ToBitmap accounts for.
                bitmap = nv21ToBitmap(com.webank.record.h264.Util.rotateNV21Degree90(frame, previewWidth, previewHeight));
                if (bitmap != null) {
                    bitmap = BlurUtil.blur(getActivity().getApplicationContext(), bitmap);
                    if (bitmap != null) {
                        showBlurBackground(bitmap);
                    } else {
                        a_2.c(TAG, "showLastPic blur is null");
                    }

                } else {
                    a_2.c(TAG, "onPreviewFrame bitmap is null");
                }
                break;
            case 5:
                //ROTATE_CLOCKWISE_90_MIRROR
                a_2.b(TAG, "showLastPic ROTATE_CLOCKWISE_90_MIRROR");
                bitmap = nv21ToBitmap(
                        com.webank.record.h264.Util.rotateNV21Degree90(frame, previewWidth, previewHeight));
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    // postScale(-1, 1) flips the picture horizontally. createBitmap with this
                    // matrix and filtering on makes the mirrored copy that gets blurred.
                    matrix.postScale(-1f, 1f);
                    Bitmap mirroredBit = Bitmap.createBitmap(
                            bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap = BlurUtil.blur(getActivity().getApplicationContext(), mirroredBit);
                    if (bitmap != null) {
                        showBlurBackground(bitmap);
                    } else {
                        a_2.c(TAG, "showLastPic blur is null");
                    }

                } else {
                    a_2.c(TAG, "onPreviewFrame bitmap is null");
                }
                break;
            case 7:
                //ROTATE_CLOCKWISE_270_MIRROR
                a_2.b(TAG, "showLastPic ROTATE_CLOCKWISE_270_MIRROR");
                bitmap = nv21ToBitmap(
                        ImageUtil.rotateNV21Degree270(frame, previewWidth, previewHeight));
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(-1f, 1f);
                    Bitmap mirroredBit = Bitmap.createBitmap(
                            bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap = BlurUtil.blur(getActivity().getApplicationContext(), mirroredBit);
                    if (bitmap != null) {
                        showBlurBackground(bitmap);
                    } else {
                        a_2.c(TAG, "showLastPic blur is null");
                    }

                } else {
                    a_2.c(TAG, "onPreviewFrame bitmap is null");
                }
                break;
        }
    }

    /**
     * Creates the detector and links it to the shared status object and to this fragment's action
     * callbacks, then initialises detection. onActiveDetect initialises detection again before
     * each action phase.
     */
    private void initFaceDetector() {
        // When the face leaves during liveness, timers and recording are stopped and the flow
        // returns to FINDFACE. The work is handed to com.webank.normal.thread.a_2.b, as this class
        // does for other callback-driven changes.
        WbCloudFaceNoFaceListener noFaceListener = new WbCloudFaceNoFaceListener() {
            @Override
            public void onDetectNoFaceInFaceLive() {
                //切回检测人脸
                com.webank.normal.thread.a_2.b(new Runnable() {
                    @Override
                    public void run() {
                        a_2.b(TAG, "back to find face");
                        stopAndCleanup();
                        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINDFACE);
                    }
                });
            }
        };

        faceDetector = new FaceDetector(getActivity().getApplicationContext(), noFaceListener);
        faceDetector.setFaceVerifyStatus(faceVerifyStatus);
        faceDetector.setActionCallback(this);
        faceDetector.doDetectionInit();
    }

    /**
     * Checks the best image and the recording after the upload delay and decides how to upload.
     * Without a best image the run ends with 41005. With video upload off, the upload goes ahead
     * with the video ignored. A missing or out-of-range recording also uploads with the video
     * ignored when video checking is off, but ends the run through code -10 when it is on.
     */
    private void checkRecordFile() {
        a_2.b(TAG, "checkRecordFile");
        String bestImgPath = sdk.getPicPath();

        if (bestImgPath != null) {
            File fileBestImg = new File(bestImgPath);
            //刷脸得到的bestimg图片大小
            a_2.b(TAG, "BestPicSize=" + fileBestImg.length()/1024);
            if (sdk.isUploadVideo()) {

                String outPath = getRecordVideoPath();
                a_2.b(TAG, "videoPath=" + outPath);
                if (outPath != null) {
                    // The path is stored on the SDK before any size check, so startFaceUpload
                    // passes it to the request even when it also passes isIngoreVideo true.
                    sdk.setVideoPath(outPath);
                    File outFile = new File(outPath);
                    a_2.b(TAG, "checkRecordFile VideoSize=" + outFile.length()/1024 );
                    //上限
                    if (outFile.length() > 3500000) {
                        //判断文件大小
                        a_2.c(TAG, "The Record File Size is too Big! outFile length=" + outFile.length());
                        // Example: 3,600,000 bytes exceeds the 3,500,000 limit. With video
                        // checking on this ends the run through code -10; otherwise the upload
                        // proceeds with the video ignored. A 1,000,000-byte file passes both
                        // bounds and is uploaded with its video.
                        if (sdk.isCheckVideo()) {
                            setErrorResult(-10, "The Record File Size is too Big! outFile length=" + outFile.length());
                        } else {
                            startFaceUpload(true);
                        }
                    } else {
                        //判断文件大小
                        if (outFile.length() < 55000) {
                            // A file below 55,000 bytes, for example 54,000, gets the same choice
                            // as an oversized one.
                            a_2.c(TAG, "MID MODE:The Record File Size is too small! outFile length=" + outFile.length());
                            if (sdk.isCheckVideo()) {
                                setErrorResult(-10, "MID MODE:The Record File Size is too small! outFile length=" + outFile.length());
                            } else {
                                startFaceUpload(true);
                            }
                        } else {
                            startFaceUpload(false);
                        }

                    }
                } else {
                    a_2.c(TAG, "mCamera.getMediaFile is null!");
                    if (sdk.isCheckVideo()) {
                        setErrorResult(-10, "The Record File Path is null!");
                    } else {
                        a_2.c(TAG, "ignore mCamera.getMediaFile is null, upload a null file");
                        startFaceUpload(true);
                    }
                }


            } else {
                a_2.c(TAG, "no need record, upload a null file");
                startFaceUpload(true);

            }
        } else {
            a_2.c(TAG, "best image is null!");
            // A missing best image is a local failure. It sets 41005, isRetry "0" and a user
            // message from resources, and is reported through cameraFailToResultPage.
            faceCode = "41005";
            faceMsg = "PIC_FILE_IO_FAILED,best image is null!";
            faceShowMsg = getStringRes(R.string.wbcf_light_get_pic_failed);
            isRetry = "0";
            cameraFailToResultPage("WBFaceErrorDomainNativeProcess");
        }

    }

    /**
     * Converts a frame that was turned by 90 or 270 degrees. Height and width are swapped, so a
     * 640x480 preview becomes a 480x640 JPEG at quality 90 before it is decoded.
     */
    private Bitmap nv21ToBitmap(byte[] nv21) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.reset();
        Rect rect = new Rect(0, 0, getPreviewHeight(), getPreviewWidth());
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, getPreviewHeight(), getPreviewWidth(), null);
        yuvImage.compressToJpeg(rect, 90, stream);
        // The JPEG bytes are decoded back into a Bitmap, which is null if decoding fails; callers
        // in showLastPic check for that.
        Bitmap rawBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());

        // The stream is closed in its own try, so a failure while closing does not lose the
        // decoded bitmap.
        try {
            stream.reset();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rawBitmap;
    }

    /**
     * Converts an unrotated frame of the given size through a full-frame JPEG at quality 90.
     */
    private Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 90, stream);
        return BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
    }


    /**
     * Cancels the three action timers and the prompt sound. It is called from many paths, so each
     * timer is set to null after cancelling and a second call finds nothing to cancel.
     */
    private void cancelCountDowns() {
        if (blinkCountDown != null) {
            a_2.b(TAG, "cancel blinkCdt");
            blinkCountDown.cancel();
            blinkCountDown = null;
        }

        if (shakeHeadCountDown != null) {
            a_2.b(TAG, "cancel shakeHeadCdt");
            shakeHeadCountDown.cancel();
            shakeHeadCountDown = null;
        }

        if (openMouthCountDown != null) {
            a_2.b(TAG, "cancel openMouthCdt");
            openMouthCountDown.cancel();
            openMouthCountDown = null;
        }

        if (soundPool != null) {

            // The pool is stopped and released only when a sound id above 0 was stored by
            // playVoice; otherwise it stays as it is.
            if (soundStreamId > 0) {
                a_2.b(TAG, "release voice unloop");
                soundPool.stop(soundStreamId);
                soundPool.release();
                soundPool.setOnLoadCompleteListener(null);
                soundPool = null;
            }
        }
    }

    /**
     * The blue border marks the action and upload phases; onActiveDetect and onUpload set it.
     */
    private void setBorderBlue() {
        headBorderView.setBorderColor(Color.parseColor("#409eff"));
    }


    /**
     * Starts the upload wave and sends the compare request. isIngoreVideo is passed to the request
     * unchanged; checkRecordFile sets it true when video upload is off or the recording is missing
     * or out of range. checkRecordFile only calls this with a non-null picture path.
     */
    private void startFaceUpload(boolean isIngoreVideo) {

        // A run that is already FINISHED, for example through the fail dialog, the back key or
        // onStop, sends nothing.
        if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            a_2.b(TAG, "On finish Step,No more works!");
            return;
        }
        a_2.b(TAG, "startFaceUplaod!");


        previewLayout.getDynamicWave().setVisibility(View.VISIBLE);

        float top = previewLayout.getHeadBorderRect().top;
        float bottom = previewLayout.getHeadBorderRect().bottom;
        float height = previewLayout.getHeight();

        // Example: a layout height of 1000 with border top 200 and bottom 700 gives initHeight 300
        // (the space below the border) and endHeight 500 (the border's height).
        float initHeight = height - bottom;
        float endHeight = bottom - top;
        a_2.b(TAG, "top=" + top + ";bottom=" + bottom + ";height="
                + height + ";init=" + initHeight + ";end =" + endHeight);


        previewLayout.getDynamicWave().setInitHeight(initHeight);
        previewLayout.getDynamicWave().setEndHeight(endHeight);

        previewLayout.getDynamicWave().startAnim(5000, 0.6f);

        String picPath = sdk.getPicPath();
        String videoPath = sdk.getVideoPath();
        String compareType = sdk.getCompareType();
        String activityTypes = sdk.getActivityTypes();
        boolean isDesensitizationMode = sdk.isDesensitizationMode();

        // A picture path that contains "LIVE" selects ";liveImage=1;", otherwise ";liveImage=0;".
        // The string is passed to the request as its bucket argument.
        String bucket = sdk.getPicPath().contains("LIVE") ?
                ";liveImage=1;" :
                ";liveImage=0;";
        String midUrl = "api/middle/facecompare";
        String url;
        // "sourceImage" uses requestSrcExec with the SDK's source photo type and data and a
        // MidModeRequestListener. "none" uploads to the actionlive endpoint and other types to the
        // middle endpoint, both with a CompareRequestListener.
        if (compareType.equals("sourceImage")) {
            GetFaceCompareResultMidMode.requestSrcExec(midUrl, isDesensitizationMode, sdk.getSrcPhotoType(), sdk.getSrcPhotoString(),isIngoreVideo,sdk.isHasUserInfo(), videoPath, picPath, activityTypes, bucket,new MidModeRequestListener(this, picPath));

        } else {
            if (compareType.equals("none")) {
                url = "api/actionlive/upload";
            } else {
                url = midUrl;
            }

            GetFaceCompareResultMidMode.requestExec(url, compareType, isDesensitizationMode, isIngoreVideo, videoPath, picPath, activityTypes, bucket, new CompareRequestListener(this, picPath));
        }

    }


    /**
     * Reports a verified run. It does nothing if the activity is gone or finishing. Otherwise the
     * best image is Base64-encoded and either handed to the result fragment with the scores, or
     * delivered to the SDK listener before the activity finishes.
     */
    final void successToResultPage(String imagePathTemp) {
        if (getActivity() == null) {
            a_2.b(TAG, "successToResultPage Activity is null");
            return;
        }
        if (getActivity().isFinishing()) {
            a_2.b(TAG, "successToResultPage Activity is finishing!");
            return;
        }
        a_2.b(TAG, "successToResultPage");


        String imageNamePath = imagePathTemp;
        String userImageString = null;
        // If reading or encoding fails, userImageString stays null and the success is still
        // reported.
        try {
            byte[] a = ImageUtil.fileToBytes(imageNamePath);
            userImageString = Base64.encodeToString(a, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            a_2.c(TAG, "返回base64 string exception：" + e.getMessage());
        }

        if (sdk.isShowSuccessPage()) {
            // These keys, with faceLocalError false, describe a success to the result fragment.
            // liveRate and similarity hold the server scores or the placeholder text.
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", true);
            resultBundle.putBoolean("faceLocalError", false);
            resultBundle.putString("faceCode", faceCode);
            resultBundle.putString("faceMsg", faceMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("isRetry", isRetry);
            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);
            resultBundle.putString("userImageString", userImageString);
            ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.FragmentType
                    .FaceResultFragment, resultBundle);
        } else {
            // Without a success page, the SDK is marked finished before the listener is called,
            // then any dialog is dismissed and the activity finishes.
            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult tempValue = new WbFaceVerifyResult();
                tempValue.setIsSuccess(true);
                tempValue.setOrderNo(sdk.getOrderNo());
                tempValue.setSign(sign);
                tempValue.setLiveRate(liveRate);
                tempValue.setSimilarity(similarity);
                tempValue.setUserImageString(userImageString);
                //移交成功信息
                tempValue.setError(null);
                sdk.getWbFaceVerifyResultListener().onFinish(tempValue);
            }

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            if (getActivity() != null) {
                getActivity().finish();
            }

        }
    }


    /**
     * Marks the run FINISHED at once on the calling thread, so no more frames are analysed, and
     * then hands failToResultPage to com.webank.normal.thread.a_2.b.
     */
    private void cameraFailToResultPage(final String domainError) {
        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        a_2.b(TAG, "camera fail, need trans thread");
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                failToResultPage(domainError);
            }
        });
    }

    /**
     * Reports a failed run using the current result fields; errortype becomes the WbFaceError
     * domain. Like successToResultPage, it returns early when the activity is gone or finishing.
     * It sets FINISHED itself because the upload callbacks call it directly.
     */
    final void failToResultPage(String errortype) {
        if (getActivity() == null) {
            a_2.b(TAG, "Activity is null");
            return;
        }
        if (getActivity().isFinishing()) {
            a_2.b(TAG, "Activity is finishing!");
            return;
        }
        a_2.b(TAG, "failToResultPage");

        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);

        if (sdk.isShowFailPage()) {
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", false);
            // Only the native-process domain counts as a local error, which also adds faceShowMsg
            // for the result page.
            if (errortype.equals("WBFaceErrorDomainNativeProcess")) {
                resultBundle.putBoolean("faceLocalError", true);
                resultBundle.putString("faceShowMsg", faceShowMsg);
            } else {
                resultBundle.putBoolean("faceLocalError", false);
            }

            resultBundle.putString("faceCode", faceCode);
            resultBundle.putString("faceMsg", faceMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);
            resultBundle.putString("isRetry", isRetry);
            ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.FragmentType
                    .FaceResultFragment, resultBundle);
        } else {

            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult tempValue = new WbFaceVerifyResult();
                tempValue.setIsSuccess(false);
                tempValue.setOrderNo(sdk.getOrderNo());
                tempValue.setSign(sign);
                tempValue.setLiveRate(liveRate);
                tempValue.setSimilarity(similarity);
                WbFaceError wbFaceError = null;
                wbFaceError = new WbFaceError();
                wbFaceError.setDomain(errortype);
                wbFaceError.setCode(faceCode);
                // Example: domain WBFaceErrorDomainNativeProcess uses faceShowMsg as the
                // description, while WBFaceErrorDomainCompareServer uses faceMsg. The reason is
                // faceMsg in both cases.
                wbFaceError.setDesc(errortype.equals("WBFaceErrorDomainNativeProcess") ? faceShowMsg : faceMsg);
                wbFaceError.setReason(faceMsg);
                tempValue.setError(wbFaceError);
                //移交出错信息,缺少用户刷脸到的照片
                sdk.getWbFaceVerifyResultListener().onFinish(tempValue);
            }

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            if (getActivity() != null) {
                getActivity().finish();
            }

        }
    }


    /**
     * Returns 0 when the fragment is detached, so callers get a fully transparent colour instead
     * of the exception that getResources would throw.
     */
    private int getColorCompat(int color) {
        if (isAdded()) {
            return getResources().getColor(color);
        } else {
            a_2.c(TAG, "the faceRecordFragment is not attached to Activity");
            return 0;
        }
    }

    /**
     * Returns an empty string when detached, so dialogs and messages built after detach show no
     * text instead of failing.
     */
    private String getStringRes(int msg) {
        if (isAdded()) {
            return getResources().getString(msg);
        } else {
            a_2.c(TAG, "the faceRecordFragment is not attached to Activity");
            return "";
        }

    }


    /**
     * Starts MediaCodec recording for the current camera and preview size. Nothing happens when
     * MediaCodec is off, when the activity is gone, or when the codec cannot be created.
     */
    private void startRecord() {
        if (!FaceVerifyConfig.getInstance().useMediaCodec()) {
            return;
        }
        if(getActivity() == null){
            return;
        }
        // createMediaCodec gets the camera id and preview size stored when the camera opened. If
        // it returns false, the run continues without recording.
        if(WeMediaManager.getInstance().createMediaCodec(getActivity().getApplicationContext(), cameraId, getPreviewWidth(), getPreviewHeight()) ){
            WeMediaManager.getInstance().start();

            // The timer gets 15 * 1000 = 15000 with a step of 1000, and stop(true) runs when it
            // finishes. onTick is empty.
            final int cdt = 15;

            CountDownTimer recordCdt = new CountDownTimer(cdt*1000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    a_2.f(TAG, "record finish");

                    WeMediaManager.getInstance().stop(true);
                    a_2.f(TAG, "=================recordCtd end record======================");
                }
            };
            recordCdt.start();
            // Kept so that stopAndCleanup, onFinished and onStop can cancel the recording timer.
            recordCountDown = recordCdt;
            a_2.f("youtu", "=================start record======================");
        }else {
            a_2.c(TAG, "createMediaCodec failed, not record" );
        }
    }

    /**
     * The root view is made focusable in touch mode and focused, because a view's key listener
     * only receives key events while it has focus.
     */
    private void bindBackKey() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one press reports a single 41000 cancel. Returning
                // true consumes the event; other keys return false and are passed on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    a_2.b(TAG, "KEYCODE_BACK");
                    //退出
                    faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
                    sdk.setIsFinishedVerify(true);
                    if (sdk.getWbFaceVerifyResultListener() != null) {
                        WbFaceVerifyResult tempValue = new WbFaceVerifyResult();
                        tempValue.setIsSuccess(false);
                        tempValue.setOrderNo(sdk.getOrderNo());
                        tempValue.setSign(null);
                        WbFaceError wbFaceError = new WbFaceError();
                        wbFaceError.setDomain("WBFaceErrorDomainNativeProcess");
                        wbFaceError.setCode("41000");
                        wbFaceError.setDesc("用户取消");
                        wbFaceError.setReason("手机返回键：用户验证中取消");
                        tempValue.setError(wbFaceError);
                        //移交出错信息,缺少用户刷脸到的照片
                        sdk.getWbFaceVerifyResultListener().onFinish(tempValue);
                    }

                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }

                    if (getActivity() != null) {
                        getActivity().finish();
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    private String getRecordVideoPath() {
        return h264Path;
    }


    /**
     * Resets capture state when the face is lost or the camera switches. It cancels every timer
     * except findFaceCountDown and uploadCountDown. With MediaCodec on, it also stops recording
     * and deletes the old recording file.
     */
    private void stopAndCleanup() {
        if (blinkCountDown != null) {
            blinkCountDown.cancel();
            blinkCountDown = null;
        }

        if (shakeHeadCountDown != null) {
            shakeHeadCountDown.cancel();
            shakeHeadCountDown = null;
        }

        if (openMouthCountDown != null) {
            openMouthCountDown.cancel();
            openMouthCountDown = null;
        }
        if (recordCountDown != null) {
            recordCountDown.cancel();
            recordCountDown = null;
        }

        cancelCountDowns();

        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            // stop(false) is used here and in onPreview, while onUpload and the record timer use
            // stop(true).
            WeMediaManager.getInstance().stop(false);
            a_2.f(TAG, "=================no face end record======================");

            //删掉旧的录像
            String oldRecordPath = getRecordVideoPath();
            if (oldRecordPath != null) {
                File oldRecordVideo = new File(oldRecordPath);
                if (oldRecordVideo.exists()) {
                    a_2.b(TAG, "old video exist!");
                    // A failed delete does not stop the cleanup.
                    if (oldRecordVideo.delete()) {
                        a_2.b(TAG, "old video detele!");
                    } else {
                        a_2.c(TAG, "old video  detele failed!");
                    }

                }
            }
        }
    }

    /**
     * Stores a camera or recording error in resultHolder and passes it to handleCameraError.
     */
    private void setErrorResult(int code, String msg) {
        resultHolder.setCode(code);
        resultHolder.setMessage(msg);
        a_2.c(TAG, msg);
        handleCameraError(resultHolder);
    }

    /**
     * <p>模糊视图显示</p>
     *
     * @param bitmap
     */
    public void showBlurBackground(final Bitmap bitmap) {
        // The view changes go through com.webank.normal.thread.a_2.b because this is reached from
        // handlePreviewFrame on the preview callback path.
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                previewLayout.setBlurImageView(bitmap);
                previewLayout.showBlurImage();
            }
        });

    }

    /**
     * On API levels 12 to 18 the decor view gets flag value 8. From 19 (KITKAT) it gets
     * fullscreen, immersive sticky and hidden navigation. Levels 11 and below are left unchanged.
     */
    protected void hideSystemUi() {

        int currentApiVersion = Build.VERSION.SDK_INT;

        if (currentApiVersion > 11 && currentApiVersion < 19) {

            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = 8;
            decorView.setSystemUiVisibility(uiOptions);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 相机打开结果的处理
     *
     * @param handler
     */
    public void handleCameraError(final ResultHolder handler) {
        if (getActivity() == null) {
            return;
        }

        int code = handler.getCode();
        String msg = handler.getMessage();
        switch (code) {
            case -10:
                faceCode = "41006";
                // The size message from checkRecordFile is kept after the FILE_SIZE_ERROR prefix.
                faceMsg = "FILE_SIZE_ERROR," + msg;
                faceShowMsg = "视频大小不满足要求";
                isRetry = "0";
                a_2.c(TAG, faceShowMsg+": "+msg);
                cameraFailToResultPage("WBFaceErrorDomainNativeProcess");
                break;
            case -2:
            case -1:
                if (this.voicePlaying) { // 相机已成功打开过，再次出错时直接返回
                    a_2.k(TAG,"restart camera error");
                    return;
                }
                // Example: camera exception code 3 becomes -2, which ends here as 41003 with a
                // camera permission message and isRetry "0".
                faceCode = "41003";
                faceMsg = "open/preview failed," + msg;
                faceShowMsg = getStringRes(R.string.wbcf_open_camera_permission);
                isRetry = "0";
                a_2.c(TAG, faceShowMsg+": "+msg);
                cameraFailToResultPage("WBFaceErrorDomainNativeProcess");
                break;
            default:
                this.voicePlaying = true;
                break;
        }
    }


    /**
     * Passes the preview size to the layout through com.webank.normal.thread.a_2.b, because it is
     * called from the camera-opened callback.
     */
    public void setPreviewSize() {
        a_2.c(TAG, "FaceLiveFragmentNew  setPreviewSize" + Thread.currentThread()
                .getName());
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                previewLayout.setPreviewSize(previewWidth, previewHeight);
            }
        });
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }


    @Override
    public RectF getHeadBorderRect() {
        return previewLayout.getHeadBorderRect();
    }

    @Override
    public void updateBorderColor(int alpha) {
        // The alpha argument is passed straight to setBorderColor, through
        // com.webank.normal.thread.a_2.b.
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                previewLayout.getHeadBorderView().setBorderColor(alpha);
            }
        });
    }

    /**
     * showTip and showMessage are empty, so detector tips and messages are not displayed on this
     * screen.
     */
    @Override
    public void showTip(String msgCode) {

    }

    @Override
    public void showMessage(String msgCode) {

    }

    /**
     * Shake-head prompt. It cancels the blink and open-mouth timers, shows the instruction, and
     * replays its voice on every tick of a 15000/3000 timer. It returns false.
     */
    @Override
    public boolean onShakeHead() {
        //摇头
        if (blinkCountDown != null) {
            blinkCountDown.cancel();
            blinkCountDown = null;
        }
        if (openMouthCountDown != null) {
            openMouthCountDown.cancel();
            openMouthCountDown = null;
        }
        a_2.f(TAG, "shakeHead");
        commandText.setText(R.string.wbcf_shake_head);

        // onFinish is empty, so when this timer runs out the prompt simply stops repeating; the
        // step does not change.
        shakeHeadCountDown = new CountDownTimer(15000,3000){
            @Override
            public void onTick(long millisUntilFinished) {
                playVoice(R.raw.wbcf_shake_head);
            }

            @Override
            public void onFinish() {

            }
        }.start();
        return false;
    }

    /**
     * Unlike updateBorderColor, this calls the view directly rather than through
     * com.webank.normal.thread.a_2.b.
     */
    @Override
    public void drawFaceRect(RectF borderRect) {
        previewLayout.getHeadBorderView().drawFaceRect(borderRect);
    }

    /**
     * Blink prompt, built the same way as onShakeHead, with the shake-head and open-mouth timers
     * cancelled first.
     */
    @Override
    public boolean onBlink() {
        //眨眼动作
        if (shakeHeadCountDown != null) {
            shakeHeadCountDown.cancel();
            shakeHeadCountDown = null;
        }
        if (openMouthCountDown != null) {
            openMouthCountDown.cancel();
            openMouthCountDown = null;
        }
        a_2.f(TAG, "wbcf_blinking");
        commandText.setText(R.string.wbcf_blink);

        blinkCountDown = new CountDownTimer(15000,3000){
            @Override
            public void onTick(long millisUntilFinished) {
                playVoice(R.raw.wbcf_blinking);
            }

            @Override
            public void onFinish() {

            }
        }.start();
        return false;
    }

    /**
     * Text changes requested by the detector go through com.webank.normal.thread.a_2.b, as in
     * setCommandTextColor below.
     */
    @Override
    public void showCommandText(final int resourceId) {
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                commandText.setText(resourceId);
            }
        });

    }

    /**
     * First step of every attempt. It resets the UI after a retry, drops the old dialog reference,
     * sets colours and the keep-face-in prompt, makes sure the active types are known, and stops
     * any recording left from an earlier attempt.
     */
    @Override
    public boolean onPreview() {
        a_2.f(TAG, "=================start preview======================");

        if (isTryAgain) {
            hideSystemUi();
            previewLayout.resetPreview();

        }

        if (dialog != null) {
            //提示框消失
            dialog = null;
        }
        // White mode uses blue text and a more transparent white border (#80ffffff) than the other
        // modes (#b3ffffff).
        if (sdk.getColorMode().equals("white")) {
            commandText.setTextColor(getColorCompat(R.color.wbcf_sdk_base_blue));
            headBorderView.setBorderColor(Color.parseColor("#80ffffff"));
        } else {
            commandText.setTextColor(getColorCompat(R.color.wbcf_white));
            headBorderView.setBorderColor(Color.parseColor("#b3ffffff"));
        }
        commandText.setText(R.string.wbcf_keep_face_in);
        playVoice(R.raw.wbcf_keep_face_in);

        // The types are fetched again when the compare type is "none" or on a retry. Otherwise
        // they come from login, and are fetched with the retry flag "1" only when they are
        // missing.
        if(sdk.getCompareType().equals("none")||isTryAgain){
            requestActiveType(false);
        }else {
            /**
             * 防止login的时候没有获得此参数的情况
             */
            if(sdk.getActivityTypes() == null){
                a_2.b(TAG, "Oops! Login didnt get activeTypes!" +
                        "Try again!");
                requestActiveType(true);
            }
            a_2.b(TAG, "Already Has activeTypes!" +
                    "mWbCloudFaceVerifySdk.getActivityTypes() =" + sdk.getActivityTypes() );
        }

        if(FaceVerifyConfig.getInstance().useMediaCodec()){
            WeMediaManager.getInstance().stop(false);
            a_2.f(TAG, "=================PREVIEW end record======================");
        }
        return true;
    }

    @Override
    public void setCommandTextColor(final int resourceId) {
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                commandText.setTextColor(resourceId);
            }
        });
    }

    /**
     * Starts a fresh face search by cancelling the preparation timer and clearing the previous
     * best image.
     */
    @Override
    public boolean onFindFace() {
        a_2.f(TAG, "=================start findFace======================");
        if (findFaceCountDown != null) {
            findFaceCountDown.cancel();
            findFaceCountDown = null;
        }
        a_2.f(TAG, "old best pic path：" + sdk.getPicPath());
        if (sdk.getPicPath() != null) {
            String oldBestPath = sdk.getPicPath();
            if (!TextUtils.isEmpty(oldBestPath)) {
                File oldBestFile = new File(oldBestPath);
                if (oldBestFile.exists()) {
                    if (oldBestFile.delete()) {
                        a_2.b(TAG, "oldBest file detele!");
                    } else {
                        a_2.c(TAG, "oldBest file detele failed!");
                    }
                }
            }
            // Clearing the path means checkRecordFile reports 41005 if no new best image is set
            // before the upload.
            sdk.setPicPath(null);
        }
        sdk.setReset(false);
        return false;
    }

    @Override
    public RectF transformFaceRect(Rect cardRect) {
        return previewLayout.transformRect(cardRect);
    }

    /**
     * Nothing needs doing when face finding or preparation completes; both return false.
     */
    @Override
    public boolean onFindFaceDone() {
        return false;
    }

    @Override
    public boolean onPrepareDone() {
        return false;
    }

    /**
     * Action preparation. It shows the keep-face-in text and, when a 1500 timer finishes, moves
     * the step to ACTIVEDETECT. onFindFace, onFinished and onStop cancel this timer.
     */
    @Override
    public boolean onActPrepare() {
        a_2.f(TAG, "actPrepare");
        //动作提示
        commandText.setText(R.string.wbcf_keep_face_in);

        findFaceCountDown = new CountDownTimer(1500, 500) {

            @Override
            public void onTick(long microSecond) {

            }

            @Override
            public void onFinish() {
                a_2.b(TAG, "countDown FINISH, goning to facelive");
                faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.ACTIVEDETECT);
            }
        };

        findFaceCountDown.start();


        return false;
    }


    /**
     * The steps run in this order: detection is re-initialised, detection is marked started,
     * recording starts, action timers and the prompt sound are cleared, and the border turns blue.
     * Finally the SDK's active types go to the status object before active detection starts.
     */
    @Override
    public boolean onActiveDetect() {
        a_2.f(TAG, "=================start activeDetect======================");
        faceDetector.doDetectionInit();
        a_2.f(TAG, "=================mFaceDetect.doDetectionInit======================");

        faceVerifyStatus.setDetectStarted(true);
        startRecord();
        cancelCountDowns();
        setBorderBlue();
        faceVerifyStatus.setActivityTypes(sdk.getActivityTypes());
        faceVerifyStatus.startActiveDetect();
        return false;
    }

    @Override
    public boolean onActiveDetectDone() {

        return false;
    }

    /**
     * Upload step. It stops prompts and recording; then, when a 500 timer finishes, it updates the
     * text and border and calls checkRecordFile, which decides how the upload is sent.
     */
    @Override
    public boolean onUpload() {
        //关闭action的定时器
        cancelCountDowns();
        a_2.f(TAG, "upload");
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            // stop(true) here, unlike the stop(false) in stopAndCleanup and onPreview, runs before
            // checkRecordFile reads the file at h264Path.
            WeMediaManager.getInstance().stop(true);
            a_2.f(TAG, "=================upload end record======================");
        }

        // onStop cancels uploadCountDown, so leaving the screen within this window keeps
        // checkRecordFile from running.
        uploadCountDown = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long time) {

            }

            @Override
            public void onFinish() {
                a_2.f("youtu", "=================start upload======================");
                // Only the text and border changes go through com.webank.normal.thread.a_2.b;
                // checkRecordFile runs directly in the timer callback.
                com.webank.normal.thread.a_2.b(new Runnable() {
                    @Override
                    public void run() {
                        setBorderBlue();
                        commandText.setText("验证中");
                        if (sdk.getColorMode().equals("white")) {
                            commandText.setTextColor(getColorCompat(R.color.wbcf_sdk_base_blue));
                        } else {
                            commandText.setTextColor(getColorCompat(R.color.wbcf_white));
                        }

                    }
                });
                checkRecordFile();
            }
        };
        uploadCountDown.start();
        return false;
    }


    /**
     * Timeout handling. The code is 41008 while the status is in active detection, and 41007 for
     * the earlier face-in-frame phase. In both cases the current sign is passed, then any dialog
     * is dismissed and the activity finishes.
     */
    @Override
    public boolean onOutOfTime() {

        sdk.setIsFinishedVerify(true);

        if (faceVerifyStatus.isInActiveDetect()) {
            if (sdk.getWbFaceVerifyResultListener() != null) {
                //移交错误信息,不带照片
                WbFaceVerifyResult tempValue = new WbFaceVerifyResult();
                tempValue.setIsSuccess(false);
                tempValue.setOrderNo(sdk.getOrderNo());
                tempValue.setSign(sign);
                WbFaceError wbFaceError = new WbFaceError();
                wbFaceError.setDomain("WBFaceErrorDomainNativeProcess");
                wbFaceError.setCode("41008");
                wbFaceError.setDesc("动作检测检测超时");
                wbFaceError.setReason("动作检测超时");
                tempValue.setError(wbFaceError);
                sdk.getWbFaceVerifyResultListener().onFinish(tempValue);
            }
        } else {
            if (sdk.getWbFaceVerifyResultListener() != null) {
                //移交错误信息,不带照片
                WbFaceVerifyResult tempValue = new WbFaceVerifyResult();
                tempValue.setIsSuccess(false);
                tempValue.setOrderNo(sdk.getOrderNo());
                tempValue.setSign(sign);
                WbFaceError wbFaceError = new WbFaceError();
                wbFaceError.setDomain("WBFaceErrorDomainNativeProcess");
                wbFaceError.setCode("41007");
                wbFaceError.setDesc("人脸在框检测超时");
                wbFaceError.setReason("预检测人脸超时");
                tempValue.setError(wbFaceError);
                sdk.getWbFaceVerifyResultListener().onFinish(tempValue);
            }
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (getActivity() != null) {
            getActivity().finish();
        }
        return false;
    }


    /**
     * Plays one prompt sound. The previous pool is released, a new pool is created, and the sound
     * plays when its load callback fires. It returns early when detached, and any exception is
     * caught so that a sound problem does not stop the flow.
     */
    public void playVoice(int res) {
        a_2.b(TAG, "PlayVoice IN");
        if (getActivity() == null) {
            return;
        }
        try {
            if (soundPool != null) {
                soundPool.release();
            }
            // SoundPool(1, STREAM_SYSTEM, 1) allows at most one stream at a time, on the system
            // audio stream.
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);
            soundStreamId = soundPool.load(getActivity().getApplicationContext(), res, 1);
            // The listener is attached after load has returned its id, and SoundLoadListener plays
            // that id once loading completes.
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(soundStreamId));
        } catch (Exception e) {
            e.printStackTrace();
            a_2.c(TAG, "playVoice exception:" + e.getLocalizedMessage());
        }

    }

    /**
     * The risk-control limit has been reached. It reports 41010 with a null sign and finishes the
     * activity; unlike the back key, it does not set the step itself.
     */
    @Override
    public boolean onRiskControlExceeded() {
        sdk.setIsFinishedVerify(true);
        //移交错误信息，不带照片
        if (sdk.getWbFaceVerifyResultListener() != null) {
            WbFaceVerifyResult tempValue = new WbFaceVerifyResult();
            tempValue.setIsSuccess(false);
            tempValue.setOrderNo(sdk.getOrderNo());
            tempValue.setSign(null);
            WbFaceError wbFaceError = new WbFaceError();
            wbFaceError.setDomain("WBFaceErrorDomainNativeProcess");
            wbFaceError.setCode("41010");
            wbFaceError.setDesc("风险控制超出次数");
            wbFaceError.setReason("风险控制超出次数");
            tempValue.setError(wbFaceError);
            sdk.getWbFaceVerifyResultListener().onFinish(tempValue);
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (getActivity() != null) {
            getActivity().finish();
        }
        return false;
    }

    /**
     * FINISHED step. It cancels every timer except uploadCountDown, destroys WeMediaManager when
     * MediaCodec is in use, and stops the detector.
     */
    @Override
    public boolean onFinished() {
        a_2.f(TAG, "finished!");
        if (recordCountDown != null) {

            recordCountDown.cancel();
            recordCountDown = null;
        }
        if (findFaceCountDown != null) {
            findFaceCountDown.cancel();
            findFaceCountDown = null;
        }
        cancelCountDowns();
        if(FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().destroy();
        }
        faceDetector.stopDetect(true);
        return false;
    }

    /**
     * Open-mouth prompt, built like onShakeHead, with the blink and shake-head timers cancelled
     * first.
     */
    @Override
    public boolean onOpenMouth() {
        //张嘴
        if (blinkCountDown != null) {
            blinkCountDown.cancel();
            blinkCountDown = null;
        }
        if (shakeHeadCountDown != null) {
            shakeHeadCountDown.cancel();
            shakeHeadCountDown = null;
        }
        a_2.f(TAG, "openMouth");
        commandText.setText(R.string.wbcf_open_mouth);
        openMouthCountDown = new CountDownTimer(15000,3000){
            @Override
            public void onTick(long millisUntilFinished) {
                playVoice(R.raw.wbcf_open_mouth);
            }

            @Override
            public void onFinish() {

            }
        }.start();

        return false;
    }


    @Override
    public void onClick(View v) {
        // Only the back area registered in initView is handled. It reports a 41000 cancel like the
        // Home and back keys, differing only in the reason text.
        int i = v.getId();
        if (i == R.id.wbcf_back_rl) {
            a_2.b(TAG, "onLeftClick() ");
            //退出
            faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);

            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult tempValue = new WbFaceVerifyResult();
                tempValue.setIsSuccess(false);
                tempValue.setOrderNo(sdk.getOrderNo());
                tempValue.setSign(null);
                WbFaceError wbFaceError = new WbFaceError();
                wbFaceError.setDomain("WBFaceErrorDomainNativeProcess");
                wbFaceError.setCode("41000");
                wbFaceError.setDesc("用户取消");
                wbFaceError.setReason("左上角返回键：用户验证中取消");

                tempValue.setError(wbFaceError);
                //移交出错信息,缺少用户刷脸到的照片
                sdk.getWbFaceVerifyResultListener().onFinish(tempValue);
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        a_2.f(TAG, "onConfigurationChanged");
        //横竖屏切换时重启相机
        if (weCamera.t()) {
            // This runs only when weCamera.t() returns true; otherwise nothing is restarted.
            weCamera.x();
            weCamera.v();
        }
    }

    /**
     * Sets up state before any view exists: the retry flag from the arguments, the SDK instance,
     * the status object, the Home watcher and the face model. If the model fails to load, the run
     * reports 41012 and finishes immediately.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        a_2.b(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isTryAgain = getArguments().getBoolean("isTryAgain");
            a_2.b(TAG, "isTryAgain =" + isTryAgain);
        }
        sdk = WbCloudFaceVerifySdk.getInstance();
        // The fragment is both the step listener and the action listener of the status object it
        // owns.
        faceVerifyStatus = new FaceVerifyStatus(this, this);
        tipsFloatView = new HomeWatcher(getActivity().getApplicationContext());
        // dialog is still null here, so this first listener never has a dialog to dismiss.
        tipsFloatView.setOnHomePressedListener(new HomeKeyListener(sdk, dialog, getActivity(), faceVerifyStatus));

        // A model location from the SDK takes precedence. Without one, the no-location initModel
        // overload is used.
        final String ytModelLoc = sdk.getYtModelLoc();
        boolean yt_init = false;
        if (ytModelLoc != null) {
            a_2.b(TAG, "YTModelLoc=" + ytModelLoc);
            yt_init = YTUtils.initModel(getActivity().getApplicationContext() ,  ytModelLoc);
        }else{
            a_2.b(TAG, "use assets YTModelLoc");
            yt_init = YTUtils.initModel(getActivity().getApplicationContext());
        }

        if (!yt_init) {
            // FINISHED is set first, so onResume and onStart see a finished run and do not set
            // PREVIEW or start the camera.
            faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult tempValue = new WbFaceVerifyResult();
                tempValue.setIsSuccess(false);
                tempValue.setOrderNo(sdk.getOrderNo());
                tempValue.setSign(null);
                WbFaceError wbFaceError = new WbFaceError();
                wbFaceError.setDomain("WBFaceErrorDomainNativeProcess");
                wbFaceError.setCode("41012");
                wbFaceError.setDesc("初始化模型失败，请重试");
                wbFaceError.setReason("初始化模型失败");
                tempValue.setError(wbFaceError);
                //移交出错信息,缺少用户刷脸到的照片
                sdk.getWbFaceVerifyResultListener().onFinish(tempValue);
            }

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            if (getActivity() != null) {
                getActivity().finish();
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        a_2.f(TAG, "onDestroy");

        // The action timers and the prompt sound are released once more when the fragment is
        // destroyed.
        cancelCountDowns();
    }

    /**
     * Stops prompts, the Home watcher and the overall verification timer while the fragment is not
     * in the foreground.
     */
    @Override
    public void onPause() {
        a_2.b(TAG, "onPause");
        super.onPause();
        cancelCountDowns();
        if (null != tipsFloatView) {
            tipsFloatView.stopWatch();
        }
        countDownTimer.cancel();
    }

    /**
     * Rebinds the back key and restarts the Home watcher and the verification timer. It then moves
     * to PREVIEW unless the run has already finished.
     */
    @Override
    public void onResume() {
        super.onResume();
        a_2.b(TAG, "onResume");
        bindBackKey();
        if (null != tipsFloatView) {
            tipsFloatView.startWatch();
        }

        // countDownTimer receives the application context rather than the activity.
        countDownTimer.start(getActivity().getApplicationContext());
        FaceVerifyStatus.Step statusTemp = faceVerifyStatus.getCurrentStep();
        if (statusTemp != null && statusTemp.equals(FaceVerifyStatus.Step.FINISHED)) {
            a_2.c(TAG, "already finished!");
            return;
        }

        // Setting PREVIEW on each resume restarts the flow from its first step when the fragment
        // returns to the foreground.
        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.PREVIEW);
    }

    /**
     * Calls weCamera.v() unless the run has finished. weCamera is null until initView has built
     * the camera, which the null check covers.
     */
    @Override
    public void onStart() {
        a_2.b(TAG, "onStart");
        super.onStart();
        FaceVerifyStatus.Step statusTemp = faceVerifyStatus.getCurrentStep();
        if (statusTemp != null && statusTemp.equals(FaceVerifyStatus.Step.FINISHED)) {
            a_2.c(TAG, "already finished!");
            return;
        }

        if (null != weCamera) {
            weCamera.v();
        }

    }

    /**
     * Tears down the camera by calling weCamera.x, removing cameraListener and calling weCamera.y.
     * It then marks the run FINISHED, detaches the detector and cancels every timer, so a later
     * onStart or onResume returns early.
     */
    @Override
    public void onStop() {

        a_2.f(TAG, "onStop");
        super.onStop();

        if (null != weCamera) {

            weCamera.x();

            weCamera.B(cameraListener);

            weCamera.y();
        }

        // FINISHED is set after the camera calls, so handlePreviewFrame no longer analyses frames
        // and startFaceUpload sends nothing.
        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        faceDetector.stopDetect(true);
        // The action callback is cleared after stopDetect, so the detector no longer calls back
        // into this fragment.
        faceDetector.setActionCallback(null);

        if (recordCountDown != null) {
            recordCountDown.cancel();
            recordCountDown = null;
            a_2.f(TAG, "recordCdt.cancel() and null");
        }
        if (findFaceCountDown != null) {
            findFaceCountDown.cancel();
            findFaceCountDown = null;
        }
        if (uploadCountDown != null) {
            uploadCountDown.cancel();
            uploadCountDown = null;
        }

        cancelCountDowns();
    }


    /**
     * Inflates the layout, hides the title bar, registers the back area for onClick and builds the
     * camera pipeline.
     */
    @Override
    public void initView() {
        a_2.b(TAG, "setFragmentView");
        inflateIntoContainer(R.layout.wbcf_face_record_layout);
        //隐藏title
        hideTitleBar();
        findClickableView(R.id.wbcf_back_rl);
        initCameraPipeline();
    }

}
