/*
 * Runs a face liveness check on the front camera and then uploads the best picture and optional
 * video for comparison. Each preview frame takes three routes. onPreviewFrame2 runs local face
 * detection. uploadExecutor feeds WeMediaManager for recording. frameExecutor forwards a copy to
 * the YTPreviewHandlerThread engine. FaceVerifyStatus is built with this fragment as its
 * StepCallback and holds the current step; the on* step methods here react as the flow moves
 * through PREVIEW, FINDFACE, LIVEPREPARE, FACELIVE, UPLOAD and FINISHED. YTPreviewMask states
 * change camera exposure and white balance. Upload waits until both the mask's end state and the
 * engine's result have arrived.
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
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.tencent.youtuface.DataPack;
import com.tencent.youtuface.Timeval;
import com.tencent.youtuface.YoutuFaceReflect;
import com.tencent.youtufacelive.IYTMaskStateListener;
import com.tencent.youtufacelive.YTPreviewHandlerThread;
import com.tencent.youtufacelive.YTPreviewMask;
import com.tencent.youtufacelive.tools.YTFaceLiveLogger;
import com.tencent.youtufacelive.tools.YTUtils;
import com.webank.facelight.R;
import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.Request.Param;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.facelight.tools.BlurUtils;
import com.webank.facelight.tools.FaceCountDownTimer;
import com.webank.facelight.tools.FaceDetector;
import com.webank.facelight.tools.ScreenListener;
import com.webank.facelight.tools.TFUtils;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.facelight.ui.component.HeadBorderView;
import com.webank.facelight.ui.component.HomeKeyWatcher;
import com.webank.facelight.ui.component.PreviewFrameLayout;
import com.webank.facelight.ui.selector.PrimaryModeSelector;
import com.webank.facelight.ui.selector.PrimarySelector;
import com.webank.facelight.ui.selector.ScreenSelector;
import com.webank.facelight.ui.selector.SecondaryModeSelector;
import com.webank.facelight.ui.selector.SecondarySelector;
import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.config.g;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.h.e.j;
import com.webank.mbank.wecamera.view.WeCameraView;
import com.webank.record.WeMediaManager;
import com.webank.record.h264.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 人脸活体检测界面
 * <p>
 * 该页面包含内容：
 * 1、人脸预览及活体检测的流程
 * 2、活体结束后，录制文件的完整性校验
 * 3、活体结束后，人脸视频录制文件和最佳照片的上传
 */
public class FaceLiveFragment extends BaseFragment
        implements FaceVerifyStatus.StepCallback, FaceActionCallback {
    /**
     * Static, so the static nested listeners below can use it without an instance.
     */
    static final String TAG = FaceLiveFragment.class.getSimpleName();
    // 遮罩状态：-1 重置，0 STATE_START，1 STATE_DETECT_DELAY，2 STATE_END
    private int faceLiveState = -1;

    //拍照界面的预览区域
    private WeCameraView weCameraView;

    //拍照界面UI相关
    PreviewFrameLayout previewFrame;

    //检测到人脸后，根据状态的切换，触发相应自定义预览界面的文案提示
    private TextView tipText;
    //调试信息展示
    private TextView luxText;
    /**
     * Written directly by showPyrText and showPercentText, unlike the tip text, which is updated
     * inside a Runnable.
     */
    private TextView pyrText;
    private TextView percentText;

    //光线过暗时的底部提示
    private LinearLayout bottomTipLayout;

    //标题栏的返回图标
    private ImageView backIcon;
    //光线提示图标
    private ImageView lightIcon;
    /**
     * Spacer views whose top margins initViews computes from the head border rectangle, placing
     * the command text above it and the light tip below it.
     */
    private View lightView;
    private View commandView;

    //人脸检测
    private FaceDetector faceDetector;
    /**
     * Set by the default branch of handleErrorInfo, which covers any code other than -1, -2 and
     * -10, including the 0 reported when the camera opens. Once it is true, a later open or
     * preview error (-1 or -2) is only logged and does not end the flow with 41003.
     */
    private boolean bestPicPending = false;
    //是否已经开始获取最佳照片
    private boolean isPickingBestPic;
    /**
     * The 1.5 s timer from onLivePrepare. It is cancelled in onFindFace, onFinished and onStop so
     * that a stale countdown cannot move the flow into FACELIVE after the face was lost or the
     * screen stopped.
     */
    private FaceCountDownTimer bestPicTimer;

    // 放最终结果的bundle
    private Bundle resultBundle = new Bundle();

    /**
     * Its color-change sequence is the liveness challenge. Its onStateChanged callbacks (0, 1, 2)
     * drive faceLiveState, cameraState, camera parameters and the engine thread's state.
     */
    private YTPreviewMask previewMask;
    /**
     * Created by startPreviewThread and quit by quitPreviewThread. The field is not nulled on
     * quit, so later setState or setIndex calls still reach the quit thread object.
     */
    private YTPreviewHandlerThread previewThread;
    /**
     * A null value means no engine thread accepts frames. sendFrameToHandler drops frames while it
     * is null, and startPreviewThread creates a new thread only while it is null.
     */
    private Handler previewHandler;

    private WbCloudFaceVerifySdk verifySdk;
    /**
     * uploadReady and liveEnded together form the upload gate. uploadReady is set by the engine
     * callback (onUpload, or a tolerated onError code), and liveEnded is set by mask state 2.
     * Whichever arrives second sees canUpload() true and moves the flow to UPLOAD. Neither flag is
     * cleared in this class.
     */
    private boolean uploadReady;
    private boolean liveEnded;

    /**
     * Registered in onResume and unregistered in onPause, so it only listens while the fragment is
     * resumed.
     */
    private ScreenListener screenListener = new ScreenListener(120000);

    //上传参数
    private String uploadKey;
    //环境光强度
    private String lightLux;
    /**
     * Filled from Camera.CameraInfo in the camera-open callback and copied into FaceVerifyConfig.
     * For the "M5" model, adjustDisplayOrientation overwrites cameraFacing with 1 before the copy.
     */
    private int cameraFacing;
    private int cameraOrientation;

    //录制视频时，视频界面的旋转角度
    private double angle = 0;

    /**
     * Plays the sample id stored at construction once loading completes, so playVoice does not
     * block on the load. The callback's own sampleId and status arguments are not consulted.
     */
    private static final class SoundCompleteListener implements SoundPool.OnLoadCompleteListener {
        private int id;

        public SoundCompleteListener(int id) {
            this.id = id;
        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            com.webank.normal.tools.a_2.b(TAG, "PlayVoice BEGIN");
            // Full volume on both channels, priority 1, loop 0 so the sample plays once, and
            // playback rate 1.
            soundPool.play(id, 1, 1, 1, 0, 1);
        }
    }

    /**
     * Replaced on every playVoice call and torn down by releaseSound inside a block synchronized
     * on this fragment.
     */
    private SoundPool soundPool;
    private int soundId;

    //返回数据实体
    String errorCode = null;
    /**
     * errorMsg holds the machine-readable reason and errorShowMsg the text shown to the user.
     * goToFailPage uses errorShowMsg as the description only for the
     * WBFaceErrorDomainNativeProcess domain.
     */
    String errorMsg = null;
    private String errorShowMsg = null;
    /**
     * Passed on as isRetry. Local failures (camera open error, video size error, missing best
     * picture) set it to "0".
     */
    String retryFlag = "1";
    /**
     * Copied into resultBundle and into WbFaceVerifyResult by goToSuccessPage and goToFailPage.
     */
    String sign = null;
    String liveRate;
    String similarity;

    /**
     * Read from the isTryAgain argument in onCreate. When it is true, onPreview shows the mask
     * again, resets faceLiveState and calls initYoutuEngine.
     */
    private boolean isTryAgain;
    /**
     * Remembers the last light classification, so the bottom tip changes only when the
     * classification flips, not on every sensor event.
     */
    private boolean isDark;
    private SensorManager sensorManager;
    private Sensor lightSensor;

    /**
     * Zero until the camera-open callback sets them from the configured preview size. YUV
     * conversion, detection and recorder creation all read them through the getters.
     */
    private int previewWidth;
    private int previewHeight;
    private String h264Path;

    //文件校验错误相关
    private static final int EXTRA_ERROR_VIDEO_FILE_TOO_SMALL_LIVE = -10;
    /**
     * Holds the same value, -10, as the too-small code. handleErrorInfo therefore maps an
     * oversized video to the same 41006 FILE_SIZE_ERROR as an undersized one.
     */
    private static final int EXTRA_ERROR_IN_RANGE_LIVE = -10;
    //视频大小应该大于55000字节
    private static final long VIDEO_MIN_SIZE = 55000L;

    /**
     * Together with VIDEO_MIN_SIZE this gives the accepted range of 55000 to 3000000 bytes
     * inclusive. A 40000-byte file is too small, a 3500000-byte file is too big, and a 55000-byte
     * file passes.
     */
    private static final long VIDEO_MAX_SIZE = 3000000L;

    //每过3帧检测一次人脸。
    private static int frameCounter = 0;
    //距离上次发起检测的时间
    private static long lastDetectTime = 0L;

    /**
     * Classifies ambient light against verifySdk.getLightLux() and shows the bottom tip while it
     * is dark. It also keeps the latest reading in lightLux for the upload request.
     */
    private SensorEventListener lightSensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Set only on the two null paths. It is shown at the end of the method; every other
            // path returns before that point.
            String msg;
            if (event == null) {
                msg = "light event is null";
                com.webank.normal.tools.a_2.c(TAG, "light event is null");
            } else if (event.sensor == null) {
                msg = "light event.sensor is null";
                com.webank.normal.tools.a_2.c(TAG, "light event.sensor is null");
            } else {
                // Events from any sensor other than the light sensor are ignored without touching
                // lightLux.
                if (event.sensor.getType() != Sensor.TYPE_LIGHT) {
                    return;
                }
                com.webank.normal.tools.a_2.b(TAG, "获取光线强度");
                float lux = event.values[0];
                com.webank.normal.tools.a_2.b(TAG, "lux=" + lux);
                // Caps the reading at 100000, so 150000 lux is stored as "100000". The int cast
                // drops the fraction, so 0.7 lux is stored as "0", which startFaceUpload later
                // replaces with "300".
                if (lux > 100000.0F) {
                    lux = 100000.0F;
                }
                lightLux = String.valueOf((int) lux);
                if (FaceVerifyConfig.getInstance().displayInfoInUI()) {
                    luxText.setText("lightDiffLux =" + lightLux);
                }
                if (verifySdk.isLightSensor()) {
                    com.webank.normal.tools.a_2.b(TAG, "有光线传感器，需要比较光线");
                    // Only a value strictly above the threshold counts as bright. With a threshold
                    // of 40, a reading of 40 is dark and 40.5 is bright.
                    if (Float.compare(lux, Float.parseFloat(verifySdk.getLightLux())) > 0) {
                        // Already bright: nothing changes. The tip is hidden only on a
                        // dark-to-bright transition.
                        if (!isDark) {
                            return;
                        }
                        com.webank.normal.tools.a_2.b(TAG, "光线由暗变亮了");
                        setBottomTipVisible(View.GONE);
                        isDark = false;
                    } else {
                        com.webank.normal.tools.a_2.f(TAG, "太暗或不均匀");
                        // Already dark: the tip stays visible and is not shown again.
                        if (isDark) {
                            return;
                        }
                        setBottomTipVisible(View.VISIBLE);
                        isDark = true;
                    }
                    return;
                }
                com.webank.normal.tools.a_2.b(TAG, "没有光线传感器，不比较光线");
                return;
            }
            if (FaceVerifyConfig.getInstance().displayInfoInUI()) {
                luxText.setText(msg);
            }
        }
    };

    /**
     * Recording happens only when MediaCodec mode is on and the activity is present. It relies on
     * cameraId and the preview size set in the camera-open callback. The timer is built with 5 *
     * 1000L and 1000L, and its onFinish calls stop(true). It is stored in recordTimer so that mask
     * state 2, onFinished and onStop can cancel it first.
     */
    private void startRecord() {
        //是否使用系统媒体库录制视频
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            if (getActivity() == null) {
                return;
            }
            // When creation fails, nothing starts and recordTimer keeps its previous value.
            boolean created = WeMediaManager.getInstance().createMediaCodec(getActivity().getApplicationContext(), cameraId, getPreviewWidth(), getPreviewHeight());
            if (created) {
                WeMediaManager.getInstance().start();
                //开启一个5秒钟的计时器
                FaceCountDownTimer timer = new FaceCountDownTimer(5 * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        com.webank.normal.tools.a_2.f(TAG, "recording");
                    }

                    @Override
                    public void onFinish() {
                        com.webank.normal.tools.a_2.f(TAG, "record finish");
                        WeMediaManager.getInstance().stop(true);
                    }
                };
                timer.start();
                recordTimer = timer;
            } else {
                com.webank.normal.tools.a_2.c(TAG, "createMediaCodec failed, not record");
            }
        }
    }

    /**
     * Called when the mask reaches state 2, to return the border to its fixed color before the
     * progress wave is shown.
     */
    private void resetHeadColor() {
        previewFrame.getHeadBorderView().setBorderColor(Color.parseColor("#409eff"));
    }

    //注册返回按键
    private void registerBackKey() {
        // The root view must be focusable in touch mode and hold focus for its key listener to
        // receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_UP of BACK is handled, so one press reports one cancellation.
                // Returning true consumes the event.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // FINISHED is set before the 41000 cancel result is reported, so later upload
                    // or step calls find the flow already ended.
                    FaceLiveFragment.this.faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
                    verifySdk.setIsFinishedVerify(true);
                    if (verifySdk.getWbFaceVerifyResultListener() != null) {
                        WbFaceVerifyResult result = new WbFaceVerifyResult();
                        result.setIsSuccess(false);
                        result.setOrderNo(verifySdk.getOrderNo());
                        result.setSign(null);
                        WbFaceError error = new WbFaceError();
                        error.setDomain("WBFaceErrorDomainNativeProcess");
                        error.setCode("41000");
                        error.setDesc("用户取消");
                        error.setReason("手机返回键：用户验证中取消");
                        result.setError(error);
                        verifySdk.getWbFaceVerifyResultListener().onFinish(result);
                    }
                    // The mask's color sequence is cancelled only while it is in state 0.
                    if (FaceLiveFragment.this.faceLiveState == 0) {
                        FaceLiveFragment.this.previewMask.cancel();
                    }
                    if (FaceLiveFragment.this.getActivity() != null) {
                        FaceLiveFragment.this.getActivity().finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Expects NV21 data already rotated by 90 or 270 degrees, so width and height are swapped. A
     * 640x480 preview produces a 480x640 JPEG at quality 90, which is then decoded back into a
     * Bitmap.
     */
    private Bitmap yuvToBitmap(byte[] data) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.reset();
        // 将摄像头采集到的NV21格式数据转换成jpg格式
        Rect rect = new Rect(0, 0, getPreviewHeight(), getPreviewWidth());
        YuvImage image = new YuvImage(data, ImageFormat.NV21, getPreviewHeight(), getPreviewWidth(), null);
        image.compressToJpeg(rect, 90, stream);

        Bitmap bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());

        try {
            stream.reset();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The tag 1 path, where no rotation is needed; the preview width and height are used as they
     * are.
     */
    private Bitmap yuvToBitmapUnrotated(byte[] data) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        YuvImage image = new YuvImage(data, ImageFormat.NV21, getPreviewWidth(), getPreviewHeight(), null);
        image.compressToJpeg(new Rect(0, 0, getPreviewWidth(), getPreviewHeight()), 90, stream);
        return BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
    }

    /**
     * The last mask state passed to updateCameraConfig. onPreviewFrame2 reads it to decide when to
     * blur and whether FACELIVE detection runs.
     */
    private int cameraState;

    /**
     * Applies per-state parameter changes through weCamera.C. State 0 locks auto white balance.
     * State 1 saves the current exposure compensation in YoutuFaceReflect and drops it to the
     * minimum. State 2 restores the saved value and unlocks white balance. State -1 and any other
     * value only record cameraState. State 2 depends on the backup written in state 1.
     */
    private void updateCameraConfig(int state) {
        cameraState = state;
        if (weCamera != null) {
            g.a_2 configBuilder;
            switch (state) {
                case 0:
                    com.webank.normal.tools.a_2.b(TAG, "IYTMaskStateListener.STATE_START，mWeCamera.updateConfig");
                    configBuilder = new g.a_2();
                    configBuilder.a(new j() {
                        @Override
                        public void a(Camera.Parameters parameters, com.webank.mbank.wecamera.h.e.a_2 cameraConfig) {
                            try {
                                // Kept in try so a failing parameter change does not break the
                                // rest of the configuration update.
                                parameters.setAutoWhiteBalanceLock(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    weCamera.C(configBuilder.b());
                    break;
                case 1:
                    com.webank.normal.tools.a_2.b(TAG, "IYTMaskStateListener.STATE_DETECT_DELAY，mWeCamera.updateConfig");
                    configBuilder = new g.a_2();
                    configBuilder.a(new j() {
                        @Override
                        public void a(Camera.Parameters parameters, com.webank.mbank.wecamera.h.e.a_2 cameraConfig) {
                            int expoOrigin = 0;
                            try {
                                // If reading the value fails, 0 is stored as the backup and is
                                // what state 2 restores.
                                expoOrigin = parameters.getExposureCompensation();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //保存摄像头原始曝光补偿值
                            YoutuFaceReflect.getInstance().FRSetISObackup(expoOrigin);
                            //让摄像头曝光补偿调到最低
                            int expoMin = parameters.getMinExposureCompensation();
                            parameters.setExposureCompensation(expoMin);
                            com.webank.normal.tools.a_2.b(TAG, "CameraPreview,MinExposureCompensation=" + expoMin);
                        }
                    });
                    weCamera.C(configBuilder.b());
                    // nanoTime in microseconds split into seconds and microseconds. For example,
                    // 5123456789 µs gives Timeval(5123, 456789). The clock is monotonic, not wall
                    // time.
                    long isoChangeTime = System.nanoTime() / 1000;
                    Timeval timeval = new Timeval(isoChangeTime / 1000000, (int) (isoChangeTime % 1000000));
                    //记录ISO调整时间
                    YoutuFaceReflect.getInstance().FRSetISOchangeTime(timeval);
                    // The timestamp is taken right after the exposure change is submitted, so it
                    // marks when the change was requested.
                    YoutuFaceReflect.getInstance().FRSetDoingDelayCalc(true);
                    break;
                case 2:
                    com.webank.normal.tools.a_2.b(TAG, "IYTMaskStateListener.STATE_END，mWeCamera.updateConfig");
                    configBuilder = new g.a_2();
                    configBuilder.a(new j() {
                        @Override
                        public void a(Camera.Parameters parameters, com.webank.mbank.wecamera.h.e.a_2 cameraConfig) {
                            // Reads back the value saved in state 1; it is cast to int because
                            // setExposureCompensation takes an int.
                            int expoOrigin = (int) YoutuFaceReflect.getInstance().FRGetISObackup();
                            try {
                                parameters.setExposureCompensation(expoOrigin);
                                parameters.setAutoWhiteBalanceLock(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    weCamera.C(configBuilder.b());
                    break;
                default:
                    break;
            }
        }
    }

    private HomeKeyWatcher screenHelper;


    /**
     * On a home press it reports the same 41000 cancel as the back key, with its own reason text,
     * and finishes the activity passed in. It holds explicit references because, as a static
     * class, it cannot reach the fragment's fields.
     */
    private static class HomeKeyListener implements HomeKeyWatcher.OnHomePressedListener {
        private WbCloudFaceVerifySdk verifySdk;
        private Activity activity;
        private FaceVerifyStatus faceStatus;

        public HomeKeyListener(WbCloudFaceVerifySdk verifySdk, Activity context, FaceVerifyStatus status) {
            this.verifySdk = verifySdk;
            this.activity = context;
            this.faceStatus = status;
        }

        @Override
        public void onHomePressed() {
            com.webank.normal.tools.a_2.c(TAG, "onHomePressed");
            faceStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            verifySdk.setIsFinishedVerify(true);
            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(false);
                result.setOrderNo(verifySdk.getOrderNo());
                result.setSign(null);
                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41000");
                error.setDesc("用户取消");
                error.setReason("手机home键：用户验证中取消");
                result.setError(error);
                verifySdk.getWbFaceVerifyResultListener().onFinish(result);
            }
            activity.finish();
        }

        @Override
        public void onHomeLongPressed() {
            com.webank.normal.tools.a_2.c(TAG, "onHomeLongPressed");
        }
    }

    /**
     * Goes through the shared errorInfo into handleErrorInfo, where the code picks the branch. -1
     * and -2 become 41003 unless bestPicPending is set, and -10 becomes 41006.
     */
    private void reportError(int CRITICAL_FAIL, String msg) {
        errorInfo.setErrorCode(CRITICAL_FAIL);
        errorInfo.setErrorMsg(msg);
        com.webank.normal.tools.a_2.c(TAG, msg);
        handleErrorInfo(errorInfo);
    }


    /**
     * Only 0 (View.VISIBLE) shows the tip; any other value hides it as GONE. Passing
     * View.INVISIBLE would therefore also give GONE.
     */
    private void setBottomTipVisible(final int visibility) {
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                bottomTipLayout.setVisibility(visibility == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * meteringSupported gates setMeteringAreas. A camera reporting zero metering areas gets no
     * area updates at all.
     */
    private void checkMeteringSupport(Camera.Parameters parameters) {
        int maxNumMetering = parameters.getMaxNumMeteringAreas();
        com.webank.normal.tools.a_2.b(TAG, "onResume,getMaxNumMeteringAreas=" + maxNumMetering);
        meteringSupported = maxNumMetering > 0;
    }

    /**
     * Returns 0 while detached, which as a color is fully transparent, instead of reading
     * resources without an activity.
     */
    private int getColorCompat(int resid) {
        if (!isAdded()) {
            com.webank.normal.tools.a_2.c(TAG, "the faceRecordFragment is not attached to Activity");
            return 0;
        }
        return getResources().getColor(resid);
    }

    /**
     * Applies only when Build.MODEL is "M5". The display orientation is (360 - (orientation +
     * rotation) % 360) % 360. Orientation 270 with rotation 0 gives 90; orientation 270 with
     * rotation 90 gives 0. It also forces cameraFacing to 1.
     */
    private void adjustDisplayOrientation(Camera camera, int cameraOrientation) {
        if (Build.MODEL.equals("M5")) {
            android.view.Display mDisplay = ((WindowManager) getActivity().getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();
            int degrees = 0;
            switch (mDisplay.getRotation()) {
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
                default:
                    break;
            }
            cameraFacing = 1;
            camera.setDisplayOrientation((360 - (cameraOrientation + degrees) % 360) % 360);
        }
    }

    /**
     * Does nothing while a handler exists. quitPreviewThread nulls the handler, so a retry through
     * onPreview can build a fresh thread.
     */
    private void startPreviewThread(YTPreviewHandlerThread.IUploadListener uploadListener,
                                    YTPreviewHandlerThread.ISetCameraParameterListener parameterListener) {
        if (previewHandler == null) {
            previewThread = new YTPreviewHandlerThread("previewThread", uploadListener, parameterListener);
            previewThread.start();
            previewHandler = new Handler(previewThread.getLooper(), previewThread);
        }
    }

    /**
     * Returns an empty string while detached, so error text set during teardown becomes "" rather
     * than throwing.
     */
    private String getStringCompat(int resid) {
        if (!isAdded()) {
            com.webank.normal.tools.a_2.c(TAG, "the faceRecordFragment is not attached to Activity");
            return "";
        }
        return getResources().getString(resid);
    }

    private FaceVerifyStatus faceVerifyStatus;
    //是否已经显示过模糊的最后一帧
    private boolean blurDone;

    /**
     * On the first frame after the mask enters state 1, a blurred copy of that frame is shown.
     * blurDone is never reset in this class, so this happens once per fragment. The method then
     * chooses whether the frame goes to the face detector.
     */
    private void onPreviewFrame2(com.webank.mbank.wecamera.j.a_2 frame) {
        int curState = cameraState;
        if (curState == 1) {
            if (!blurDone) {
                // Blurring is skipped below API 17. blurDone is still set, so the check is not
                // repeated on every frame.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    showBlurredLastPic(frame.a());
                } else {
                    com.webank.normal.tools.a_2.c(TAG, "android version is below 17! CANT BLUR!");
                }
                blurDone = true;
            }
        }

        FaceVerifyStatus.Step current = faceVerifyStatus.getCurrentStep();
        if (null != current) {
            boolean needDetect = false;
            //只有在活体检测的STATE_START状态下，才进行检测
            if (FaceVerifyConfig.getInstance().needDetectFaceInReflect() && current.equals(FaceVerifyStatus.Step.FACELIVE)) {
                if (cameraState == 0) {
                    long currentTime = System.currentTimeMillis();
                    long last = lastDetectTime;
                    if (last == 0L) {
                        lastDetectTime = currentTime;
                    } else {
                        long duration = currentTime - last;
                        if (duration >= 100) {
                            lastDetectTime = currentTime;
                            needDetect = true;
                        }
                    }
                    //每过3帧检测一次
                    frameCounter++;
                    if (frameCounter % 3 == 0) {
                        needDetect = true;
                        lastDetectTime = currentTime;
                    }
                }
            }
            // PREVIEW, FINDFACE and LIVEPREPARE run detection on every frame. FACELIVE does so
            // only on throttled frames in state 0.
            if (current.equals(FaceVerifyStatus.Step.PREVIEW) || current.equals(FaceVerifyStatus.Step.FINDFACE)
                    || (current.equals(FaceVerifyStatus.Step.FACELIVE) && needDetect
                    && cameraState == 0) || current.equals(FaceVerifyStatus.Step.LIVEPREPARE)) {
                faceDetector.detect(frame.a(), getPreviewWidth(), getPreviewHeight());
            }
        } else {
            com.webank.normal.tools.a_2.c(TAG, "faceVerifyStatus.getmCurrentStep()=null");
        }
    }

    /**
     * Does nothing once the step is FINISHED. isUploadError is true when the video failed its size
     * check, has no path, was not checked, or video upload is off. The compare type picks the
     * request: "sourceImage" sends the source photo to the facecompare URL, "none" switches to the
     * lightdifflive upload URL, and any other value uses facecompare without a source photo.
     */
    private void startFaceUpload(boolean isUploadError) {
        if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            com.webank.normal.tools.a_2.b(TAG, "On finish Step,No more works!");
            return;
        }
        com.webank.normal.tools.a_2.b(TAG, "startFaceUplaod!");
        String videoPath = verifySdk.getVideoPath();
        String picPath = verifySdk.getPicPath();
        com.webank.normal.tools.a_2.b("livili", "startFaceUplaod! upload pic path:" + picPath);
        String lightDiffScore = verifySdk.getLightDiffScore();
        //如果活体状态中没有获取到环境光 则上传默认值
        if (TextUtils.isEmpty(lightLux) || lightLux.equals("0")) {
            com.webank.normal.tools.a_2.k(TAG, "lightDiffLux is null/zero! set default value!");
            lightLux = "300";
        }
        String compareType = verifySdk.getCompareType();
        boolean sensitiveMode = verifySdk.isDesensitizationMode();
        String url = "api/lightdiff/facecompare";
        if (compareType.equals("sourceImage")) {
            GetFaceCompareResultReflectMode.requestSrcExec(url, sensitiveMode, verifySdk.getSrcPhotoType(), verifySdk.getSrcPhotoString(), isUploadError,
                    verifySdk.isHasUserInfo(), picPath, videoPath, uploadKey, lightLux, lightDiffScore,
                    new ReflectUploadCallback(this, picPath));
        } else {
            if (compareType.equals("none")) {
                url = "api/lightdifflive/upload";
            }
            GetFaceCompareResultReflectMode.requestExec(url, compareType, sensitiveMode, isUploadError,
                    picPath, videoPath, uploadKey, lightLux, lightDiffScore,
                    new ReflectUploadCallbackAlt(this, picPath));
        }
    }

    // 活体结束且拿到上传参数后才可上传
    private boolean canUpload() {
        // Both flags are set once and never cleared here, so after both become true every later
        // call returns true.
        return uploadReady && liveEnded;
    }

    /**
     * Order matters. initViews sets weCameraView and resets errorInfo, which initCamera then uses.
     * initDetector must create faceDetector before the camera-open callback calls setFrameWidth.
     */
    private void initAll() {
        initViews();
        initDetector();
        initCamera();
    }

    /**
     * Converts the engine's rectangle to screen coordinates for the current preview size, then
     * into the metering coordinate space of the preview frame. It uses weight 1000, the top of
     * Camera.Area's 1–1000 weight range, and applies the area from inside a Runnable.
     */
    private void setMeteringArea(Rect screenRectOld) {
        Rect newScreenRect = YTUtils.trans2ScreenRect(getActivity().getApplicationContext(), getPreviewWidth(), getPreviewHeight(), screenRectOld);
        com.webank.normal.tools.a_2.c(TAG, "setMeteringAreasIfNeeded*** new screenRect left=" + newScreenRect.left + ", top=" + newScreenRect.top
                + ",right=" + newScreenRect.right + ", bottom=" + newScreenRect.bottom);

        Rect meteringAreaRect = YTUtils.translateToMeteringAreaCoordinate(previewFrame.getWidth()
                , previewFrame.getHeight(), newScreenRect);
        final List<Camera.Area> areas = new ArrayList<>();
        Camera.Area area = new Camera.Area(meteringAreaRect, 1000);
        areas.add(area);
        com.webank.normal.tools.a_2.c(TAG, "setMeteringAreasIfNeeded meteringAreaRect left=" + meteringAreaRect.left + ", top=" + meteringAreaRect.top
                + ",right=" + meteringAreaRect.right + ", bottom=" + meteringAreaRect.bottom);
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                com.webank.normal.tools.a_2.c(TAG, "onDrawRect setMeteringRect threadName=" + Thread.currentThread().getName());
                setMeteringAreas(areas);
            }
        });
    }

    private void initViews() {
        previewFrame = (PreviewFrameLayout) findChild(R.id.wbcf_live_preview_layout);
        if (FaceVerifyConfig.getInstance().displayInfoInUI()) {
            previewFrame.getHeadBorderView().setDebugMode(true);
        }
        previewMask = (YTPreviewMask) findChild(R.id.wbcf_live_preview_mask);

        luxText = (TextView) findChild(R.id.luxTv);
        pyrText = (TextView) findChild(R.id.pyrTv);
        percentText = (TextView) findChild(R.id.percentTv);


        previewFrame.getHeadBorderView().setLineColor(getActivity().getResources().getColor(R.color.wbcf_white));
        // The cast makes the division floating point: (double) 4 / 3 is about 1.333, whereas 4 / 3
        // would be 1.
        previewFrame.setAspectRatio((double) 4 / 3);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (commandView = (View) findChild(R.id.wbcf_command_height)).getLayoutParams();

        int left = commandView.getLeft();
        int top = HeadBorderView.getHeadRect(getActivity()).top;
        com.webank.normal.tools.a_2.b(TAG, "origin top=" + top);
        // Moves the command text up by 11% of the head rectangle's top. A top of 500 gives a
        // distance of 55 and a final top of 445. The int cast truncates the fraction.
        float percent = 0.11f;
        int distance = (int) (top * percent);
        top = top - distance;
        com.webank.normal.tools.a_2.b(TAG, "distance=" + distance + "; final top=" + top);
        int right = commandView.getRight();
        int bottom = commandView.getBottom();
        params.setMargins(left, top, right, bottom);
        commandView.setLayoutParams(params);

        tipText = (TextView) findChild(R.id.wbcf_live_tip_tv);

        //设置光线提示的边距
        RelativeLayout.LayoutParams lightTopParams = (RelativeLayout.LayoutParams) (lightView = (View) findChild(R.id.wbcf_light_height)).getLayoutParams();
        int lightLeft = lightView.getLeft();
        // The light tip starts right under the head rectangle, which is the bottom edge of the
        // same rectangle used for the command view.
        int lightTop = HeadBorderView.getHeadRect(getActivity()).bottom;
        com.webank.normal.tools.a_2.b(TAG, "light top=" + lightTop);
        int lightRight = lightView.getRight();
        int lightBottom = lightView.getBottom();
        lightTopParams.setMargins(lightLeft, lightTop, lightRight, lightBottom);
        lightView.setLayoutParams(lightTopParams);

        bottomTipLayout = (LinearLayout) findChild(R.id.wbcf_bottom_tip);
        backIcon = (ImageView) findChild(R.id.wbcf_live_back);
        lightIcon = (ImageView) findChild(R.id.wbcf_light_icon);

        // "white" mode tints the back and light icons. mutate() gives each icon its own drawable
        // state, so the tint does not spread to other users of the same resource. "custom" mode
        // only changes the mask color.
        if (verifySdk.getColorMode().equals("white")) {
            previewFrame.getHeadBorderView().setMaskColor(getColorCompat(R.color.wbcf_white));
            Drawable backDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.mipmap.wbcf_back)).mutate();
            DrawableCompat.setTint(backDrawable, getColorCompat(R.color.wbcf_black_text));
            backIcon.setImageDrawable(backDrawable);
            Drawable lightDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.mipmap.wbcf_light_icon)).mutate();
            DrawableCompat.setTint(lightDrawable, getColorCompat(R.color.wbcf_light_tint_color));
            lightIcon.setImageDrawable(lightDrawable);
        } else if (verifySdk.getColorMode().equals("custom")) {
            previewFrame.getHeadBorderView().setMaskColor(getColorCompat(R.color.wbcf_custom_verify_bg));
        }

        // WeMediaManager is initialised here, before the camera is built, because the camera-open
        // callback later asks it for the H.264 path.
        WeMediaManager.getInstance().init(getActivity().getApplicationContext());
        weCameraView = previewFrame.getCameraView();
        // Clears any code left from an earlier session before camera callbacks write into
        // errorInfo.
        errorInfo.reset();
    }

    /**
     * Builds the detector with a no-face listener. The listener resets a liveness attempt when the
     * face is lost, unless the mask has already reached state 1 or 2, where the challenge
     * continues.
     */
    private void initDetector() {
        WbCloudFaceNoFaceListener noFaceListener =
                new WbCloudFaceNoFaceListener() {
                    @Override
                    public void onDetectNoFaceInFaceLive() {
                        com.webank.normal.thread.a_2.b(new Runnable() {
                            @Override
                            public void run() {
                                com.webank.normal.tools.a_2.c(TAG, "FaceLiveFragment onDetectNoFaceInFaceLive mState=" + faceLiveState);
                                if (faceLiveState == 2 || faceLiveState == 1) {
                                    com.webank.normal.tools.a_2.b(TAG, "mState=" + faceLiveState + ",no need reset");
                                    return;
                                }
                                // The mask is hidden during the reset and shown again afterwards,
                                // so its cancelled sequence is not visible mid-way.
                                previewMask.setVisibility(View.INVISIBLE);
                                faceLiveState = -1;
                                // With -1, updateCameraConfig only records cameraState. This also
                                // stops FACELIVE detection, which requires cameraState 0.
                                updateCameraConfig(faceLiveState);
                                previewThread.setState(faceLiveState);
                                previewMask.cancel();
                                //MediaCodec录制模式
                                if (FaceVerifyConfig.getInstance().useMediaCodec()) {
                                    // Recording is stopped with false here, unlike the true used
                                    // when the live check ends. The partial H.264 file is then
                                    // deleted so a later recording does not reuse it.
                                    WeMediaManager.getInstance().stop(false);

                                    //删除先前的h.264录制文件
                                    String mCurrentH264File = getVideoPath();
                                    if (mCurrentH264File != null) {
                                        File oldFile = new File(mCurrentH264File);
                                        if (oldFile.exists()) {
                                            com.webank.normal.tools.a_2.b("livili", "old video exist!");
                                            if (!oldFile.delete()) {
                                                com.webank.normal.tools.a_2.c("livili", "old video  detele failed!");
                                            } else {
                                                com.webank.normal.tools.a_2.b("livili", "old video detele!");
                                            }
                                        }
                                    }
                                }
                                previewMask.setVisibility(View.VISIBLE);
                                YTUtils.setAppBrightness(getActivity(), 255);

                                // Returning to FINDFACE restarts the face-in-frame search, which
                                // onPreviewFrame2 detects on every frame.
                                faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINDFACE);
                            }
                        });
                    }
                };
        faceDetector = new FaceDetector(getActivity().getApplicationContext(), noFaceListener);
        faceDetector.setFaceVerifyStatus(faceVerifyStatus);
        faceDetector.setFaceActionCallback(this);
        faceDetector.init();
    }

    /**
     * Runs on frameExecutor. Frames are dropped when there is no engine handler or the mask has
     * reached state 2. The Bundle carries the frame bytes, the two size values and angle under
     * what = 1. angle is never changed in this class, so 0 is sent.
     */
    private void sendFrameToHandler(com.webank.mbank.wecamera.j.a_2 frame) {
        Handler handler = previewHandler;
        if (handler == null || faceLiveState == 2) {
            //活体已结束，不需要进行图片的解析
            return;
        }
        // Message.obtain takes a message from the shared pool instead of allocating one per frame.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putByteArray("frame_data",
                frame.a());
        bundle.putInt("width", frame.b().a);
        bundle.putInt("height", frame.b().b);
        bundle.putDouble("angle", angle);
        message.setData(bundle);
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * Picks the conversion by the config tag: 6 rotates 90 degrees, 5 rotates 90 and mirrors, 7
     * rotates 270 and mirrors, 1 uses the frame unrotated, and any other tag shows nothing. The
     * mirrored branches blur and show the image themselves and return. If their rotated bitmap is
     * null, they fall through to the shared null log.
     */
    private void showBlurredLastPic(byte[] frame_data) {
        //使用yuv得到bitmap，再经过旋转和模糊处理
        Bitmap bitmap = null;
        com.webank.normal.tools.a_2.b(TAG, "showLastPic");
        switch (FaceVerifyConfig.getInstance().getTag()) {
            case 6:
                com.webank.normal.tools.a_2.b(TAG, "showLastPic ROTATE_CLOCKWISE_90");
                bitmap = yuvToBitmap(Util.rotateNV21Degree90(frame_data, getPreviewWidth(), getPreviewHeight()));
                break;
            case 5:
                com.webank.normal.tools.a_2.b(TAG, "showLastPic ROTATE_CLOCKWISE_90_MIRROR");
                Bitmap rotatedTempBitmapMirrorRotate90 = yuvToBitmap(Util.rotateNV21Degree90(frame_data, getPreviewWidth(), getPreviewHeight()));
                if (rotatedTempBitmapMirrorRotate90 != null) {
                    Matrix mirrorMatrix1 = new Matrix();
                    // A scale of -1 on x flips the image horizontally. createBitmap applies the
                    // matrix with filtering on.
                    mirrorMatrix1.postScale(-1, 1);
                    Bitmap rotateTemp1 = Bitmap.createBitmap(rotatedTempBitmapMirrorRotate90, 0, 0, rotatedTempBitmapMirrorRotate90.getWidth(), rotatedTempBitmapMirrorRotate90.getHeight(), mirrorMatrix1, true);
                    bitmap = BlurUtils.blur(getActivity().getApplicationContext(), rotateTemp1);
                    if (bitmap != null) {
                        showBlurImage(bitmap);
                    } else {
                        com.webank.normal.tools.a_2.c(TAG, "showLastPic blur is null");
                    }
                    return;
                }
                break;
            case 7:
                com.webank.normal.tools.a_2.b(TAG, "showLastPic ROTATE_CLOCKWISE_270_MIRROR");
                byte[] temp = TFUtils.rotateNV21Degree270(frame_data, getPreviewWidth(), getPreviewHeight());
                Bitmap rotatedTempBitmapMirrorRotate270 = yuvToBitmap(temp);
                if (rotatedTempBitmapMirrorRotate270 != null) {
                    Matrix mirrorMatrix1 = new Matrix();
                    mirrorMatrix1.postScale(-1, 1);
                    Bitmap rotateTemp1 = Bitmap.createBitmap(rotatedTempBitmapMirrorRotate270, 0, 0, rotatedTempBitmapMirrorRotate270.getWidth(), rotatedTempBitmapMirrorRotate270.getHeight(), mirrorMatrix1, true);
                    bitmap = BlurUtils.blur(getActivity().getApplicationContext(), rotateTemp1);
                    if (bitmap != null) {
                        showBlurImage(bitmap);
                    } else {
                        com.webank.normal.tools.a_2.c(TAG, "showLastPic blur is null");
                    }
                    return;
                }
                break;
            case 1:
                com.webank.normal.tools.a_2.b(TAG, "showLastPic ROTATE_CLOCKWISE_0");
                bitmap = yuvToBitmapUnrotated(frame_data);
                break;
            default:
                return;
        }
        if (bitmap != null) {
            bitmap = BlurUtils.blur(getActivity().getApplicationContext(), bitmap);
            if (bitmap != null) {
                showBlurImage(bitmap);
            } else {
                com.webank.normal.tools.a_2.c(TAG, "showLastPic blur is null");
            }
        } else {
            com.webank.normal.tools.a_2.c(TAG, "onPreviewFrame bitmap is null");
        }
    }

    /**
     * Built by initCamera. Camera parameter changes elsewhere in this class go through its C
     * method with a one-off config from g.a_2.
     */
    private com.webank.mbank.wecamera.c_2 weCamera;
    /**
     * Passed to weCamera.u in initCamera and to weCamera.B in onStop, so it must be the same
     * instance in both calls.
     */
    private com.webank.mbank.wecamera.a_2 cameraListener;

    private boolean meteringSupported;
    /**
     * Stored as a field because the parameter callback in setMeteringAreas reads it when the
     * update is applied.
     */
    private List<Camera.Area> meteringAreas;

    /**
     * Builds four parts in order: the frame callback, the error mapping, the camera configuration
     * built into weCamera, and the open listener passed to weCamera.u. The open listener fills in
     * preview size, cameraId, orientation and the recorder path that the rest of the class depends
     * on.
     */
    private void initCamera() {

        com.webank.normal.tools.a_2.b(TAG, "initCamera");
        //step 1：
        //Camera Preview 回调
        com.webank.mbank.wecamera.j.d_2 onPreviewFrame = new com.webank.mbank.wecamera.j.d_2() {
            @Override
            public void a(final com.webank.mbank.wecamera.j.a_2 frame) {

                onPreviewFrame2(frame);
                //视频录制
                uploadExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        WeMediaManager.getInstance().onPreviewFrame(frame.a(), frame.b().a, frame.b().b);
                    }
                });
                frameExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        sendFrameToHandler(frame);
                    }
                });
            }
        };

        //step 2：
        //相机错误回调
        com.webank.normal.tools.a_2.b(TAG, "初始化相机错误回调");
        com.webank.mbank.wecamera.error.a_2 cameraErrorCallback =
                new com.webank.mbank.wecamera.error.a_2() {
                    @Override
                    public void a(CameraException e) {

                        // Camera error codes 1, 11 and 21 become -1, and 3 becomes -2.
                        // handleErrorInfo turns both into the 41003 open/preview failure. Other
                        // codes are only printed.
                        int code = e.code();
                        switch (code) {
                            case 1:
                                reportError(-1, e.message());
                                break;
                            case 3:
                                reportError(-2, e.message());
                                break;
                            case 11:
                            case 21:
                                reportError(-1, e.message());
                                break;
                            default:
                                e.printStackTrace();
                                break;
                        }
                    }
                };

        //step 3:
        //wecamera 配置
        com.webank.normal.tools.a_2.b(TAG, "初始化相机配置");
        com.webank.mbank.wecamera.d_2 configBuilder =
                new com.webank.mbank.wecamera.d_2(getActivity().getApplicationContext());
        configBuilder.d(CameraFacing.FRONT);
        configBuilder.g(weCameraView);
        configBuilder.l(com.webank.mbank.wecamera.h.c_2.a());
        configBuilder.h(cameraLogger);
        configBuilder.c(cameraErrorCallback);
        configBuilder.j(ScaleType.CROP_CENTER);
        configBuilder.k(com.webank.mbank.wecamera.config.h.b_2.b(
                new PrimarySelector(),
                new SecondarySelector()));
        configBuilder.f(com.webank.mbank.wecamera.config.h.b_2.b(
                new PrimaryModeSelector(),
                new SecondaryModeSelector()));
        configBuilder.e(com.webank.mbank.wecamera.config.h.b_2.b(
                new ScreenSelector(getActivity()),
                com.webank.mbank.wecamera.config.h.c_2.b()));
        configBuilder.i(onPreviewFrame);
        configBuilder.a(new j() {
            @Override
            public void a(Camera.Parameters parameters, com.webank.mbank.wecamera.h.e.a_2 cameraConfig) {
                // NV21 is required by the YuvImage conversions and NV21 rotations in
                // showBlurredLastPic.
                parameters.setPreviewFormat(ImageFormat.NV21);
            }
        });
        configBuilder.a(new j() {

            @Override
            public void a(Camera.Parameters parameters, com.webank.mbank.wecamera.h.e.a_2 cameraConfig) {
                //摄像头Focus区域设置
                if (parameters.getMaxNumFocusAreas() > 0) {
                    com.webank.normal.tools.a_2.b(TAG, "camera support set FocusAreas");
                    List<Camera.Area> areas = new ArrayList<>();
                    Rect area = HeadBorderView.getHeadRect(getActivity());
                    Camera.Area ca2 = new Camera.Area(area, 900);
                    areas.add(ca2);
                    parameters.setFocusAreas(areas);
                }
            }
        });
        weCamera = configBuilder.b();

        //step 4:
        //相机打开回调
        com.webank.normal.tools.a_2.b(TAG, "初始化并注册相机适配器");
        cameraListener = new com.webank.mbank.wecamera.a_2() {

            @Override
            public void a(com.webank.mbank.wecamera.h.a_2 camera) {
                // Reports code 0 with "success". handleErrorInfo's default branch then sets
                // bestPicPending, so later -1 or -2 errors are only logged.
                super.a(camera);
                errorInfo.setErrorCode(0);
                errorInfo.setErrorMsg("success");
                FaceLiveFragment.this.handleErrorInfo(errorInfo);
            }

            @Override
            public void f(com.webank.mbank.wecamera.h.a_2 camera, com.webank.mbank.wecamera.h.d_2 cameraInfo, CameraConfig configuration) {
                super.f(camera, cameraInfo, configuration);
                com.webank.normal.tools.a_2.b(TAG, "cameraOpened ,previewSize=" + configuration.j().toString());

                // The width comes from c() and the height from b() of the configured preview size.
                // The detector gets the width right away.
                previewWidth = configuration.j().c();
                previewHeight = configuration.j().b();
                faceDetector.setFrameWidth(previewWidth);
                com.webank.mbank.wecamera.h.e.a_2 wecameraInfo = (com.webank.mbank.wecamera.h.e.a_2) cameraInfo;
                // cameraId is needed by startRecord and by Camera.getCameraInfo just below.
                cameraId = wecameraInfo.c();
                checkMeteringSupport(wecameraInfo.a().getParameters());
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);

                cameraFacing = info.facing;
                cameraOrientation = info.orientation;
                com.webank.normal.tools.a_2.b(TAG, "cameraInfo.orientation =" + info.orientation);
                adjustDisplayOrientation(wecameraInfo.a(), cameraOrientation);

                // setCameraFacing always receives 1, while setCurCameraFacing receives the facing
                // actually reported.
                FaceVerifyConfig.getInstance().setCameraFacing(1);
                FaceVerifyConfig.getInstance().setCurCameraFacing(cameraFacing);
                FaceVerifyConfig.getInstance().setCameraOrientation(cameraOrientation);

                int mTag = FaceVerifyConfig.getInstance().getTag();
                com.webank.normal.tools.a_2.b(TAG, "cameraOpened ,tag=" + mTag);
                previewThread.setTag(mTag);
                int mAngle;
                // Tag 7 is sent as rotation "90" and every other tag as "270".
                if (mTag == 7) {
                    com.webank.normal.tools.a_2.b(TAG, "ROTATE 90");
                    mAngle = 90;
                } else {
                    com.webank.normal.tools.a_2.b(TAG, "ROTATE 270");
                    mAngle = 270;
                }

                Param.setRolateInfo(String.valueOf(mAngle));
                // Passes the now-known preview size to previewFrame inside a Runnable.
                setPreviewSize();

                if (FaceVerifyConfig.getInstance().useMediaCodec()) {
                    // Without MediaCodec mode, h264Path stays null, so checkRecordFile takes its
                    // null-path branch.
                    h264Path = WeMediaManager.getInstance().getH264Path();
                }
            }

        };

        com.webank.normal.tools.a_2.b(TAG, " mWeCamera.registerCameraListener");
        weCamera.u(cameraListener);
    }

    private int getPreviewWidth() {
        return previewWidth;
    }

    private int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * Skips the call when the activity is gone or finishing. faceData is converted with
     * TFUtils.toBytes and Base64 DEFAULT, which wraps lines. On any exception faceByte stays null
     * and the flow continues. It then either opens the result fragment or reports success to the
     * listener and finishes the activity.
     */
    final void goToSuccessPage(String faceData) {
        if (getActivity() == null) {
            com.webank.normal.tools.a_2.b(TAG, "successToResultPage Activity is null");
            return;
        }
        if (getActivity().isFinishing()) {
            com.webank.normal.tools.a_2.b(TAG, "successToResultPage Activity is finishing!");
            return;
        }
        com.webank.normal.tools.a_2.b(TAG, "successToResultPage");

        String faceByte = null;
        try {
            byte[] byteFace = TFUtils.toBytes(faceData);
            faceByte = Base64.encodeToString(byteFace, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            com.webank.normal.tools.a_2.c(TAG, "返回base64 string exception：" + e.getMessage());
        }

        if (verifySdk.isShowSuccessPage()) {
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", true);
            resultBundle.putBoolean("faceLocalError", false);

            resultBundle.putString("faceCode", errorCode);
            resultBundle.putString("faceMsg", errorMsg);

            resultBundle.putString("sign", sign);
            resultBundle.putString("isRetry", retryFlag);

            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);
            resultBundle.putString("userImageString", faceByte);
            //进入结果页面
            ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.FragmentType.FaceResultFragment, resultBundle);
        } else {
            verifySdk.setIsFinishedVerify(true);
            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(true);
                result.setOrderNo(verifySdk.getOrderNo());
                result.setSign(sign);
                result.setLiveRate(liveRate);
                result.setSimilarity(similarity);
                result.setUserImageString(faceByte);
                result.setError(null);
                verifySdk.getWbFaceVerifyResultListener().onFinish(result);
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Null unless MediaCodec mode is on and the camera has opened.
     */
    private String getVideoPath() {
        return h264Path;
    }

    /**
     * Maps the engine's v, d, i, w and e levels onto a_2's j, b, f, k and c methods, in that
     * order.
     */
    static class FaceLiveLoggerAdapter implements YTFaceLiveLogger.IFaceLiveLogger {
        @Override
        public void v(String tag, String msg) {
            com.webank.normal.tools.a_2.j(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            com.webank.normal.tools.a_2.b(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            com.webank.normal.tools.a_2.f(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            com.webank.normal.tools.a_2.k(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            com.webank.normal.tools.a_2.c(tag, msg);
        }
    }

    /**
     * Uses loose time regulation, routes engine logs through the adapter and starts the engine
     * thread with two listeners. The first receives the result key or an error. The second
     * receives metering rectangles from the engine.
     */
    private void initYoutuEngine() {
        YoutuFaceReflect.getInstance().FRSetTimeRegulationStrength(YoutuFaceReflect.TIME_REGULATION_LOOSE);
        YTFaceLiveLogger.enableLog();
        YTFaceLiveLogger.setLog(new FaceLiveLoggerAdapter());
        startPreviewThread(new YTPreviewHandlerThread.IUploadListener() {//上层数据回调
            @Override
            public void onUpload(String uvCodeString, DataPack dataPack) {
                com.webank.normal.tools.a_2.b(TAG, "onUpload");
                // The engine's code string becomes the upload key. If the mask already ended, the
                // flow moves to UPLOAD; otherwise state 2 in startFaceLive does it.
                uploadKey = uvCodeString;
                uploadReady = true;
                if (canUpload()) {
                    com.webank.normal.tools.a_2.b(TAG, "onUpload end go to upload");
                    faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.UPLOAD);
                }

                // The engine is finished either way, so the mask is hidden and its thread is quit.
                hideMask();
                quitPreviewThread();
            }

            @Override
            public void onError(int errorCode, String desc) {

                com.webank.normal.tools.a_2.c(TAG, "on Error:" + errorCode);
                // Sets both the user text and the reason code. An unlisted code leaves both fields
                // with their previous values.
                switch (errorCode) {
                    case -1450:
                        errorShowMsg = "光线太强，请到室内识别";
                        errorMsg = "AG_HIGH_LIGHT";
                        break;
                    case -1490:
                        errorShowMsg = "请勿移动人脸，保持正脸对框";
                        errorMsg = "AG_TIME_MISMATCH";
                        break;
                    case -1493:
                    case -1492:
                        errorShowMsg = "运行资源不足，请清理重试";
                        errorMsg = "AG_NO_FRAMES";
                        break;
                    case -1491:
                        errorShowMsg = "未找到人脸";
                        errorMsg = "AG_NO_FACE";
                        break;
                    case -1495:
                        errorShowMsg = "请勿移动人脸，保持正脸对框";
                        errorMsg = "AG_FACE_OUTOFSCREEN_C";
                        break;
                    case -1494:
                        errorShowMsg = "相机参数设置失败";
                        errorMsg = "AG_DELAY_ERROR";
                        break;
                    case -1496:
                        errorShowMsg = "网络开小差了，请重试";
                        errorMsg = "AG_GROUNDTRUTH_BUG";
                        break;
                    case -1497:
                        errorShowMsg = "疑似攻击行为";
                        errorMsg = "AG_INTENSITY_ERROR";
                        break;
                    case -1498:
                        errorShowMsg = "疑似攻击行为";
                        errorMsg = "AG_HIGH_COLORTIME";
                        break;
                    default:
                        break;
                }
                //以下几种返回值仍然继续上传，其他问题直接进入失败页
                if (errorCode == -1490 || errorCode == -1492 ||
                        errorCode == -1497 || errorCode == -1498
                        || errorCode == -1450) {
                    FaceLiveFragment.this.uploadReady = true;
                    FaceLiveFragment.this.uploadKey = desc;
                    if (FaceLiveFragment.this.canUpload()) {
                        com.webank.normal.tools.a_2.b(TAG, "onUpload end go to upload");
                        FaceLiveFragment.this.faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.UPLOAD);
                    }
                } else {
                    FaceLiveFragment.this.errorCode = "41009";
                    // For -1491 the reason becomes "AG_NO_FACE,-1491". For an unlisted code such
                    // as -1499 with errorMsg never set, string concatenation gives "null,-1499".
                    errorMsg = errorMsg + "," + String.valueOf(errorCode);
                    com.webank.normal.thread.a_2.b(new Runnable() {
                        @Override
                        public void run() {
                            // The progress wave finishes over 1000 first, and the fail page opens
                            // only from its finish listener.
                            int covertCount = 1000;
                            previewFrame.getDynamicWave().finishWave(covertCount, new DynamicWave.OnFinishListener() {
                                @Override
                                public void onFinish() {
                                    goToFailPage("WBFaceErrorDomainNativeProcess");
                                }
                            });
                        }
                    });
                }
                FaceLiveFragment.this.hideMask();
                FaceLiveFragment.this.quitPreviewThread();
            }
        }, new YTPreviewHandlerThread.ISetCameraParameterListener() {
            @Override
            public void onSetMeteringAreas(Rect meteringAreaRect, float YTFaceLiveState, float YTResultCode, float videoTime) {
                com.webank.normal.tools.a_2.c(TAG, "onDrawRect threadName=" + Thread.currentThread().getName());
                // Only the rectangle is passed on; the state, result code and video time values
                // are not read here.
                setMeteringArea(meteringAreaRect);
            }

            @Override
            public void onNoFace() {
                com.webank.normal.tools.a_2.c(TAG, "onDrawRect no face ,threadName=" + Thread.currentThread().getName());
            }
        });
    }

    /**
     * FINISHED is set at once, so startFaceUpload and later step calls stop before the fail page
     * opens inside the Runnable.
     */
    private void failCameraStart(final String domain) {
        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);

        com.webank.normal.tools.a_2.b(TAG, "camera fail, need trans thread");
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                goToFailPage(domain);
            }
        });
    }

    private void hideMask() {
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                previewMask.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Nulls previewHandler so sendFrameToHandler stops sending and startPreviewThread may create a
     * new thread.
     */
    private void quitPreviewThread() {
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                if (previewThread != null) {
                    previewThread.quit();
                    previewHandler = null;
                }
            }
        });
    }

    /**
     * Initialises the engine with FRInit(true) and starts the mask's color sequence. State changes
     * drive the camera and the engine, and each tick forwards the index range to the engine
     * thread.
     */
    private void startFaceLive() {
        com.webank.normal.tools.a_2.c(TAG, "startFaceLive");
        YoutuFaceReflect.getInstance().FRInit(true);
        previewMask.startChangeColor(new IYTMaskStateListener() {
            @Override
            public void onStateChanged(int state) {
                // Late mask callbacks after the activity is gone or finishing are ignored.
                if (getActivity() == null) {
                    com.webank.normal.tools.a_2.b(TAG, "mPreviewMask onStateChanged getActivity is null");
                    return;
                }
                if (getActivity().isFinishing()) {
                    com.webank.normal.tools.a_2.b(TAG, "mPreviewMask onStateChanged Activity is finishing!");
                    return;
                }
                com.webank.normal.tools.a_2.c(TAG, "onStateChanged state=" + state);
                // cameraState is updated before faceLiveState, though both end up equal to the
                // same state.
                updateCameraConfig(state);
                faceLiveState = state;
                // Without an engine thread nothing below runs, including the state-2 handling that
                // sets liveEnded.
                if (previewThread == null) {
                    return;
                }
                previewThread.setState(state);
                if (state == 2) {
                    com.webank.normal.tools.a_2.b(TAG, "IYTMaskStateListener.STATE_END!");
                    if (FaceVerifyConfig.getInstance().useMediaCodec()) {
                        //停止录制
                        WeMediaManager.getInstance().stop(true);
                    }
                    //停止录制定时器
                    if (recordTimer != null) {
                        recordTimer.cancel();
                        recordTimer = null;
                    }
                    // liveEnded is set whether or not the handler is still present, so this side
                    // can still make canUpload() true after the engine result has arrived.
                    liveEnded = true;
                    if (previewHandler == null) {
                        com.webank.normal.tools.a_2.c(TAG, "mPrviewHandler = null!");
                    } else {
                        // Message 2 tells the engine thread the mask has ended; frames are dropped
                        // from now on because faceLiveState is 2.
                        previewHandler.sendEmptyMessage(2);
                    }
                    tipText.setText(R.string.wbcf_verify);
                    //重置颜色
                    resetHeadColor();
                    previewFrame.getDynamicWave().setVisibility(View.VISIBLE);

                    //开始进度条的显示
                    float top = previewFrame.getHeadBorderRect().top;
                    float bottom = previewFrame.getHeadBorderRect().bottom;
                    float height = previewFrame.getHeight();
                    float initBottomHeight = height - bottom;
                    float endBottomHeight = bottom - top;
                    com.webank.normal.tools.a_2.b(TAG, "top=" + top + ";bottom=" + bottom + ";height=" + height + ";init=" + initBottomHeight + ";end =" + endBottomHeight);
                    previewFrame.getDynamicWave().setInitHeight(initBottomHeight);
                    previewFrame.getDynamicWave().setEndHeight(endBottomHeight);
                    previewFrame.getDynamicWave().startWave(5000, 0.6f);
                    //这里可能比回调结果快。先尝试上传一次
                    if (canUpload()) {
                        com.webank.normal.tools.a_2.b(TAG, "face live end go to upload");
                        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.UPLOAD);
                    }
                }
            }
        }, new YTPreviewMask.TickCallback() {
            @Override
            public void onTick(int index, int min, int max) {
                // Forwards each tick's index and range to the engine thread.
                previewThread.setIndex(index, min, max);
            }
        });
    }

    /**
     * Set by startRecord. It is cancelled when the mask ends, on FINISHED and in onStop.
     */
    private FaceCountDownTimer recordTimer;

    //校验录制文件和最佳照片后再上传
    private void checkRecordFile() {
        // A non-null picture path is required; the file's existence is not checked. With video
        // upload on, a file between 55000 and 3000000 bytes uploads with isUploadError false. A
        // size outside that range or a null path gives error -10 when isCheckVideo is on, and
        // otherwise an upload with true. With video upload off, the upload always uses true. A
        // null picture path ends with 41005.
        com.webank.normal.tools.a_2.b(TAG, "checkRecordFile");
        String mCurrentBestPicFile = verifySdk.getPicPath();
        if (mCurrentBestPicFile != null) {
            File bestFile = new File(mCurrentBestPicFile);
            // File.length() returns 0 for a missing file, so a missing video counts as too small.
            com.webank.normal.tools.a_2.b(TAG, "BestPicSize=" + bestFile.length() / 1024);
            if (verifySdk.isUploadVideo()) {
                String mCurrentH264File = getVideoPath();
                if (mCurrentH264File != null) {
                    // The video path is handed to verifySdk before the size checks, so
                    // startFaceUpload sends it whichever branch runs.
                    verifySdk.setVideoPath(mCurrentH264File);
                    File h264File = new File(mCurrentH264File);
                    com.webank.normal.tools.a_2.b(TAG, "VideoSize=" + h264File.length() / 1024);
                    if (h264File.length() < VIDEO_MIN_SIZE) {
                        com.webank.normal.tools.a_2.c(TAG, "REFLECTION MODE:The Record File Size is too small! outFile length=" + h264File.length());
                        if (verifySdk.isCheckVideo()) {
                            reportError(EXTRA_ERROR_VIDEO_FILE_TOO_SMALL_LIVE, "MID MODE:The Record File Size is too small! outFile length=" + h264File.length());
                        } else {
                            startFaceUpload(true);
                        }
                        return;
                    } else if (h264File.length() > VIDEO_MAX_SIZE) {
                        com.webank.normal.tools.a_2.c(TAG, "REFLECTION MODE:The Record File Size is too big! outFile length=" + h264File.length());
                        if (verifySdk.isCheckVideo()) {
                            reportError(EXTRA_ERROR_IN_RANGE_LIVE, "MID MODE:The Record File Size is too big! outFile length=" + h264File.length());
                        } else {
                            startFaceUpload(true);
                        }
                        return;
                    }
                    startFaceUpload(false);
                } else {
                    com.webank.normal.tools.a_2.c(TAG, "mCamera.getMediaFile is null!");
                    if (verifySdk.isCheckVideo()) {
                        reportError(EXTRA_ERROR_VIDEO_FILE_TOO_SMALL_LIVE, "The Record File Path is null!");
                    } else {
                        //仍然上传，由后台判断如何处理
                        com.webank.normal.tools.a_2.c(TAG, "ignore mCamera.getMediaFile is null, upload a null file");
                        startFaceUpload(true);
                    }
                }
            } else {
                com.webank.normal.tools.a_2.b(TAG, "no need to upload video");
                startFaceUpload(true);
            }
        } else {
            com.webank.normal.tools.a_2.c(TAG, "best image is null!");
            //进入结果页
            errorCode = "41005";
            errorMsg = "PIC_FILE_IO_FAILED,best image is null!";
            errorShowMsg = getStringCompat(R.string.wbcf_light_get_pic_failed);
            retryFlag = "0";
            failCameraStart("WBFaceErrorDomainNativeProcess");
        }
    }

    /**
     * Ignores the call when the activity is gone or finishing. It sets FINISHED, then either opens
     * the result fragment with faceLocalError set for the native-process domain, or reports
     * failure to the listener and finishes the activity.
     */
    final void goToFailPage(String domainFrom) {
        if (getActivity() == null) {
            com.webank.normal.tools.a_2.b(TAG, "failToResultPage Activity is null");
            return;
        }
        if (getActivity().isFinishing()) {
            com.webank.normal.tools.a_2.b(TAG, "failToResultPage Activity is finishing!");
            return;
        }
        com.webank.normal.tools.a_2.b(TAG, "failToResultPage goToResultPage");
        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        if (verifySdk.isShowFailPage()) {
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", false);
            if (domainFrom.equals("WBFaceErrorDomainNativeProcess")) {
                resultBundle.putBoolean("faceLocalError", true);
                resultBundle.putString("faceShowMsg", errorShowMsg);
            } else {
                resultBundle.putBoolean("faceLocalError", false);
            }
            resultBundle.putString("faceCode", errorCode);
            resultBundle.putString("faceMsg", errorMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);
            resultBundle.putString("isRetry", retryFlag);

            //进入结果页面
            ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.FragmentType.FaceResultFragment, resultBundle);
        } else {
            verifySdk.setIsFinishedVerify(true);
            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(false);
                result.setOrderNo(verifySdk.getOrderNo());
                result.setSign(sign);
                result.setLiveRate(liveRate);
                result.setSimilarity(similarity);
                WbFaceError error = new WbFaceError();
                error.setDomain(domainFrom);
                error.setCode(errorCode);
                // For the native-process domain, the description is the user-facing text. For
                // other domains, it is the reason code, which is also used as the reason.
                if (domainFrom.equals("WBFaceErrorDomainNativeProcess")) {
                    error.setDesc(errorShowMsg);
                } else {
                    error.setDesc(errorMsg);
                }
                error.setReason(errorMsg);
                result.setError(error);
                verifySdk.getWbFaceVerifyResultListener().onFinish(result);
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * A pool whose soundId is 0 or less is left as it is. soundId is not reset, so the next
     * playVoice load overwrites it.
     */
    private void releaseSound() {
        synchronized (this) {
            if (soundPool != null && soundId > 0) {
                soundPool.stop(soundId);
                soundPool.release();
                soundPool.setOnLoadCompleteListener(null);
                soundPool = null;
            }
        }

    }

    /**
     * 播放语音提示
     */
    public void playVoice(int seq) {
        // Replaces any earlier sound with a new single-stream pool on STREAM_SYSTEM. Playback
        // starts in SoundCompleteListener after the asynchronous load. If the activity is gone,
        // the new pool stays unloaded until the next releaseSound.
        com.webank.normal.tools.a_2.b(TAG, "PlayVoice IN");
        releaseSound();
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);
        if (getActivity() == null) {
            return;
        }
        if (soundPool != null) {
            soundId = soundPool.load(getActivity().getApplicationContext(), seq, 1);
            soundPool.setOnLoadCompleteListener(new SoundCompleteListener(soundId));
        }
    }

    //设置模糊图片
    public void showBlurImage(final Bitmap bitmap) {
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                previewFrame.setBlurImageView(bitmap);
                previewFrame.showBlurView();
            }
        });
    }

    //相机错误回调报错值
    public class ErrorInfo {
        /**
         * Codes used here: 0 when the camera opens, -1 or -2 for camera failures, and -10 for
         * video file problems. reset() returns it to 0 and null.
         */
        private int errorCode = 0;
        private String errorMsg = null;

        public void reset() {
            errorCode = 0;
            errorMsg = null;
        }

        public void setErrorCode(int code) {
            errorCode = code;
        }

        public void setErrorMsg(String msg) {
            errorMsg = msg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }

    /**
     * Does nothing once detached. -1 and -2 end the flow with 41003 only before any other code has
     * set bestPicPending. -10 always ends it with 41006. Every other code, including 0, just sets
     * bestPicPending.
     */
    public void handleErrorInfo(ErrorInfo errorInfo) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // This local errorCode shadows the String field, which is why the assignments below use
        // this.errorCode.
        int errorCode = errorInfo.getErrorCode();
        switch (errorCode) {
            case -1:
            case -2:
                if (bestPicPending) {
                    com.webank.normal.tools.a_2.k(TAG, "restart camera error");
                } else {
                    this.errorCode = "41003";
                    errorMsg = "open/preview failed," + errorInfo.getErrorMsg();
                    errorShowMsg = getStringCompat(R.string.wbcf_open_camera_permission);
                    retryFlag = "0";
                    com.webank.normal.tools.a_2.c(TAG, errorShowMsg + ": " + errorInfo.getErrorMsg());
                    failCameraStart("WBFaceErrorDomainNativeProcess");
                }
                break;
            case EXTRA_ERROR_VIDEO_FILE_TOO_SMALL_LIVE:
                this.errorCode = "41006";
                errorMsg = "FILE_SIZE_ERROR," + errorInfo.getErrorMsg();
                errorShowMsg = "视频大小不满足要求";
                retryFlag = "0";
                com.webank.normal.tools.a_2.c(TAG, errorShowMsg + ": " + errorInfo.getErrorMsg());
                failCameraStart("WBFaceErrorDomainNativeProcess");
                break;
            default:
                bestPicPending = true;
                break;
        }
    }

    //设置测光区域
    public void setMeteringAreas(List<Camera.Area> areas) {
        // The areas are stored even when metering is unsupported, but they are only sent to the
        // camera when meteringSupported was set in the open callback.
        com.webank.normal.tools.a_2.c(TAG, "WeCamera setMeteringAreas threadName=" + Thread.currentThread().getName());
        meteringAreas = areas;
        if (meteringSupported) {
            try {
                g.a_2 configBuilder = new g.a_2();
                configBuilder.a(new j() {
                    @Override
                    public void a(Camera.Parameters parameters, com.webank.mbank.wecamera.h.e.a_2 cameraConfig) {
                        parameters.setMeteringAreas(meteringAreas);
                    }
                });
                weCamera.C(configBuilder.b());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private ErrorInfo errorInfo = new ErrorInfo();
    private int cameraId = 0;
    /**
     * Single-thread executors keep frames in arrival order for the recorder and the engine. Both
     * are shut down in onDestroy, and a submit after that throws RejectedExecutionException.
     */
    private ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
    private ExecutorService frameExecutor = Executors.newSingleThreadExecutor();

    /**
     * Routes each camera log level a, b, c, e and f to a_2's b, c, f, j and k. Each call writes
     * two entries: the formatted message and then the throwable's stack trace string.
     */
    com.webank.mbank.wecamera.i.a_2.c_2 cameraLogger
            = new com.webank.mbank.wecamera.i.a_2.c_2() {
        @Override
        public void a(String tag, Throwable throwable, String msg, Object... args) {
            com.webank.normal.tools.a_2.b(tag, String.format(msg, args));
            com.webank.normal.tools.a_2.b(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void b(String tag, Throwable throwable, String msg, Object... args) {
            com.webank.normal.tools.a_2.c(tag, String.format(msg, args));
            com.webank.normal.tools.a_2.c(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void c(String tag, Throwable throwable, String msg, Object... args) {
            com.webank.normal.tools.a_2.f(tag, String.format(msg, args));
            com.webank.normal.tools.a_2.f(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void e(String tag, Throwable throwable, String msg, Object... args) {
            com.webank.normal.tools.a_2.j(tag, String.format(msg, args));
            com.webank.normal.tools.a_2.j(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void f(String tag, Throwable throwable, String msg, Object... args) {
            com.webank.normal.tools.a_2.k(tag, String.format(msg, args));
            com.webank.normal.tools.a_2.k(tag, Log.getStackTraceString(throwable));
        }
    };

    /**
     * The size comes from the camera-open callback. The layout change is made inside a Runnable
     * rather than on the calling thread.
     */
    public void setPreviewSize() {
        com.webank.normal.tools.a_2.c(TAG, "FaceLiveFragmentNew  setPreviewSize" + Thread.currentThread().getName());
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                previewFrame.setPreviewSize(previewWidth, previewHeight);
            }
        });
    }

    /**
     * This and the following overrides let the face detector read and update the preview's head
     * border, tip and debug text.
     */
    @Override
    public RectF getHeadBorderRect() {
        return previewFrame.getHeadBorderRect();
    }

    @Override
    public void setHeadBorderColor(final int color) {
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                previewFrame.getHeadBorderView().setBorderColor(color);
            }
        });
    }

    @Override
    public void showPyrText(String text) {
        pyrText.setText(text);
    }

    @Override
    public void showPercentText(String text) {
        percentText.setText(text);
    }

    @Override
    public void drawFaceRect(RectF faceRect) {
        previewFrame.getHeadBorderView().setFaceRect(faceRect);
    }

    @Override
    public void setTipText(final int resId) {
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                tipText.setText(resId);
            }
        });
    }

    /**
     * Runs for each PREVIEW step. It sets the tip and border color for the color mode and plays
     * the keep-face-in prompt. On a retry it also shows the mask, resets its state, sets
     * brightness and restarts the engine thread. In MediaCodec mode it stops any recording with
     * false.
     */
    @Override
    public boolean onPreview() {
        com.webank.normal.tools.a_2.f(TAG, "preview");
        tipText.setText(R.string.wbcf_light_keep_face_in);
        HeadBorderView borderView;
        String borderColor;
        if (verifySdk.getColorMode().equals("white")) {
            tipText.setTextColor(getColorCompat(R.color.wbcf_sdk_base_blue));
            borderView = previewFrame.getHeadBorderView();
            borderColor = "#80ffffff";
        } else {
            tipText.setTextColor(getColorCompat(R.color.wbcf_white));
            borderView = previewFrame.getHeadBorderView();
            borderColor = "#b3ffffff";
        }
        borderView.setBorderColor(Color.parseColor(borderColor));
        playVoice(R.raw.wbcf_keep_face_in);
        // initYoutuEngine only builds a new thread if quitPreviewThread has already nulled the
        // handler.
        if (isTryAgain) {
            previewMask.setVisibility(View.VISIBLE);
            faceLiveState = -1;
            YTUtils.setAppBrightness(getActivity(), 255);
            initYoutuEngine();
        }
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().stop(false);
        }
        return true;
    }

    @Override
    public void setTipTextColor(final int color) {
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                tipText.setTextColor(color);
            }
        });
    }

    /**
     * Runs when the face is found again. It cancels the best-picture timer, stops an ongoing
     * capture with false, deletes the previous best picture and clears its path, so a stale
     * picture cannot be uploaded.
     */
    @Override
    public boolean onFindFace() {
        com.webank.normal.tools.a_2.f("livili", "findFace");
        if (bestPicTimer != null) {
            bestPicTimer.cancel();
            bestPicTimer = null;
        }
        if (isPickingBestPic) {
            com.webank.normal.tools.a_2.b("livili", "已经开始拿最佳照片了，赶紧结束");
            faceDetector.stopBestPic(false);
            isPickingBestPic = false;
        }
        com.webank.normal.tools.a_2.f("livili", "old best pic path：" + verifySdk.getPicPath());
        if (verifySdk.getPicPath() != null) {
            String picPath = verifySdk.getPicPath();
            if (!TextUtils.isEmpty(picPath)) {
                File oldFile = new File(picPath);
                if (oldFile.exists()) {
                    if (!oldFile.delete()) {
                        com.webank.normal.tools.a_2.c("livili", "oldBest file detele failed!");
                    } else {
                        com.webank.normal.tools.a_2.b("livili", "oldBest file detele!");
                    }
                }
            }
            verifySdk.setPicPath(null);
        }
        return false;
    }

    @Override
    public RectF toViewRect(Rect rect) {
        return previewFrame.toViewRect(rect);
    }

    /**
     * Captures best pictures for 1.5 s. The timer's finish stops capture with true and moves the
     * flow to FACELIVE. Returning false leaves the next step to that timer.
     */
    @Override
    public boolean onLivePrepare() {
        com.webank.normal.tools.a_2.f(TAG, "livePrepare");
        faceDetector.startBestPic();
        isPickingBestPic = true;
        tipText.setText(R.string.wbcf_face_check_ok);
        FaceCountDownTimer timer = new FaceCountDownTimer(1500L, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                faceDetector.stopBestPic(true);
                isPickingBestPic = false;
                tipText.setText(R.string.wbcf_in_verify);
                com.webank.normal.tools.a_2.b(TAG, "countDown FINISH, goning to facelive");
                faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FACELIVE);
            }
        };
        timer.start();
        bestPicTimer = timer;
        return false;
    }

    /**
     * Does nothing once verification is finished. Recording starts before the mask sequence, so
     * the video covers the whole color challenge.
     */
    @Override
    public boolean onFaceLive() {
        com.webank.normal.tools.a_2.f(TAG, "facelive");
        if (verifySdk.isFinishedVerify()) {
            return false;
        }
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                int colorRes;
                if (verifySdk.getColorMode().equals("white")) {
                    colorRes = R.color.wbcf_sdk_base_blue;
                } else {
                    colorRes = R.color.wbcf_white;
                }
                tipText.setTextColor(getColorCompat(colorRes));
                previewFrame.getHeadBorderView().setBorderColor(-1275068417);
            }
        });
        startRecord();
        startFaceLive();
        return true;
    }

    @Override
    public boolean onActiveDetect() {
        return false;
    }

    @Override
    public boolean onLiveCheck() {
        return false;
    }

    @Override
    public boolean onReflectDetect() {
        return false;
    }

    /**
     * Releases sound and stops recording with true before checking files. The recorder is stopped
     * first so checkRecordFile measures the finished file.
     */
    @Override
    public boolean onUpload() {
        releaseSound();
        com.webank.normal.tools.a_2.f(TAG, "upload");
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().stop(true);
        }
        com.webank.normal.thread.a_2.b(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    int colorRes;
                    if (verifySdk.getColorMode().equals("white")) {
                        colorRes = R.color.wbcf_sdk_base_blue;
                    } else {
                        colorRes = R.color.wbcf_white;
                    }
                    tipText.setTextColor(getColorCompat(colorRes));
                    previewFrame.getHeadBorderView().setBorderColor(getResources().getColor(R.color.wbcf_sdk_base_blue));
                }
            }
        });
        checkRecordFile();
        return false;
    }

    /**
     * Reports timeout 41007 when no face was found in time, then finishes the activity.
     */
    @Override
    public boolean onOutOfTime() {
        com.webank.normal.tools.a_2.b(TAG, "outOfTime");
        verifySdk.setIsFinishedVerify(true);
        if (verifySdk.getWbFaceVerifyResultListener() != null) {
            WbFaceVerifyResult result = new WbFaceVerifyResult();
            result.setIsSuccess(false);
            result.setOrderNo(verifySdk.getOrderNo());
            result.setSign(sign);
            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainNativeProcess");
            error.setCode("41007");
            error.setDesc("人脸在框检测超时");
            error.setReason("预检测人脸超时");
            result.setError(error);
            verifySdk.getWbFaceVerifyResultListener().onFinish(result);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
        return false;
    }

    /**
     * Reports 41010 when the risk control limit is exceeded, then finishes the activity.
     */
    @Override
    public boolean onRiskControlExceeded() {
        verifySdk.setIsFinishedVerify(true);
        if (verifySdk.getWbFaceVerifyResultListener() != null) {
            WbFaceVerifyResult result = new WbFaceVerifyResult();
            result.setIsSuccess(false);
            result.setOrderNo(verifySdk.getOrderNo());
            result.setSign(null);
            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainNativeProcess");
            error.setCode("41010");
            error.setDesc("风险控制超出次数");
            error.setReason("风险控制超出次数");
            result.setError(error);
            verifySdk.getWbFaceVerifyResultListener().onFinish(result);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
        return false;
    }

    /**
     * Cleanup for the FINISHED step: timers are cancelled first so neither can call into a
     * released detector or recorder.
     */
    @Override
    public boolean onFinished() {
        com.webank.normal.tools.a_2.f(TAG, "finished!");
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (bestPicTimer != null) {
            bestPicTimer.cancel();
            bestPicTimer = null;
        }
        faceDetector.release(true);
        releaseSound();
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().destroy();
        }
        return false;
    }

    /**
     * Handles the top-left back button with the same 41000 cancel as the back and home keys, with
     * its own reason text.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.wbcf_back_rl) {
            faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            verifySdk.setIsFinishedVerify(true);
            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(false);
                result.setOrderNo(verifySdk.getOrderNo());
                result.setSign(null);
                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41000");
                error.setDesc("用户取消");
                error.setReason("左上角返回键：用户验证中取消");
                result.setError(error);
                verifySdk.getWbFaceVerifyResultListener().onFinish(result);
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        com.webank.normal.tools.a_2.f(TAG, "onConfigurationChanged");
        // The camera is reset only when weCamera.t() is true; otherwise the configuration change
        // is just logged.
        if (weCamera.t()) {
            weCamera.x();
            weCamera.v();
        }
    }

    /**
     * Reads the retry flag, creates the status and home-key watcher, and loads the engine model
     * from verifySdk's location or the built-in assets. The engine thread and light-sensor
     * detection start only after the model loads. A load failure reports 41012 and finishes the
     * activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        com.webank.normal.tools.a_2.b(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isTryAgain = getArguments().getBoolean("isTryAgain");
            com.webank.normal.tools.a_2.b(TAG, "isTryAgain =" + isTryAgain);
        }
        verifySdk = WbCloudFaceVerifySdk.getInstance();
        faceVerifyStatus = new FaceVerifyStatus(this);
        screenHelper = new HomeKeyWatcher(getActivity().getApplicationContext());
        screenHelper.setOnHomePressedListener(new HomeKeyListener(verifySdk, getActivity(), faceVerifyStatus));
        String ytModelLoc = verifySdk.getYtModelLoc();
        // Enables the throttled FACELIVE detection in onPreviewFrame2.
        FaceVerifyConfig.getInstance().setNeedDetectFaceInReflect(true);
        YTUtils.setAppBrightness(getActivity(), 255);
        YTUtils.setAppVersion("v3.0.10");
        com.webank.normal.tools.a_2.b(TAG, " YTUtils.setAppVersion");
        boolean initModel;
        if (ytModelLoc != null) {
            com.webank.normal.tools.a_2.b(TAG, "YTModelLoc=" + ytModelLoc);
            initModel = YTUtils.initModel(getActivity().getApplicationContext(), ytModelLoc);
        } else {
            com.webank.normal.tools.a_2.b(TAG, "use assets YTModelLoc");
            initModel = YTUtils.initModel(getActivity().getApplicationContext());
        }
        if (initModel) {
            initYoutuEngine();
            sensorManager = (SensorManager) getActivity().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            // Whether a light sensor exists is stored in verifySdk. onResume and onPause register
            // the listener only when it does, and the dark check in the listener also depends on
            // it.
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor == null) {
                com.webank.normal.tools.a_2.c(TAG, "this phone does not have light sensor!");
                verifySdk.setLightSensor(false);
            } else {
                com.webank.normal.tools.a_2.b(TAG, "this phone has light sensor!");
                verifySdk.setLightSensor(true);
            }
        } else {
            faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            verifySdk.setIsFinishedVerify(true);
            if (verifySdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(false);
                result.setOrderNo(verifySdk.getOrderNo());
                result.setSign(null);
                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41012");
                error.setDesc("初始化模型失败，请重试");
                error.setReason("初始化模型失败");
                result.setError(error);
                verifySdk.getWbFaceVerifyResultListener().onFinish(result);
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Hides the mask and quits the engine thread, since the engine callbacks may not have run yet.
     * It also releases sound and shuts down both frame executors.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        com.webank.normal.tools.a_2.f(TAG, "onDestroy");
        hideMask();
        quitPreviewThread();
        releaseSound();
        uploadExecutor.shutdown();
        frameExecutor.shutdown();
    }

    /**
     * Everything registered in onResume is released here, and the home-key watch is stopped.
     */
    @Override
    public void onPause() {
        com.webank.normal.tools.a_2.b(TAG, "onPause");
        super.onPause();
        releaseSound();
        if (screenHelper != null) {
            screenHelper.stopWatch();
        }
        screenListener.unregister();
        if (verifySdk.isLightSensor()) {
            com.webank.normal.tools.a_2.b(TAG, "unregister light listener");
            sensorManager.unregisterListener(lightSensorListener);
        }
    }

    /**
     * Registers the back key, home watch, screen listener and light sensor. It then restarts the
     * flow at PREVIEW on each resume unless it has finished.
     */
    @Override
    public void onResume() {
        super.onResume();
        com.webank.normal.tools.a_2.b(TAG, "onResume");
        registerBackKey();
        if (screenHelper != null) {
            screenHelper.startWatch();
        }
        screenListener.register(getActivity().getApplicationContext());
        if (verifySdk.isLightSensor()) {
            com.webank.normal.tools.a_2.b(TAG, "register light listener");
            sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_UI);
            if (FaceVerifyConfig.getInstance().displayInfoInUI()) {
                luxText.setText("已注册light sensorManager");
            }
        }
        FaceVerifyStatus.Step current = faceVerifyStatus.getCurrentStep();
        if (current != null && current.equals(FaceVerifyStatus.Step.FINISHED)) {
            com.webank.normal.tools.a_2.c(TAG, "already finished!");
        } else {
            faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.PREVIEW);
        }
    }

    /**
     * Calls weCamera.v only while the flow is not finished, which matches the FINISHED state set
     * in onStop.
     */
    @Override
    public void onStart() {
        com.webank.normal.tools.a_2.b(TAG, "onStart");
        super.onStart();
        FaceVerifyStatus.Step current = faceVerifyStatus.getCurrentStep();
        if (current != null && current.equals(FaceVerifyStatus.Step.FINISHED)) {
            com.webank.normal.tools.a_2.c(TAG, "already finished!");
            return;
        }
        if (weCamera != null) {
            weCamera.v();
        }
    }

    /**
     * Sets FINISHED after releasing the camera and detector. Because of that, a later onStart
     * returns early and onResume only logs "already finished".
     */
    @Override
    public void onStop() {
        com.webank.normal.tools.a_2.f(TAG, "onStop");
        super.onStop();
        if (weCamera != null) {
            weCamera.x();
            weCamera.B(cameraListener);
            weCamera.y();
        }
        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        faceDetector.release(true);
        faceDetector.setFaceActionCallback(null);
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (bestPicTimer != null) {
            bestPicTimer.cancel();
            bestPicTimer = null;
        }
        releaseSound();
    }

    /**
     * Inflates the layout before initAll, whose findChild calls need the views to exist.
     */
    @Override
    public void setFragmentView() {
        com.webank.normal.tools.a_2.b(TAG, "setFragmentView");
        setContentLayout(R.layout.wbcf_fragment_face_live);
        initBaseView();
        findClickableView(R.id.wbcf_back_rl);
        initAll();
    }

}
