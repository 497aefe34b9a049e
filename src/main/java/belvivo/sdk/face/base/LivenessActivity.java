/*
 * Runs a camera-based face liveness check and returns its outcome to the launching activity. The
 * camera preview is drawn on a GLSurfaceView through a SurfaceTexture, and each preview frame goes
 * into a one-slot queue that FrameThread drains into LivenessHub.detectFace. Detection callbacks
 * are posted to the main thread, where they update prompts, progress and voice prompts; a finished
 * voice prompt enables the next detection phase in LivenessHub. InitThread loads native libraries
 * in parallel with a 3-second timeout timer, and frames are skipped until initResult is 0. Preview
 * starts only after protocol agreement (when liveness is enabled) and camera permission; EventBus
 * events set the result and finish.
 */
package belvivo.sdk.face.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import belvivo.sdk.face.base.check.bean.FaceRecognitionErrorCallBackEvent;
import belvivo.sdk.face.base.check.bean.FaceRecognitionResult;
import belvivo.sdk.face.base.check.bean.FaceRecognitionResultEvent;
import belvivo.sdk.face.base.recognition.LivenessHub;
import belvivo.sdk.face.base.recognition.callback.FaceCallback;
import belvivo.sdk.face.base.recognition.helper.FaceCircleChecker;
import belvivo.sdk.face.base.recognition.helper.MainThreadExecutor;
import belvivo.sdk.face.base.util.CameraHelper;
import belvivo.sdk.face.base.util.DensityUtil;
import belvivo.sdk.face.base.util.GlUtil;
import belvivo.sdk.face.base.util.LogUtils2;
import belvivo.sdk.face.base.util.MegLiveEnum;
import belvivo.sdk.face.base.util.ScreenHelper;
import belvivo.sdk.face.base.util.SdkInitHelper;
import belvivo.sdk.face.base.util.SoundPlayer;
import belvivo.sdk.face.base.util.TextureRenderer;
import belvivo.sdk.face.base.view.LoadingDialog;
import belvivo.sdk.face.base.view.ProgressCircleView;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.permission.ExplainRequest;
import belvivo.sdk.permission.PermissionBuilder;
import belvivo.sdk.permission.callback.PermissionListener;
import belvivo.sdk.permission.callback.ResultCallbackAdapter;
import belvivo.sdk.permission.config.PermissionConfig;
import belvivo.sdk.ui.dialog.DialogUtils;
import belvivo.sdk.ui.dialog.widget.CommonDialog;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LivenessActivity extends AppCompatActivity implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {

    private GLSurfaceView surfaceView;
    private Camera camera;
    /**
     * -1 means no GL texture exists yet; setupTexture deletes the previous texture only when this
     * is not -1.
     */
    private int textureId = -1;
    private SurfaceTexture surfaceTexture;
    private TextureRenderer renderer;
    private ProgressCircleView progressView;
    private TextView operateText;
    private TextView tipsText;
    private LinearLayout tipsLayout;
    private Dialog loadingDialog;
    private CommonDialog timeoutDialog;
    /**
     * Consecutive detection callbacks with no face, or a face outside the circle; a face inside
     * the circle resets it to 0.
     */
    private int noFaceCount = 0;
    /**
     * Cleared once detection reaches the step that shows the loading dialog, so checkFaceInCircle
     * stops counting misses; resetDetection sets it back.
     */
    private boolean detecting = true;
    /**
     * The prompt counters let each voice prompt play once; a prompt's phase is enabled in
     * LivenessHub only after it finishes playing.
     */
    private AtomicInteger shakeHeadCount = new AtomicInteger(0);
    private AtomicInteger alignScreenCount = new AtomicInteger(0);
    private AtomicInteger rightOnFaceCount = new AtomicInteger(0);
    /**
     * Counts pauses taken while preview was allowed to run; a non-zero value makes startPreview
     * treat the resume as an interrupted check.
     */
    private AtomicInteger pauseCount = new AtomicInteger(0);
    private InitThread initThread;
    private FrameThread frameThread;
    private SoundPlayer soundPlayer;
    /**
     * Created in onCreate with capacity 1, so at most one preview frame waits for FrameThread.
     */
    private BlockingQueue<byte[]> frameQueue;
    private InitTimeoutTimer timeoutTimer;
    /**
     * 初始化校验是否通过
     */
    private boolean sdkReady = false;
    /**
     * 是否正在查看协议
     */
    private boolean protocolOpened = false;
    /**
     * surface是否创建回调
     */
    private boolean surfaceCreated = false;
    /**
     * Set by InitThread from initNativeLibs; 0 means success, and -1 means not yet known. It is
     * read from the frame thread, the timer and the UI thread.
     */
    private int initResult = -1;
    private Dialog permissionDialog;
    private Dialog protocolDialog;
    private CameraHelper cameraHelper;

    /**
     * 启动帧处理线程
     */
    private void startFrameThread(){
        // A terminated Thread cannot be started again, so a new FrameThread replaces a finished
        // one.
        if(frameThread == null || frameThread.getState() == Thread.State.TERMINATED){
            frameThread = new FrameThread();
        }

        // Prevents a second start() on a running thread, which would throw
        // IllegalThreadStateException.
        if(!frameThread.isAlive()){
            frameThread.start();
        }
    }

    /**
     * 设置 Camera 的对焦模式
     */
    private void focusCamera(){
        if(camera != null){
            try{
                // Any focus pass in progress is cancelled before the focus mode changes.
                camera.cancelAutoFocus();
                Camera.Parameters parameters = camera.getParameters();
                List<String> focusModes = parameters.getSupportedFocusModes();
                // Picks the first supported mode in the order continuous-picture,
                // continuous-video, auto; if none is supported, the current mode is kept.
                if(focusModes != null && focusModes.size() > 0){
                    if(focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    } else if(focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    } else if(focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)){
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }
                }
                camera.setParameters(parameters);
                // Starts one focus pass with no completion callback.
                camera.autoFocus(null);
            } catch(Exception e){
                e.printStackTrace();
                LivenessHub.getInstance().reportError(ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorCode(), ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorDesc());
            }
        }
    }

    /**
     * Once sdkReady is true, this only plays the face prompt (at most once, because
     * rightOnFaceCount is only incremented). Before that, it runs FaceSdk.init with the launch
     * extras behind a loading dialog, and the init callback sets sdkReady.
     */
    private void startFaceCheck(){
        if(sdkReady){
            if(rightOnFaceCount.get() == 0){
                playVoicePrompt(MegLiveEnum.RIGHT_ON_FACE, new SoundPlayer.PlayCallback(){
                    @Override
                    public void onPlayFinished(){
                        LivenessHub.getInstance().setDetectEnabled(true);
                    }
                });
                rightOnFaceCount.getAndIncrement();
            }
        } else{
            Intent intent = getIntent();
            try{
                loadingDialog = new LoadingDialog(this, "正在处理中...", false);
                loadingDialog.show();
            } catch(Exception e){
                e.printStackTrace();
            }
            FaceSdk.getInstance().init(intent.getStringExtra("apiKey"), intent.getStringExtra("driverNumber"), new FaceCallback(){
                @Override
                public void onCheckResult(boolean faceExist){
                    loadingDialog.dismiss();
                    // sdkReady also gates onPreviewFrame, so no frames are queued until this
                    // callback reports true.
                    sdkReady = faceExist;
                    if(faceExist){
                        if(rightOnFaceCount.get() == 0){
                            // UI state is reset before the first prompt so the circle text
                            // reflects the current initResult.
                            resetUiState();
                            playVoicePrompt(MegLiveEnum.RIGHT_ON_FACE, new SoundPlayer.PlayCallback(){
                                @Override
                                public void onPlayFinished(){
                                    LivenessHub.getInstance().setDetectEnabled(true);
                                }
                            });
                            rightOnFaceCount.getAndIncrement();
                        }
                    } else{
                        LivenessHub.getInstance().reportError(ErrorEnum.FACE_NOT_EXIST.getErrorCode(), ErrorEnum.FACE_NOT_EXIST.getErrorDesc());
                    }
                }

                @Override
                public void onError(int code, String msg){
                    LivenessActivity.this.loadingDialog.dismiss();
                    LivenessHub.getInstance().reportError(code, msg);
                }
            });
        }
    }

    /**
     * 检测到人脸
     */
    private boolean checkFaceInCircle(final int[] faceRect){
        // Runs on FrameThread through onFaceFound, and its return value goes back to detectFace.
        // It returns true only when the face-in-circle tip is being shown.
        if(detecting){
            if(faceRect != null){
                // 人脸方框坐标和宽高：left,right,top,bottom,width,height
                PointF center = new PointF(cameraHelper.previewWidth / 2, cameraHelper.previewHeight / 2);
                // The radius is half the smaller preview side times √2. For a 640×480 preview, the
                // center is (320, 240) and the radius is (int)(240 × 1.414…) = 339.
                int radius = (int) (Math.min(cameraHelper.previewHeight / 2, cameraHelper.previewWidth / 2) * Math.sqrt(2));
                // faceRect is read as left, top, width, height: right = left + width − 1 and
                // bottom = top + height − 1. For example, left 100 and width 200 give right 299.
                if(FaceCircleChecker.isInCircle(faceRect[0], faceRect[0] + faceRect[2] - 1, faceRect[1], faceRect[1] + faceRect[3] - 1, center, radius)){
                    noFaceCount = 0;
                } else{
                    // Pre-increment means the tip appears on the sixth consecutive miss. The
                    // counter is not cleared here, so every later miss also posts the tip and
                    // returns true.
                    if(++noFaceCount > 5){
                        // UI changes must happen on the main thread because this method runs on
                        // FrameThread.
                        MainThreadExecutor.post(new Runnable(){
                            @Override
                            public void run(){
                                showFaceInCircleTip();
                            }
                        });
                        return true;
                    }
                }
            } else{
                // A null rect counts as a miss, under the same threshold as a face outside the
                // circle.
                if(++noFaceCount > 5){
                    MainThreadExecutor.post(new Runnable(){
                        @Override
                        public void run(){
                            showFaceInCircleTip();
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs on the main thread, posted from FrameThread's onStep. Each known step updates the
     * prompt text and the progress ring, and may play a one-time voice prompt; unknown steps are
     * ignored.
     */
    private void onFaceStepChanged(int nextStep){
        switch(nextStep){
            case 5:
                // From here, misses no longer count. The loading dialog stays until onResult's
                // dismissLoading or onDetectFailure dismisses it.
                detecting = false;
                progressView.setProgress(3);
                try{
                    loadingDialog = new LoadingDialog(this, "正在处理中...", false);
                    loadingDialog.show();
                } catch(Exception e){
                    e.printStackTrace();
                }
                operateText.setVisibility(View.INVISIBLE);
                tipsLayout.setVisibility(View.INVISIBLE);
                break;
            case 8:
                showFaceInCircleTip();
                break;
            // Steps 4 and 6 share the look-at-screen prompt and the alignScreenCount gate; only
            // step 4 shows the light tip.
            case 4:
                operateText.setText(getString(R.string.face_operate_look_at_screen));
                tipsText.setText(getString(R.string.face_operate_light_question));
                tipsLayout.setVisibility(View.VISIBLE);
                progressView.setProgress(2);
                if(alignScreenCount.get() == 0){
                    playVoicePrompt(MegLiveEnum.ALIGN_SCREEN, new SoundPlayer.PlayCallback(){
                        @Override
                        public void onPlayFinished(){
                            // The phase is enabled only when the prompt ends, so detection of this
                            // stage waits for the audio.
                            LivenessHub.getInstance().setLmEnabled(true);
                        }
                    });
                    alignScreenCount.getAndIncrement();
                }
                break;
            case 6:
                operateText.setText(getString(R.string.face_operate_look_at_screen));
                tipsText.setText(null);
                tipsLayout.setVisibility(View.GONE);
                progressView.setProgress(2);
                if(alignScreenCount.get() == 0){
                    playVoicePrompt(MegLiveEnum.ALIGN_SCREEN, new SoundPlayer.PlayCallback(){
                        @Override
                        public void onPlayFinished(){
                            LivenessHub.getInstance().setLmEnabled(true);
                        }
                    });
                    alignScreenCount.getAndIncrement();
                }
                break;
            case 7:
                operateText.setText(getString(R.string.face_operate_shake_head));
                tipsText.setText(null);
                tipsLayout.setVisibility(View.GONE);
                progressView.setProgress(1);
                if(shakeHeadCount.get() == 0){
                    playVoicePrompt(MegLiveEnum.SHAKE_HEAD, new SoundPlayer.PlayCallback(){
                        @Override
                        public void onPlayFinished(){
                            // The head-shake stage is enabled in LivenessHub only after its prompt
                            // finishes.
                            LivenessHub.getInstance().setPoseEnabled(true);
                        }
                    });
                    shakeHeadCount.getAndIncrement();
                }
                break;
            default:
        }
    }

    /**
     * Progress 0 marks the start of the check; it is called from the main thread by the steps, on
     * failure and after a reset.
     */
    private void showFaceInCircleTip(){
        operateText.setText(getString(R.string.face_operate_face_in_circle));
        tipsText.setText(getString(R.string.face_tip_face_in_circle));
        progressView.setVisibility(View.VISIBLE);
        progressView.setProgress(0);
        operateText.setVisibility(View.VISIBLE);
        tipsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Progress -1 is the state before any step. The text stays on the initializing message until
     * initResult is 0.
     */
    private void resetUiState(){
        operateText.setText(initResult != 0 ? "人脸识别初始化中" : getResources().getString(R.string.face_operate_face_in_circle));
        tipsText.setText(null);
        progressView.setVisibility(View.VISIBLE);
        progressView.setProgress(-1);
        operateText.setVisibility(View.VISIBLE);
        tipsLayout.setVisibility(View.GONE);
        // Prompt counters are cleared only before the first counted pause, so prompts already
        // played are not repeated after a resume.
        if(pauseCount.get() == 0){
            shakeHeadCount.set(0);
            alignScreenCount.set(0);
        }
    }

    /** Request code of launchActivity; the outcome comes back to the caller's onActivityResult with it. */
    public static final int REQUEST_CODE = 0x1F0C;

    /**
     * startFaceCheck reads the two extras back. The result code comes from the setResult calls in
     * the EventBus handlers.
     */
    public static void launchActivity(Activity activity, String apiKey, String driverNumber){
        Intent intent = new Intent(activity, LivenessActivity.class);
        intent.putExtra("apiKey", apiKey);
        intent.putExtra("driverNumber", driverNumber);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 活检过程被中断后的处理
     */
    private void onDetectInterrupted(){
        // Called from startPreview when resuming after a counted pause. A pause caused by opening
        // the protocol page only clears protocolOpened; any other pause sets hub status -1 and
        // reports DETECT_INTERRUPT.
        LivenessHub.getInstance().resetDetectState();
        LivenessHub.getInstance().resetTimeout();
        resetUiState();
        if(protocolOpened){
            protocolOpened = false;
        } else{
            LivenessHub.getInstance().setStatus(-1);
            LivenessHub.getInstance().reportError(ErrorEnum.DETECT_INTERRUPT.getErrorCode(), ErrorEnum.DETECT_INTERRUPT.getErrorDesc());
        }
    }

    /**
     * Used by the back arrow and by onBackPressed; it reports the cancel through LivenessHub
     * instead of finishing directly.
     */
    private void onUserCancel(){
        LivenessHub.getInstance().reportError(ErrorEnum.USER_CANCEL.getErrorCode(), ErrorEnum.USER_CANCEL.getErrorDesc());
    }

    /**
     * Unlike onDetectInterrupted, this also clears the attempt count. It re-enables circle checks
     * so a new attempt starts from the circle tip.
     */
    private void resetDetection(){
        LivenessHub.getInstance().resetDetectState();
        LivenessHub.getInstance().resetAttemptCount();
        LivenessHub.getInstance().resetTimeout();
        showFaceInCircleTip();
        detecting = true;
    }

    /**
     * Posted from FrameThread's onError; it dismisses any loading dialog shown by the processing
     * step before restarting.
     */
    private void onDetectFailure(){
        progressView.setProgress(0);
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        resetDetection();
    }

    /**
     * Called from onSurfaceChanged on the GL thread, so the error report is posted to the main
     * thread. setupTexture runs even if open returned null.
     */
    private void openCamera(){
        camera = cameraHelper.open(false, this, null);
        if(camera == null){
            MainThreadExecutor.post(new Runnable(){
                @Override
                public void run(){
                    LivenessHub.getInstance().reportError(ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorCode(), ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorDesc());
                }
            });
        }

        setupTexture();
    }


    //region 权限、协议控制
    private void checkCameraPermission(){
        // With a denied callback configured, an explain-first request is used; otherwise a
        // settings dialog appears on denial. onSuccess does nothing because startPreview checks
        // the permission itself on every call.
        if(PermissionConfig.getInstance(this).getDeniedCallback() != null){
            ExplainRequest request = ExplainRequest.with(this);
            request.setPermission(Manifest.permission.CAMERA);
            request.setFirstExplain("请您开启相机权限，以便进行人脸识别");
            request.setSecondExplain("请您开启相机权限，以便进行人脸识别");
            request.setEnabled(true);
            request.request(new ResultCallbackAdapter(){
                @Override
                public void onSuccess(){
                }

                @Override
                public void onFail(){
                    super.onFail();
                    LivenessHub.getInstance().reportError(ErrorEnum.CAMERA_PERMISSION_ERROR.getErrorCode(), ErrorEnum.CAMERA_PERMISSION_ERROR.getErrorDesc());
                }

                @Override
                public void onFinish(){
                    super.onFinish();
                }
            });
        } else{
            PermissionBuilder builder = PermissionBuilder.with(this);
            builder.addPermission(Manifest.permission.CAMERA);
            builder.request(new PermissionListener(){
                @Override
                public void needCheckPermission(){
                }

                @Override
                public void hasPermission(List<String> permissions, boolean hasPermissionAll){
                }

                @Override
                public void noPermission(List<String> permissions, boolean hasPermissionAll){
                    permissionDialog = DialogUtils.showPermissionDialog(LivenessActivity.this, getString(R.string.face_kindly_remind), getString(R.string.face_camera_permission_tips),
                            getString(R.string.face_cancel), getString(R.string.face_go_setting_permission), false, new DialogUtils.ButtonCallback(){
                                @Override
                                public void onPositive(){
                                    // Opens this app's system settings page; returning from it
                                    // resumes this activity, which calls startPreview again.
                                    if(TextUtils.isEmpty(getPackageName())){
                                        return;
                                    }
                                    Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    localIntent.setData(Uri.parse("package:" + getPackageName()));
                                    startActivity(localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }

                                @Override
                                public void onNegative(){
                                    permissionDialog.dismiss();
                                    LivenessHub.getInstance().reportError(ErrorEnum.CAMERA_PERMISSION_ERROR.getErrorCode(), ErrorEnum.CAMERA_PERMISSION_ERROR.getErrorDesc());
                                }
                            }, false, 0, 0);

                    permissionDialog.show();
                }
            });
        }
    }

    /**
     * 活检中，管理界面显示
     */
    private void startPreview(){
        // Called on every onResume and after protocol agreement. Nothing starts without camera
        // permission, or without agreement when liveness is enabled.
        if(PermissionBuilder.hasPermissions(this, Manifest.permission.CAMERA)){
            if(FaceSdk.getInstance().isLivenessEnabled()){
                boolean agreed = SdkInitHelper.isProtocolAgreed();
                if(!agreed){
                    return;
                }
            }
            if(permissionDialog != null){
                permissionDialog.dismiss();
            }
            if(surfaceView != null){
                // Resuming the GL surface leads to onSurfaceChanged, which opens the camera and
                // sets up the preview texture.
                surfaceView.onResume();
            }
            startFrameThread();
            // A non-zero pauseCount means a check was under way when the activity paused.
            if(pauseCount.get() != 0){
                onDetectInterrupted();
            }
            if(soundPlayer != null){
                soundPlayer.resume();
            }
            // Must come after the frame thread starts so frames queued once sdkReady is true have
            // a consumer.
            startFaceCheck();
        }
    }
    //endregion

    //region   Activity方法
    private void initView(){
        // Looks up the views, sizes the circle and preview, sets up the GL renderer, and starts
        // the init timer and InitThread.
        surfaceView = findViewById(R.id.surface_view);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                onUserCancel();
            }
        });
        progressView = findViewById(R.id.pcv);
        View examineProtocolView = findViewById(R.id.layout_examine_protocol);
        examineProtocolView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                startActivity(new Intent(LivenessActivity.this, FaceProtocolActivity.class));
                protocolOpened = true;
            }
        });
        RelativeLayout.LayoutParams circleParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        // The circle is 340/800 of the screen width, for example 1080 × 340 / 800 = 459 px.
        circleParams.width = ScreenHelper.screenWidth * 340 / 800;
        circleParams.height = ScreenHelper.screenWidth * 340 / 800;
        LogUtils2.getInstance().debug(String.format("mProgressCircleView:width:%s,height:%s", circleParams.width, circleParams.height));
        RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        // The preview is 20 dp narrower than the circle, and its height is 4/3 of its width. For
        // example, 459 − 60 = 399 wide gives 532 high at density 3.
        previewParams.width = ScreenHelper.screenWidth * 340 / 800 - DensityUtil.dpToPx(20f);
        previewParams.height = previewParams.width * 4 / 3;
        LogUtils2.getInstance().debug(String.format("mGlSurfaceView:width:%s,height:%s", previewParams.width, previewParams.height));
        operateText = findViewById(R.id.tv_operate);
        tipsText = findViewById(R.id.tv_tips);
        tipsLayout = findViewById(R.id.ll_tips);
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(this);
        // With WHEN_DIRTY, frames are drawn only when onFrameAvailable calls requestRender.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        surfaceView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                LogUtils2.getInstance().debug("surfaceCreateStatus:" + surfaceCreated);
                // Focus is skipped until the GL surface exists, because the camera is opened from
                // the surface callbacks.
                if(surfaceCreated){
                    focusCamera();
                }
            }
        });
        cameraHelper = new CameraHelper();
        // The tick interval equals the duration, so the timer effectively only calls onFinish,
        // after 3 seconds.
        timeoutTimer = new InitTimeoutTimer(3000, 3000);
        timeoutTimer.start();
        if(initThread == null){
            initThread = new InitThread();
        }
        if(!initThread.isAlive()){
            initThread.start();
        }
        // 255 maps to full brightness, 1.0, in setScreenBrightness.
        setScreenBrightness(255);
        resetUiState();
    }

    /**
     * 设置屏幕亮度，值从0-255，越大屏幕越亮
     */
    public void setScreenBrightness(int value){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Converts 0–255 to the window's 0–1 scale: 255 gives 1.0 and 128 gives about 0.502.
        params.screenBrightness = value / 255f;
        getWindow().setAttributes(params);
    }

    @Override
    public void onBackPressed(){
        // super is not called, so back does not close the activity directly; the cancel is
        // reported through LivenessHub instead.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        onUserCancel();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ScreenHelper.init(this);
        SdkInitHelper.init(this);
        this.setContentView(R.layout.activty_liveness);
        initView();
        // The queue is created before the frame thread can run, because FrameThread only starts
        // from startPreview in onResume.
        frameQueue = new LinkedBlockingDeque<>(1);
        soundPlayer = new SoundPlayer(this);
        LivenessHub.getInstance().addActivity(this);
        // 未取得有效协议
        if(!SdkInitHelper.isProtocolAgreed() && FaceSdk.getInstance().isLivenessEnabled()){
            protocolDialog = DialogUtils.showCommonDialog(this, getString(R.string.face_recognition_protocol), getString(R.string.face_protocol_text),
                    getString(R.string.face_exit), getString(R.string.face_agree_and_continue), true, false, new CommonDialog.Callback(){
                        @Override
                        public void onLeftClick(String msg){
                            LivenessHub.getInstance().reportError(ErrorEnum.FACE_USER_NOT_AGREE_PROTOCOL.getErrorCode(), ErrorEnum.FACE_USER_NOT_AGREE_PROTOCOL.getErrorDesc());
                        }

                        @Override
                        public void onRightClick(String msg){
                            // The agreement is stored before startPreview so its protocol check
                            // passes on this call and on later resumes.
                            SdkInitHelper.setProtocolAgreed(true);
                            // 同意 启动后续流程
                            checkCameraPermission();
                            startPreview();
                        }

                        @Override
                        public void onCancel(){

                        }
                    });
            protocolDialog.show();
        } else{
            checkCameraPermission();
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Result events are received only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        EventBus.getDefault().unregister(this);
        // The camera is released on every stop and reopened from onSurfaceChanged when the surface
        // comes back.
        if(cameraHelper != null){
            cameraHelper.release();
        }
        camera = null;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(cameraHelper != null){
            cameraHelper.release();
        }
        camera = null;
        if(soundPlayer != null){
            soundPlayer.release();
        }
        if(frameThread != null){
            try{
                // Interrupting wakes FrameThread out of frameQueue.take(); the
                // InterruptedException ends its loop through the catch in run.
                frameThread.interrupt();
                frameThread = null;
            } catch(Exception e){
            }
        }
        if(initThread != null){
            try{
                initThread.interrupt();
                initThread = null;
            } catch(Exception e){
            }
        }
        if(timeoutTimer != null){
            timeoutTimer.cancel();
        }
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        if(timeoutDialog != null){
            timeoutDialog.dismiss();
        }
        // LivenessHub is reset only when native init succeeded; initResult goes back to -1 first.
        if(initResult == 0){
            initResult = -1;
            LivenessHub.getInstance().reset();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        if(surfaceView != null){
            surfaceView.onPause();
        }

        // A pause counts only when the preview was allowed to run, matching the conditions in
        // startPreview.
        if(PermissionBuilder.hasPermissions(this, Manifest.permission.CAMERA)){
            if(FaceSdk.getInstance().isLivenessEnabled()){
                boolean agreed = SdkInitHelper.isProtocolAgreed();
                if(agreed){
                    pauseCount.getAndIncrement();
                }
            } else{
                pauseCount.getAndIncrement();
            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        startPreview();
    }
    //endregion

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config){
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Enables tap-to-focus in the surface click listener.
        surfaceCreated = true;
    }

    private final float[] projectionMatrix = new float[16];

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height){
        GLES20.glViewport(0, 0, width, height);
        // The camera is opened here, on the GL thread, because setupTexture needs a GL context to
        // create the texture.
        if(PermissionBuilder.hasPermissions(this, Manifest.permission.CAMERA)){
            openCamera();
        }
        Matrix.frustumM(projectionMatrix, 0, -1, 1, -1, 1, 3, 7);
    }

    @Override
    public void onDrawFrame(GL10 unused){
        // A new transform array is made on each draw. Nothing is drawn until setupTexture has
        // created surfaceTexture.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        float[] mtx = new float[16];
        if(surfaceTexture != null){
            // Latches the newest camera frame into the texture; this must run on the GL thread
            // that owns the context.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(mtx);
            renderer.draw(mtx);
        }
    }

    /**
     * Replaces any SurfaceTexture and GL texture left from an earlier surface change. It then
     * attaches the new texture to the camera as preview target, with this activity as the frame
     * callback.
     */
    private void setupTexture(){
        if(surfaceTexture != null){
            surfaceTexture.release();
        }
        if(textureId != -1){
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = GlUtil.createTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        renderer = new TextureRenderer(textureId);
        cameraHelper.setPreviewTexture(surfaceTexture);
        cameraHelper.setPreviewCallback(this);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture){
        // Needed because the render mode is WHEN_DIRTY; without it, the preview would not redraw.
        surfaceView.requestRender();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera){
        if(sdkReady){
            // offer never blocks. With capacity 1, a frame arriving while the previous one is
            // still waiting is dropped, and frames before sdkReady is true are discarded.
            frameQueue.offer(data);
        }
    }

    /**
     * With TTS disabled, the callback runs at once on the caller's thread. When soundPlayer is
     * null, the method returns without calling the callback.
     */
    private void playVoicePrompt(final MegLiveEnum event, final SoundPlayer.PlayCallback callback){
        if(soundPlayer == null){
            return;
        }
        boolean enabled = FaceSdk.getInstance().isTtsEnabled();
        if(enabled){
            MainThreadExecutor.post(new Runnable(){
                @Override
                public void run(){
                    LogUtils2.getInstance().debug("play sound");
                    soundPlayer.play(soundPlayer.getSoundId(event), callback);
                }
            });
        } else{
            callback.onPlayFinished();
        }
    }

    private void dismissLoading(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows a non-dismissible dialog if native init has not succeeded 3 seconds after initView.
     * Its button reports SDK_INIT_TIMEOUT; InitThread cancels the timer on success.
     */
    class InitTimeoutTimer extends CountDownTimer{
        public InitTimeoutTimer(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished){

        }

        @Override
        public void onFinish(){
            // Runs on the main thread when the timer ends; initResult may still be -1 if
            // InitThread has not returned.
            LogUtils2.getInstance().warn("initEvent 耗时超过3s, 结果:" + initResult);
            if(initResult != 0){
                timeoutDialog = DialogUtils.showCommonDialog(LivenessActivity.this, "初始化超时", "如果在省电模式中，可以关闭省电模式，重启app后再尝试", null,
                        "知道了", false, false, new CommonDialog.Callback(){
                            @Override
                            public void onLeftClick(String msg){

                            }

                            @Override
                            public void onRightClick(String msg){
                                try{
                                    if(timeoutDialog != null){
                                        timeoutDialog.dismiss();
                                    }
                                    LivenessHub.getInstance().reportError(ErrorEnum.SDK_INIT_TIMEOUT.getErrorCode(), ErrorEnum.SDK_INIT_TIMEOUT.getErrorDesc());
                                    XLogger.error("face_init_duration", "face_init_duration: 3000 ms");
                                } catch(Exception e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel(){

                            }
                        });
                timeoutDialog.setDismissible(false);
            }
        }
    }

    /**
     * Consumes preview frames one at a time, calling LivenessHub.detectFace on this thread. Step,
     * error and result callbacks are posted to the main thread, while onFaceFound runs inline and
     * returns the circle check.
     */
    class FrameThread extends Thread{
        /**
         * Set on the main thread after a result; it is checked only when the next frame is taken.
         */
        boolean stopped = false;

        @Override
        public void run(){
            super.run();
            try{
                while(true){
                    // Blocks until a frame arrives, or until onDestroy interrupts the thread.
                    byte[] data = frameQueue.take();
                    if(data == null){
                        return;
                    }
                    if(stopped){
                        return;
                    }
                    // Frames are skipped, not queued again, until native init has succeeded.
                    if(initResult != 0){
                        continue;
                    }
                    LivenessHub.getInstance().detectFace(LivenessActivity.this, data, cameraHelper.previewWidth, cameraHelper.previewHeight, 0,
                            new LivenessHub.DetectCallback(){
                                @Override
                                public void onStep(final int nextStep){
                                    MainThreadExecutor.post(new Runnable(){
                                        @Override
                                        public void run(){
                                            onFaceStepChanged(nextStep);
                                        }
                                    });
                                }

                                @Override
                                public boolean onFaceFound(int[] faceRectInScreen){
                                    return checkFaceInCircle(faceRectInScreen);
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg){
                                    MainThreadExecutor.post(new Runnable(){
                                        @Override
                                        public void run(){
                                            onDetectFailure();
                                        }
                                    });
                                }

                                @Override
                                public void onResult(FaceRecognitionResult faceRecognitionResult){
                                    MainThreadExecutor.post(new Runnable(){
                                        @Override
                                        public void run(){
                                            // Stops the loop at the next frame. The result itself
                                            // reaches this activity as a
                                            // FaceRecognitionResultEvent through EventBus.
                                            stopped = true;
                                            dismissLoading();
                                        }
                                    });
                                }
                            });
                }
            } catch(Exception e){
            }
        }
    }

    /**
     * Loads the native libraries off the main thread and logs how long it took. On failure the
     * activity finishes; on success it updates the prompt and cancels the timeout timer.
     */
    class InitThread extends Thread{
        @Override
        public void run(){
            long start = System.currentTimeMillis();
            initResult = LivenessHub.getInstance().initNativeLibs();
            LogUtils2.getInstance().warn("initEvent 耗时:" + (System.currentTimeMillis() - start) + ", 结果:" + initResult);
            XLogger.error("face_init_duration", String.format("face_init_duration: %s ms", System.currentTimeMillis() - start));
            if(initResult != 0){
                finish();
            } else{
                MainThreadExecutor.post(new Runnable(){
                    @Override
                    public void run(){
                        // initResult is 0 on this path, so the circle prompt is shown.
                        operateText.setText(initResult != 0 ? "人脸识别初始化中" : getResources().getString(R.string.face_operate_face_in_circle));
                    }
                });
                if(timeoutTimer != null){
                    timeoutTimer.cancel();
                }
            }
        }
    }

    /**
     * Returns the event's code as the result code, with its message under faceCallBackErrorMsg,
     * then closes the activity.
     */
    @Subscribe
    public void setRecognitionCallBackError(FaceRecognitionErrorCallBackEvent faceRecognitionErrorCallBackEvent){
        Intent intent = new Intent();
        intent.putExtra("faceCallBackErrorMsg", faceRecognitionErrorCallBackEvent.getMessage());
        setResult(faceRecognitionErrorCallBackEvent.getCode(), intent);
        finish();
    }

    /**
     * Returns SUCCESS's code with the result under faceRecognitionResult, then closes the
     * activity.
     */
    @Subscribe
    public void setRecognitionCallBackResult(FaceRecognitionResultEvent faceRecognitionResultEvent){
        Intent intent = new Intent();
        intent.putExtra("faceRecognitionResult", faceRecognitionResultEvent.getFaceRecognitionResult());
        setResult(ErrorEnum.SUCCESS.getErrorCode(), intent);
        finish();
    }
}
