/*
 * Runs the read-aloud liveness step of face verification: it opens the front camera, records a
 * video while the user reads a four-character string shown on screen, uploads that video and
 * reports the outcome. A FaceVerifyStatus built with this fragment as its StepCallback drives the
 * flow through setCurrentStep; onResume moves it to PREVIEW, onReadNum shows a 3.5-second ready
 * bar while the string is fetched or reused, and the characters appear only once both have
 * finished. Each character fades in, stays and fades out under uiHandler messages; after the
 * fourth the recorder is polled and the step moves to UPLOAD, where the file size is checked and
 * the upload runs on a background HandlerThread. Fields such as isPaused, lipString, currentNum,
 * faceCode and isRetry carry state between these callbacks, and outcomes end either on the result
 * fragment or in the SDK's result listener followed by finishing the activity.
 */
package com.webank.facelight.ui.compare;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.tencent.youtufacelive.tools.YTUtils;
import com.webank.facelight.R;
import com.webank.facelight.Request.GetAvdFaceLips;
import com.webank.facelight.Request.GetFaceCompareResultAvdMode;
import com.webank.facelight.Request.Param;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.tools.BlurUtil;
import com.webank.facelight.tools.FaceDetectHelper;
import com.webank.facelight.tools.ImageUtil;
import com.webank.facelight.tools.TickTimer;
import com.webank.facelight.tools.VerifyTimer;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.facelight.ui.component.HeadBorderView;
import com.webank.facelight.ui.component.HomeKeyWatcher;
import com.webank.facelight.ui.component.LogoProgressDialog;
import com.webank.facelight.ui.component.PreviewFrameLayout;
import com.webank.facelight.ui.component.RetryDialog;
import com.webank.facelight.ui.selector.DefaultFocusModeSelector;
import com.webank.facelight.ui.selector.DefaultPreviewSizeSelector;
import com.webank.facelight.ui.selector.DisplayOrientationSelector;
import com.webank.facelight.ui.selector.FocusModeSelector;
import com.webank.facelight.ui.selector.PreviewSizeSelector;
import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.h.e.j;
import com.webank.mbank.wecamera.l.g;
import com.webank.mbank.wecamera.view.WeCameraView;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;
import com.webank.record.h264.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as both the face-detection callback handed to FaceDetectHelper and the step callback
 * handed to FaceVerifyStatus, so detection results and step changes both come back into this one
 * object and share its fields.
 */
public class FaceReadFragment extends BaseFragment
        implements FaceActionCallback, FaceVerifyStatus.StepCallback {
    /**
     * What codes for uiHandler: BEGIN starts the fade-in set, STAY makes the big character
     * visible, END starts the fade-out; the values only need to be distinct.
     */
    private static final int MESSAGE_BIG_NUM_STAY = 100;
    private static final int MESSAGE_BIG_NUM_BEGIN = 200;
    private static final int MESSAGE_BIG_NUM_END = 300;

    private TextView bigNumText;
    private RelativeLayout unReadWordLayout;
    private ImageView readyTextIv;
    private ImageView readyTextChangedIv;
    private RelativeLayout backgroundLayout;
    private ImageView readingGifIv;
    private PreviewFrameLayout previewLayout;
    private View tipView;
    private HeadBorderView headBorderView;
    private TextView commandText;
    private ImageView backIv;
    private FaceVerifyStatus verifyStatus;
    /**
     * Built with 120000 ms (120 s); it is started in onResume with the application context and
     * stopped in onPause.
     */
    private VerifyTimer verifyTimer = new VerifyTimer(120 * 1000);
    private SoundPool soundPool;
    private int soundId;
    /**
     * Read from the "isTryAgain" argument in onCreate and set again by the retry button; when
     * true, onPreviewStart hides the navigation bar and onReadNum always fetches a fresh string.
     */
    private boolean isTryAgain;
    private final LogoProgressDialog progressDialog =
            LogoProgressDialog.newInstance();
    /**
     * Records that the progress dialog was shown because the ready bar ended before the string
     * arrived, so the later success or failure paths know to dismiss it.
     */
    private boolean progressDialogShown = false;
    /**
     * Together with lipsReady this forms a two-flag rendezvous: whichever of the ready bar and the
     * string request finishes second sees both true in isReadyAnimFinished and starts the
     * character display.
     */
    private boolean readyShowEnded = false;
    /**
     * Set to true when the string request returns, whether it succeeded or failed; on failure
     * showFailDialog has already set isPaused, so startNumShow stops there.
     */
    private boolean lipsReady = false;
    /**
     * Four icons filled in initStarViews, indexed 0 to 3 like the characters; each one fades out
     * as its character is shown.
     */
    private ArrayList<ImageView> starIcons = new ArrayList<>();
    /**
     * Text views under the icons, indexed 0 to 3; each receives its character once the matching
     * icon has faded.
     */
    private ArrayList<TextView> starTexts = new ArrayList<>();
    /**
     * Created lazily by startDetectThread and quit in onDestroy; its handler runs the delayed
     * upload so the network call starts off the main thread.
     */
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    /**
     * The string to read aloud, with spaces removed; startNumShow requires exactly four
     * characters, for example "1 2 3 4" from the server becomes "1234".
     */
    private String lipString;
    /**
     * Makes sure only one preview frame is blurred and shown as background once the step reaches
     * UPLOAD, even though frames keep arriving.
     */
    private boolean lastPicShown;
    /**
     * Index of the character currently on screen, 0 to 3; it reaches 4 after the last fade-out,
     * which is the signal to end recording.
     */
    private int currentNum = 0;
    /**
     * Despite its name, holds the small-text sequence built in initSmallTextAnimator (icon
     * fade-out then text fade-in); clearReadyAnim ends it in onStop.
     */
    private AnimatorSet readyAnimSet;
    /**
     * Rebuilt for each character: plays the big character's fade-in together with the small-text
     * sequence, and is what MESSAGE_BIG_NUM_BEGIN starts.
     */
    private AnimatorSet textAnimSet;
    private String sign = null;
    /**
     * Passed to the result page or listener as "isRetry"; starts as "1", is set to "0" by local
     * failures and is replaced by the server's retry value when that value is non-null.
     */
    private String isRetry = "1";
    /**
     * Result code shown to the caller; "0" from the server means success, the 41xxx values are set
     * for local failures and the 51xxx values for upload failures.
     */
    private String faceCode;
    private String faceMsg;
    /**
     * Message meant for the user on local (WBFaceErrorDomainNativeProcess) failures;
     * failToResultPage uses it as the description only for that domain and uses faceMsg otherwise.
     */
    private String errorShowMsg = null;
    private String liveRate;
    private String similarity;
    /**
     * One bundle reused across calls, so keys written by an earlier failure path remain unless
     * they are overwritten before the result fragment is shown.
     */
    private Bundle resultBundle = new Bundle();
    private WbCloudFaceVerifySdk faceVerifySdk;
    private FaceDetectHelper previewHelper;
    private int previewWidth;
    private int previewHeight;
    private RetryDialog failDialog;
    private HomeKeyWatcher homeKeyReceiver;
    /**
     * Set in onPause and by showFailDialog, cleared in onResume and by the retry button; timer,
     * animation and request callbacks check it and return, which halts the sequence without
     * cancelling pending callbacks.
     */
    private boolean isPaused;
    private Animator bigTextFadeOutAnim;
    private Animator bigTextFadeInAnim;
    private int cameraFacing;
    private int cameraOrientation;

    /**
     * A single shared instance: reportError and the recorder callbacks overwrite its code and
     * message before passing it to handleVerifyError, so only the latest error is kept.
     */
    private ErrorInfo errorInfo = new ErrorInfo();
    /**
     * Set only when handleVerifyError gets a code outside its listed cases; once set, later camera
     * codes -1 and -2 are logged and ignored instead of opening the failure result again.
     */
    private boolean cameraFailed = false;
    private WeCameraView cameraView;
    private int cameraId = 0;
    private com.webank.mbank.wecamera.a_2 cameraStateListener;
    /**
     * Counts how many times waitRecordFinish has re-scheduled itself; it is never reset, so the
     * limit applies over the whole fragment lifetime.
     */
    private int checkRecordStoppedNum = 0;
    private com.webank.mbank.wecamera.f videoRecorder;
    private com.webank.mbank.wecamera.c_2 weCamera;
    /**
     * Adapter handed to the camera configuration; each of its five methods formats the message
     * with String.format and its arguments and writes that line plus the throwable's stack trace
     * to WLogger at one fixed level (d, e, i, v or w).
     */
    com.webank.mbank.wecamera.i.a_2.c_2 logger = new com.webank.mbank.wecamera.i.a_2.c_2() {

        @Override
        public void a(String tag, Throwable tr, String message, Object... args) {
            WLogger.d(tag, String.format(message, args));
            WLogger.d(tag, Log.getStackTraceString(tr));
        }

        @Override
        public void b(String tag, Throwable tr, String message, Object... args) {
            WLogger.e(tag, String.format(message, args));
            WLogger.e(tag, Log.getStackTraceString(tr));
        }

        @Override
        public void c(String tag, Throwable tr, String message, Object... args) {
            WLogger.i(tag, String.format(message, args));
            WLogger.i(tag, Log.getStackTraceString(tr));
        }

        @Override
        public void e(String tag, Throwable tr, String message, Object... args) {
            WLogger.v(tag, String.format(message, args));
            WLogger.v(tag, Log.getStackTraceString(tr));
        }

        @Override
        public void f(String tag, Throwable tr, String message, Object... args) {
            WLogger.w(tag, String.format(message, args));
            WLogger.w(tag, Log.getStackTraceString(tr));
        }
    };

    /**
     * Runs on the main looper, so the animators it starts are driven from the UI thread whichever
     * thread posted the message; returning false leaves the message unconsumed.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_BIG_NUM_BEGIN: {
                    WLogger.d("FaceReadFragment", "BIG NUM FADE IN");
                    textAnimSet.start();
                    break;
                }
                case MESSAGE_BIG_NUM_STAY: {
                    WLogger.d("FaceReadFragment", "BIG NUM STAY");
                    // Guards against showing the character after the fourth one, when currentNum
                    // has already reached 4.
                    if (currentNum < 4) {
                        bigNumText.post(new Runnable() {
                            @Override
                            public void run() {
                                bigNumText.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    break;
                }
                case MESSAGE_BIG_NUM_END: {
                    WLogger.d("FaceReadFragment", "BIG NUM FADE OUT");
                    bigTextFadeOutAnim.start();
                    break;
                }
            }
            return false;
        }
    });


    /**
     * Returns 0 when the fragment is detached, because getResources would throw in that state; 0
     * as a color int is fully transparent.
     */
    private int getColorSafe(int colorId) {
        if (isAdded()) {
            return getResources().getColor(colorId);
        } else {
            WLogger.e("FaceReadFragment",
                    "the faceRecordFragment is not attached to Activity");
            return 0;
        }
    }

    /**
     * Same detached-state guard as getColorSafe; returns "" so callers building dialogs or
     * messages get a non-null value.
     */
    private String getStringSafe(int colorId) {
        if (isAdded()) {
            return getResources().getString(colorId);
        } else {
            WLogger.e("FaceReadFragment",
                    "the faceRecordFragment is not attached to Activity");
            return "";
        }
    }

    /**
     * Funnels file-size and camera errors into the shared ErrorInfo and then handleVerifyError,
     * which maps the negative code to a face code and the failure path.
     */
    private void reportError(int errorCode, String errorMsg) {
        errorInfo.setErrorCode(errorCode);
        errorInfo.setErrorMsg(errorMsg);
        WLogger.e("FaceReadFragment", errorMsg);
        handleVerifyError(errorInfo);
    }

    /**
     * Applies a rotation only when Build.MODEL equals the checked value; on any other model the
     * camera library's own orientation selection set in initCamera is left as is.
     */
    private void setCameraDisplayOrientation(Camera camera, int cameraOrientation) {
        // 这里提供对预览旋转90的支持
        if (Build.MODEL.equals("M5")) {
            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay()
                    .getRotation();

            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break; // Natural orientation
                case Surface.ROTATION_90:
                    degrees = 90;
                    break; // Landscape left
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;// Upside down
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;// Landscape right
            }
            int result = 0;
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            //前置摄像头 -M5
            {
                // Front-camera formula: the sum is taken mod 360 and then mirrored. Example:
                // sensor orientation 270 with display rotation 0 gives 270, then (360 - 270) % 360
                // = 90 degrees.
                result = (cameraOrientation + degrees) % 360;
                result = (360 - result) % 360;
            }
            camera.setDisplayOrientation(result);
        }
    }

    /**
     * Receives every preview frame from the camera library; frames are ignored except in the
     * FINDFACE step (face detection) and the first frame in the UPLOAD step (blurred background).
     */
    private void onPreviewFrame(com.webank.mbank.wecamera.j.a_2 frame) {
        if (verifyStatus.getCurrentStep() != null) {
            if (verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINDFACE)) {
                // Passes the raw frame bytes together with the preview size recorded when the
                // camera opened; until then previewWidth and previewHeight are 0.
                previewHelper.detect(frame.a(), previewWidth, previewHeight);
            }
            if (verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.UPLOAD) && !lastPicShown) {
                // The blur path is skipped below API 17 (JELLY_BEAN_MR1), but lastPicShown is
                // still set so the check is not repeated for every later frame.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    showLastPic(frame.a());
                } else {
                    WLogger.e("FaceReadFragment",
                            "android version is below 17! CANT BLUR!");
                }
                lastPicShown = true;
            }
        } else {
            WLogger.e("FaceReadFragment",
                    "faceVerifyStatus.getmCurrentStep()=null");
        }
    }


    /**
     * Camera and recorder errors can arrive off the main thread, so the switch to the result page
     * or activity finish is posted through ThreadOperate.runOnUiThread.
     */
    private void postFailToResult(final String domain) {
        WLogger.d("FaceReadFragment", "camera fail, need trans thread");
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                failToResultPage(domain);
            }
        });
    }

    @Override
    public void updateBorder(RectF headRect) {
        previewLayout.getHeadBorderView().setFaceRect(headRect);
    }

    /**
     * The border color is changed through ThreadOperate.runOnUiThread because view updates must
     * happen on the main thread and this callback comes from the detection helper.
     */
    @Override
    public void setBorderProgress(final int progress) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewLayout.getHeadBorderView().setBorderColor(progress);
            }
        });
    }

    /**
     * Plays one raw sound resource; the sound starts only when loading completes, through
     * PlayOnLoadListener, so the call returns before anything is heard. Does nothing when the
     * fragment has no activity.
     */
    public void playVoice(int ResId) {
        WLogger.d("FaceReadFragment", "PlayVoice IN");
        if (getActivity() == null) {
            return;
        }
        try {
            // Releasing first keeps at most one SoundPool alive, so a new prompt cuts off the
            // previous one instead of overlapping it.
            releaseSoundPool();
            // A pool of one stream on the system audio stream; the third argument is the
            // sample-rate converter quality.
            this.soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);
            soundId = soundPool.load(getActivity().getApplicationContext(), ResId, 1);
            // The listener is set after load() has returned an id, and it plays that stored id
            // rather than the sampleId it is given.
            soundPool.setOnLoadCompleteListener(new PlayOnLoadListener(soundId));
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e("FaceReadFragment",
                    "playVoice exception:" + e.toString());
        }
    }

    @Override
    public void setCommandTextColor(final int c) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commandText.setTextColor(c);
            }
        });
    }

    @Override
    public void setCommandTextRes(final int s) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commandText.setText(s);
            }
        });
    }

    // 复写方法，不关心这两个操作
    @Override
    public void onHint(String s) {

    }

    @Override
    public void onTip(String s) {

    }


    public int getPreviewWidth() {
        return previewWidth;
    }


    public int getPreviewHeight() {
        return previewHeight;
    }

    @Override
    public RectF getFaceRect(Rect face) {

        return previewLayout.mapFaceRect(face);
    }

    @Override
    public RectF getHeadBorderRect() {
        return previewLayout.getHeadBorderRect();
    }

    @Override
    public boolean onPreviewCheck() {
        return false;
    }

    /**
     * Entry to the PREVIEW step on first start and after a retry: resets every view of the reading
     * sequence, sets currentNum to 0 and prepares the animators for the first character.
     */
    @Override
    public boolean onPreviewStart() {
        WLogger.i("FaceReadFragment", "preview");

        playVoice(R.raw.wbcf_keep_face_in);

        if (isTryAgain) {
            hideNavigationBar();
        }
        // Dropping the reference makes showFailDialog build a new dialog with fresh texts the next
        // time a failure occurs.
        if (failDialog != null) {
            failDialog =null;
        }
        //UI更新
        commandText.setText(R.string.wbcf_light_keep_face_in);

        // The two color modes differ only in the command text color and in the border's alpha,
        // 0x80 (half) in "white" mode versus 0xb3 (about 70 percent) otherwise.
        if (faceVerifySdk.getColorMode().equals("white")) {
            //////////文字
            commandText.setTextColor(getColorSafe(R.color.wbcf_sdk_base_blue));
            //////////边框
            previewLayout.getHeadBorderView().setBorderColor(Color.parseColor("#80ffffff"));
        } else {
            //////////文字
            commandText.setTextColor(getColorSafe(R.color.wbcf_white));
            //////////边框
            previewLayout.getHeadBorderView().setBorderColor(Color.parseColor("#b3ffffff"));
        }
        bigNumText.setVisibility(View.GONE);
        unReadWordLayout.setVisibility(View.GONE);
        readyTextIv.setVisibility(View.GONE);
        readyTextChangedIv.setVisibility(View.GONE);
        readingGifIv.setVisibility(View.INVISIBLE);
        // Icons back to full opacity, because their fade-out animations left them transparent
        // during a previous attempt.
        for (int j = 0; j < starIcons.size(); j++) {
            starIcons.get(j).setAlpha(1f);
        }

        // The four text views are looked up and appended here, after the layout has been inflated
        // in setFragmentView; only indexes 0 to 3 are read by initSmallTextAnimator.
        starTexts.add((TextView) findView(R.id.avd_faceWord0));
        starTexts.add((TextView) findView(R.id.avd_faceWord1));
        starTexts.add((TextView) findView(R.id.avd_faceWord2));
        starTexts.add((TextView) findView(R.id.avd_faceWord3));
        for (int j = 0; j < starTexts.size(); j++) {
            starTexts.get(j).setAlpha(0f);
        }
        // Must be zero before startBigNumAnim, which builds the small-text animation for starTexts
        // and starIcons at index currentNum.
        currentNum = 0;
        startBigNumAnim();
        return true;
    }

    /**
     * Order matters: initSmallTextAnimator places bigTextFadeInAnim into textAnimSet, so the
     * big-text animators have to exist first.
     */
    private void startBigNumAnim() {
        initBigTextAnimator();
        initSmallTextAnimator(currentNum);
    }

    /**
     * Hides the system navigation bar, used when re-entering the preview after a retry.
     */
    protected void hideNavigationBar() {
        // Between API 11 and 19 (exclusive) a raw visibility flag is set; from KITKAT on the
        // sticky immersive flags hide both the navigation and status bars until the user swipes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = 8;

            decorView.setSystemUiVisibility(uiOptions);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public boolean onLightCheck() {
        return false;
    }

    /**
     * Starts the reading phase: prompts the user, runs the ready bar and makes sure a string to
     * read is available, either reused from the SDK or fetched from the server.
     */
    @Override
    public boolean onReadNum() {
        WLogger.i("FaceReadFragment", "readNum");
        // Both rendezvous flags are reset so a retry cannot start the characters early with the
        // previous attempt's state.
        this.readyShowEnded = false;
        this.lipsReady = false;
        playVoice(R.raw.wbcf_read_loudly);
        commandText.setText(R.string.wbcf_read_num);
        // The command color comes from the theme attribute wbcfSdkBaseBlue, with Color.BLUE when
        // the theme does not define it; the TypedArray must be recycled after reading.
        TypedArray typedArray = getActivity().obtainStyledAttributes(new int[]{
                R.attr.wbcfSdkBaseBlue
        });
        commandText.setTextColor(typedArray.getColor(0, Color.BLUE));
        typedArray.recycle();
        updateHeadBorderColor();
        //显示倒计时动画
        startReadyAnimation();
        // 仅进行活体检测时重新拉取唇语
        if (faceVerifySdk.getCompareType().equals("none")) {
            WLogger.d("FaceReadFragment", "仅进行活体检测，需要重新拉取唇语");
            requestLips(false);
            return false;
        }
        //判断是否需要重新拉取唇语，刷脸原则上保持和登录时唇语一致
        if (isTryAgain) {
            // 需要请求
            requestLips(false);
        } else {
            // Reuses the string stored in the SDK on a first attempt; when none is stored,
            // requestLips(true) asks for one and passes "1" as its set-string flag.
            String string = faceVerifySdk.getLipString();
            if (string != null) {
                WLogger.d("FaceReadFragment", "Login already has lips!");
                onLipsReady();
            } else {
                WLogger.d("FaceReadFragment", "Oops! Login didnt get lips!Try again!");
                requestLips(true);
            }
        }
        return false;
    }

    /**
     * Listeners are removed before end() and cancel(), so forcing the animation to finish does not
     * fire the end callback that writes a character into a text view.
     */
    private void clearReadyAnim() {
        WLogger.d("FaceReadFragment", "clear readyAnim");
        if (this.readyAnimSet != null) {
            readyAnimSet.removeAllListeners();
            readyAnimSet.end();
            readyAnimSet.cancel();
        }
    }

    /**
     * Path for a string already held by the SDK: marks it ready, copies it into lipString unless
     * paused, and starts the characters if the ready bar has already ended.
     */
    private void onLipsReady() {
        WLogger.d("FaceReadFragment", "already has lips! update UI!");
        this.lipsReady = true;
        // When paused the flag stays true but lipString is not copied; the flow resumes only
        // through a new PREVIEW step, which leads back to onReadNum.
        if (isPaused) {
            WLogger.d("FaceReadFragment", "request onSuccess ispaused");
            return;
        }
        lipString = faceVerifySdk.getLipString();
        // The dialog exists only if the ready bar ended first and startReadyAnimation showed it
        // while waiting.
        if (progressDialogShown && progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }
        if (isReadyAnimFinished()) {
            WLogger.d("FaceReadFragment", "Ready animation finished");
            startNumShow();
        }
    }

    /**
     * Fetches the string to read from the server; compare type "none" uses the digitlive path and
     * all other types the senior getlips4 path, both carrying the version and CSRF token from
     * Param.
     */
    private void requestLips(final boolean needSetLipsString) {
        String senior = "api/senior/getlips4?version=" + Param.getVersion() + "&csrfToken=" + Param.getCsrfToken();
        String verifyUrl = "";
        String compareType = faceVerifySdk.getCompareType();
        if (compareType.equals("none")) {
            verifyUrl = "api/digitlive/getlips?version=" + Param.getVersion() + "&csrfToken=" + Param.getCsrfToken();
        } else {
            verifyUrl = senior;
        }
        // needSetLipsString is sent as "1" or "0", together with the SDK's encryption and
        // user-info settings and the compare type.
        GetAvdFaceLips.requestExec(verifyUrl, compareType, needSetLipsString ? "1" : "0",
                faceVerifySdk.isEncrypt(), faceVerifySdk.isHasUserInfo(), new WeReq.c_2<GetAvdFaceLips.GetAvdFaceLipsResponse>() {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void a(WeReq weReq, final GetAvdFaceLips.GetAvdFaceLipsResponse baseResponse) {
                        WLogger.d("FaceReadFragment", "startRequestLips");
                        // Set before any check so the rendezvous completes even on a bad response;
                        // failures reach showFailDialog, which sets isPaused and makes
                        // startNumShow return.
                        lipsReady = true;
                        if (isPaused) {
                            WLogger.d("FaceReadFragment", "request onSuccess ispaused");
                            return;
                        }
                        if (progressDialogShown && progressDialog != null) {
                            progressDialog.dismissAllowingStateLoss();
                        }
                        if (baseResponse != null) {
                            GetAvdFaceLips.Result result = baseResponse.result;
                            if (baseResponse.code.equals("0")) {
                                if (result != null) {
                                    lipString = result.lips;
                                    WLogger.d("FaceReadFragment", "get lipstr: " + lipString);
                                    if (lipString != null) {
                                        // Spaces are stripped before the string is stored in the
                                        // SDK and before the length is checked; "1 2 3 4" becomes
                                        // "1234".
                                        lipString = lipString.replaceAll(" ", "");
                                    }
                                    WLogger.d("FaceReadFragment", "new lipstr: " + lipString);
                                    faceVerifySdk.setLipString(lipString);
                                    // An empty or missing string after stripping opens the retry
                                    // dialog with the server's code and a reason that states the
                                    // string was empty.
                                    if (lipString == null || lipString.length() == 0) {
                                        WLogger.e(
                                                "FaceReadFragment", "lipStr error,is null!");
                                        showFailDialog(getStringSafe(R.string.wbcf_network_fail),
                                                getStringSafe(R.string.wbcf_lips_fail), "WBFaceErrorDomainGetInfoServer", baseResponse.code, baseResponse.msg + "lipStr == null or lipStr.length() == 0");
                                    }
                                } else {
                                    WLogger.w("FaceReadFragment",
                                            "result is null!");
                                    // A success code with no result body is reported under code
                                    // "31200".
                                    showFailDialog(getStringSafe(R.string.wbcf_network_fail),
                                            getStringSafe(R.string.wbcf_network_error), "WBFaceErrorDomainGetInfoServer", "31200", "result为空");
                                }
                            } else {
                                WLogger.w("FaceReadFragment",
                                        "baseResponse code:" + baseResponse.code + "; Msg: " + baseResponse.msg);
                                showFailDialog(getStringSafe(R.string.wbcf_network_fail),
                                        getStringSafe(R.string.wbcf_network_error), "WBFaceErrorDomainGetInfoServer", baseResponse.code, baseResponse.msg);
                            }
                        } else {
                            WLogger.w("FaceReadFragment",
                                    "baseResponse is null!");
                            showFailDialog(getStringSafe(R.string.wbcf_network_fail),
                                    getStringSafe(R.string.wbcf_network_error), "WBFaceErrorDomainGetInfoServer", "31200", "baseResponse is null!");
                        }
                        // Runs after any of the branches above; on failure isPaused is already
                        // true, so startNumShow returns without showing characters.
                        if (isReadyAnimFinished()) {
                            WLogger.d("FaceReadFragment", "Ready animation finished");
                            startNumShow();
                        }
                    }

                    @Override
                    public void b(WeReq weReq) {

                    }

                    // Network failure path: the message is "code=<code>,msg=<msg>" under code
                    // "31100" and domain WBFaceErrorDomainGetInfoNetwork; isPaused is not checked
                    // here.
                    @Override
                    public void c(WeReq weReq, int index, int code, String msg, IOException exception) {
                        WLogger.d("FaceReadFragment", "startRequestLips failed:" + msg);
                        lipsReady = true;
                        if (progressDialogShown && progressDialog != null) {
                            progressDialog.dismissAllowingStateLoss();
                        }
                        showFailDialog(getStringSafe(R.string.wbcf_network_fail),
                                getStringSafe(R.string.wbcf_request_fail), "WBFaceErrorDomainGetInfoNetwork", "31100", "code="+code+",msg="+msg);
                    }


                });
    }

    /**
     * Stops the flow and shows a retry dialog: retry returns to PREVIEW, cancel reports a failed
     * result with the given domain, code and reason and finishes the activity.
     */
    private void showFailDialog(final String title, final String content, final String domain,
                                final String code, final String reason) {
        // Both settings happen immediately on the calling thread, before the dialog is shown, so
        // pending timers and animation callbacks that check isPaused or FINISHED stop.
        isPaused = true;
        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog is built only when none is held; onPreviewStart clears the reference,
                // so each attempt builds at most one and later failures in the same attempt reuse
                // it with its first texts.
                if (failDialog == null) {
                    if (getActivity() == null) {
                        return;
                    }
                    RetryDialog dialog = new RetryDialog(getActivity());
                    dialog.setTitleText(title);
                    dialog.setContentText(content);
                    dialog.setRetryText(getStringSafe(R.string.wbcf_try_again));
                    dialog.setCancelText(getStringSafe(R.string.wbcf_no_try));
                    failDialog = dialog;
                    // The home-key listener is replaced so that a home press also dismisses this
                    // dialog; the one set in onCreate was built before any dialog existed.
                    homeKeyReceiver.setOnHomePressedListener(new HomeKeyListener(faceVerifySdk, failDialog,
                            getActivity(), verifyStatus));
                    failDialog.setOnButtonClickListener(new RetryDialog.OnButtonClickListener() {
                        @Override
                        public void onRetry() {
                            if (failDialog != null) {
                                failDialog.dismiss();
                            }
                            // Setting PREVIEW leads to onPreviewStart, which hides the navigation
                            // bar because isTryAgain is now true; onReadNum will then fetch a new
                            // string.
                            isTryAgain = true;
                            isPaused = false;
                            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.PREVIEW);
                        }

                        @Override
                        public void onCancel() {
                            if (failDialog != null) {
                                failDialog.dismiss();
                            }
                            // The failed result carries no sign and takes the content text as its
                            // description and the reason passed in as its reason.
                            faceVerifySdk.setIsFinishedVerify(true);
                            if (faceVerifySdk.getWbFaceVerifyResultListener() != null) {
                                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                                wbFaceVerifyResult.setIsSuccess(false);
                                wbFaceVerifyResult.setOrderNo(faceVerifySdk.getOrderNo());
                                wbFaceVerifyResult.setSign(null);
                                WbFaceError wbFaceError = new WbFaceError();
                                wbFaceError.setDomain(domain);
                                wbFaceError.setCode(code);
                                wbFaceError.setDesc(content);
                                wbFaceError.setReason(reason);
                                wbFaceVerifyResult.setError(wbFaceError);
                                faceVerifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                            }
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                }
                // Showing a dialog on a finishing activity fails with a window error, so the show
                // is skipped in that case.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    failDialog.show();
                }
            }
        });
    }

    /**
     * True only when both the ready bar has ended and the string request has returned; see
     * readyShowEnded.
     */
    private boolean isReadyAnimFinished() {
        return readyShowEnded && lipsReady;
    }

    /**
     * Shows the ready bar: readyTextChangedIv is widened from 0 to the width of readyTextIv over
     * 3500 ms in 10 ms ticks, then recording starts and the reading views appear.
     */
    private void startReadyAnimation() {
        WLogger.d("FaceReadFragment", "Start Timer Ready Show！");
        backgroundLayout.setVisibility(View.VISIBLE);
        readyTextIv.setVisibility(View.VISIBLE);
        readyTextChangedIv.setVisibility(View.VISIBLE);
        // Width 0 hides the overlay image at the start; the tick callback grows it.
        RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        readyTextChangedIv.setLayoutParams(relativeParams1);
        // measure(0, 0) uses unspecified specs, so the natural width is known before layout and
        // can be scaled on every tick.
        readyTextIv.measure(0, 0);
        final int measuredWidth = readyTextIv.getMeasuredWidth();

        new TickTimer(3500, 10) {
            @Override
            public void onTick(long currentTime) {
                // The width grows with (3500 - currentTime) / 3500; for currentTime 1750 and a
                // measured width of 300 px, scale is 0.5 and lastWidth is 150.
                float scale = (float) ((3500 - currentTime) / 3500.0);
                int lastWidth = (int) (scale * measuredWidth);
                RelativeLayout.LayoutParams
                        relativeParams = new RelativeLayout.LayoutParams(lastWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                readyTextChangedIv.setLayoutParams(relativeParams);
                //刷新图片
                readyTextChangedIv.postInvalidate();
            }

            @Override
            public void onFinish() {
                // A pause during the bar leaves recording unstarted and readyShowEnded false, so
                // the characters never start for this attempt.
                if (isPaused) {
                    return;
                }
                WLogger.d("FaceReadFragment", "Ready Show END!");
                // Recording starts here, when the bar ends, so the video covers the reading of the
                // characters rather than the countdown.
                startRecord();

                // Width is fixed at the last measured value before the views are hidden.
                RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(readyTextChangedIv.getWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                readyTextChangedIv.setLayoutParams(relativeParams2);
                readyShowEnded = true;

                commandText.setVisibility(View.GONE);
                bigNumText.setVisibility(View.VISIBLE);
                unReadWordLayout.setVisibility(View.VISIBLE);
                readyTextIv.setVisibility(View.GONE);
                readyTextChangedIv.setVisibility(View.GONE);
                readingGifIv.setVisibility(View.VISIBLE);
                ((AnimationDrawable) readingGifIv.getDrawable()).start();
                // If the string is still pending a progress dialog is shown; the request callbacks
                // dismiss it and then start the characters themselves.
                if (!lipsReady) {
                    progressDialog.show(getFragmentManager(), "LogoProgressDialog");
                    progressDialogShown = true;
                }
                // When the string was already available, the first character starts 800 ms after
                // the bar ends.
                if (isReadyAnimFinished()) {
                    WLogger.d("FaceReadFragment", "Ready animation finished");
                    ThreadOperate.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startNumShow();
                        }
                    }, 800);
                }
            }
        }.start();
    }

    /**
     * Shows the first character: validates lipString, writes its first character to bigNumText
     * while invisible, and sends MESSAGE_BIG_NUM_BEGIN, which starts textAnimSet built for index
     * 0.
     */
    private void startNumShow() {
        WLogger.d("FaceReadFragment", "isPaused: " + isPaused);
        if (isPaused) {
            return;
        }
        // Anything other than exactly four characters, for example "123" or null, opens the retry
        // dialog with code "41001" and domain WBFaceErrorDomainNativeProcess instead of showing
        // characters.
        if (lipString == null || lipString.length() != 4) {
            WLogger.e("FaceReadFragment",
                    "lipStr length is " + lipString);
            showFailDialog(getStringSafe(R.string.wbcf_network_fail),
                    getStringSafe(R.string.wbcf_lips_fail),"WBFaceErrorDomainNativeProcess","41001","lipStr.length()不为4");
        } else {
            WLogger.d("FaceReadFragment", "StartTimerNumShow");
            WLogger.d("FaceReadFragment",
                    "lipStr.charAt(0)= " + lipString.charAt(0));
            String s = String.valueOf(lipString.charAt(0));
            bigNumText.setText(s);
            // Kept invisible until MESSAGE_BIG_NUM_STAY so it appears in step with the fade-in
            // animation.
            bigNumText.setVisibility(View.INVISIBLE);
            WLogger.d("FaceReadFragment",
                    "--------------MESSAGE_BIG_NUM_BEGIN-----------------");

            uiHandler.sendEmptyMessage(MESSAGE_BIG_NUM_BEGIN);
        }

    }

    /**
     * Builds the fade-in and fade-out animators for the big character; their end listeners chain
     * the cycle fade-in, 1000 ms hold, fade-out, next character.
     */
    private void initBigTextAnimator() {
        WLogger.d("FaceReadFragment", "Init big text animator!");
        if (getActivity() == null) {
            return;
        }
        //开始动画
        bigTextFadeInAnim = AnimatorInflater
                .loadAnimator(getActivity().getApplicationContext(),
                        R.animator.wbcf_big_text_fadein_animator);
        bigTextFadeInAnim.setTarget(bigNumText);
        bigTextFadeInAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                WLogger.d("FaceReadFragment", "mNowNum is" + currentNum);
                WLogger.d("FaceReadFragment", "bigText FadeIn Start!");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A pause during the fade-in stops the chain here, because neither the stay nor
                // the fade-out message is sent.
                if (isPaused) {
                    return;
                }
                WLogger.d("FaceReadFragment", "bigText FadeIn End!");
                //停留大字
                uiHandler.sendEmptyMessage(MESSAGE_BIG_NUM_STAY);

                //1秒后开始淡出
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WLogger.d("FaceReadFragment", "bigText FadeOut Begin!");
                        uiHandler.sendEmptyMessage(MESSAGE_BIG_NUM_END);
                    }
                }, 1000);
            }
        });

        if (getActivity() == null) {
            return;
        }
        bigTextFadeOutAnim = AnimatorInflater
                .loadAnimator(getActivity().getApplicationContext(),
                        R.animator.wbcf_big_text_fadeout_animator);
        bigTextFadeOutAnim.setTarget(bigNumText);
        // Each fade-out end advances currentNum; with four characters this listener fires four
        // times and the fourth time ends the recording instead of starting a new character.
        bigTextFadeOutAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isPaused) {
                    return;
                }
                WLogger.d("FaceReadFragment", "bigText FadeOut End!");

                // Example: after the first character fades out currentNum goes from 0 to 1, and
                // lipString.charAt(1) is shown next.
                currentNum++;
                WLogger.d("FaceReadFragment", "after mNowNum is" + currentNum);
                if (currentNum < 4) {
                    //大字显示
                    String s = String.valueOf(lipString.charAt(currentNum));
                    bigNumText.setText(s);
                    //设置自消失文字动画
                    initSmallTextAnimator(currentNum);
                    WLogger.d("FaceReadFragment",
                            "--------------MESSAGE_BIG_NUM_BEGIN-----------------");
                    uiHandler.sendEmptyMessage(MESSAGE_BIG_NUM_BEGIN);
                } else {
                    // After videoRecorder.h() the recording check is delayed 300 ms and then
                    // retried by waitRecordFinish before the step moves to UPLOAD.
                    WLogger.d("FaceReadFragment", "stop Record and upload!");
                    //停止录制
                    videoRecorder.h();
                    //检测录制状态，开始上传
                    ThreadOperate.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            waitRecordFinish();
                        }
                    }, 300);
                }

            }
        });
    }

    /**
     * Gives empty start, cancel and repeat methods so the animator listeners above only override
     * the callbacks they need; onAnimationEnd stays abstract.
     */
    private abstract static class SimpleAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Builds the small-text sequence for index i: icon i fades out, then text i fades in; the
     * sequence is played together with the big character's fade-in through textAnimSet.
     */
    private void initSmallTextAnimator(final int i) {
        WLogger.d("FaceReadFragment", "Init small text animator! i=" + i);
        final TextView textView = starTexts.get(i);
        final ImageView imageView = starIcons.get(i);
        if (getActivity() == null) {
            return;
        }
        Animator alphaAnim1 = AnimatorInflater.loadAnimator(getActivity().getApplicationContext(),
                R.animator.wbcf_small_text_fadein_animator);
        alphaAnim1.setTarget(textView);
        Animator alphaAnim2 = AnimatorInflater
                .loadAnimator(getActivity().getApplicationContext(),
                        R.animator.wbcf_small_text_fadeout_animator);
        alphaAnim2.setTarget(imageView);

        // When the icon fade-out ends, text i receives character i, so the character becomes
        // visible as its text view fades in.
        alphaAnim2.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Keeps charAt inside the four characters that startNumShow has checked.
                if (i < 4) {
                    final String s = String.valueOf(lipString.charAt(i));
                    ThreadOperate.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(s);
                        }
                    });
                }
            }
        });

        // Both sets are new objects on every call, so textAnimSet for the previous character is
        // not reused.
        readyAnimSet = new AnimatorSet();
        textAnimSet = new AnimatorSet();
        readyAnimSet.playSequentially(alphaAnim2, alphaAnim1);
        textAnimSet.playTogether(bigTextFadeInAnim, readyAnimSet);
    }

    /**
     * Starts the upload 1000 ms later on the camera background handler; startDetectThread must
     * have created that handler, otherwise nothing is posted.
     */
    private void postVideoUplaod() {
        if (cameraHandler != null) {
            cameraHandler.postDelayed((new Runnable() {
                @Override
                public void run() {
                    final String video = faceVerifySdk.getVideoPath();
                    startFaceUpload(video);
                }
            }), 1000);
        }
    }

    /**
     * Ends a failed verification: either switches to the result fragment with the collected
     * fields, or calls the SDK listener with a failure and finishes the activity, depending on
     * isShowFailPage.
     */
    private void failToResultPage(String errorDomain) {
        if (getActivity() == null || getActivity().isFinishing()) {
            WLogger.d("FaceReadFragment", getActivity() == null ? "Activity is null" : "Activity is finishing!");
            return;
        }
        WLogger.d("FaceReadFragment", "failToResultPage");
        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        // The bundle keys are read by the result fragment; "faceLocalError" tells it whether the
        // failure came from this device (NativeProcess domain) and, only then, faceShowMsg is
        // added.
        if (faceVerifySdk.isShowFailPage()) {
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", false);
            if (errorDomain.equals("WBFaceErrorDomainNativeProcess")) {
                resultBundle.putBoolean("faceLocalError", true);
                resultBundle.putString("faceShowMsg", errorShowMsg);
            } else {
                resultBundle.putBoolean("faceLocalError", false);
            }
            resultBundle.putString("faceCode", faceCode);
            resultBundle.putString("faceMsg", faceMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);
            resultBundle.putString("isRetry", isRetry);
            ((FaceVerifyActivity) getActivity())
                    .switchFragment(FaceVerifyActivity.FragmentType.FaceResultFragment, resultBundle);
        } else {
            // Marking the verification finished before calling the listener keeps the SDK state
            // consistent if the listener reads it.
            faceVerifySdk.setIsFinishedVerify(true);
            if (faceVerifySdk.getWbFaceVerifyResultListener() != null){
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(false);
                wbFaceVerifyResult.setOrderNo(faceVerifySdk.getOrderNo());
                wbFaceVerifyResult.setSign(sign);
                wbFaceVerifyResult.setLiveRate(liveRate);
                wbFaceVerifyResult.setSimilarity(similarity);
                WbFaceError wbFaceError = new WbFaceError();
                wbFaceError.setDomain(errorDomain);
                wbFaceError.setCode(faceCode);
                // For local failures the user message becomes the description; for server or
                // network failures faceMsg is both the description and the reason.
                final String errorMsg = errorDomain.equals("WBFaceErrorDomainNativeProcess") ? errorShowMsg: faceMsg;
                wbFaceError.setDesc(errorMsg);
                wbFaceError.setReason(faceMsg);
                wbFaceVerifyResult.setError(wbFaceError);
                faceVerifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }
            if (failDialog != null) {
                failDialog.dismiss();
                failDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Ends a successful verification with the sign and scores, either through the result fragment
     * or through the SDK listener, following isShowSuccessPage.
     */
    private void successToResultPage() {
        if (getActivity() == null || getActivity().isFinishing()) {
            WLogger.d("FaceReadFragment", getActivity() == null ? "successToResultPage Activity is null" : "successToResultPage Activity is finishing!");
            return;
        }
        WLogger.d("FaceReadFragment", "successToResultPage");
        if (faceVerifySdk.isShowSuccessPage()) {
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", true);
            resultBundle.putBoolean("faceLocalError", false);
            resultBundle.putString("faceCode", faceCode);
            resultBundle.putString("faceMsg", faceMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("isRetry", isRetry);
            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);
            ((FaceVerifyActivity) getActivity())
                    .switchFragment(FaceVerifyActivity.FragmentType.FaceResultFragment, resultBundle);
        } else {
            // Success reports a null error and carries sign, live rate and similarity taken from
            // the upload response.
            faceVerifySdk.setIsFinishedVerify(true);
            if (faceVerifySdk.getWbFaceVerifyResultListener() != null){
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(true);
                wbFaceVerifyResult.setOrderNo(faceVerifySdk.getOrderNo());
                wbFaceVerifyResult.setSign(sign);
                wbFaceVerifyResult.setLiveRate(liveRate);
                wbFaceVerifyResult.setSimilarity(similarity);
                wbFaceVerifyResult.setError(null);
                faceVerifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }

            if (failDialog != null) {
                failDialog.dismiss();
                failDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }


    /**
     * Uploads the recorded video and turns the response into success or failure; each outcome
     * waits 1000 ms for the progress wave to finish before the page changes.
     */
    private void startFaceUpload(String filename) {
        // An empty path is a local failure with code "41006", no retry, and the recording-failed
        // message for the user.
        if (TextUtils.isEmpty(filename)) {
            WLogger.print("videoPath is empty");
            faceCode = "41006";
            faceMsg = "Media_FILE_IO_FAILED,video is null!";
            errorShowMsg = getStringSafe(R.string.wbcf_video_record_failed);
            isRetry = "0";
            postFailToResult("WBFaceErrorDomainNativeProcess");
            return;
        }
        WLogger.d("FaceReadFragment", "startFaceUplaod!");
        String verifyUrl = "api/senior/facecompareFour";
        String compareType = faceVerifySdk.getCompareType();
        // 带源比对照片时调用比对接口
        if (compareType.equals("sourceImage")) {
            // The source-image request also sends the SDK's source photo type and data and the
            // user-info flag, and always uses the facecompareFour path.
            GetFaceCompareResultAvdMode
                    .requestExec("api/senior/facecompareFour", faceVerifySdk.getSrcPhotoType(),
                            faceVerifySdk.getSrcPhotoString(), faceVerifySdk.isHasUserInfo(),
                            filename, new WeReq.c_2<GetFaceCompareResultAvdMode
                                    .GetResultAvdModeResponse>() {
                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void a(WeReq weReq, final GetFaceCompareResultAvdMode
                                        .GetResultAvdModeResponse avdResponse) {
                                    // The result is handled only after the wave animation
                                    // finishes, so the user sees it complete before the page
                                    // changes.
                                    previewLayout.getDynamicWave().finishWave(
                                            1 * 1000, new DynamicWave.OnWaveFinishListener() {
                                                @Override
                                                public void onWaveFinished() {
                                                    if (avdResponse != null) {
                                                        GetFaceCompareResultAvdMode.Result result = avdResponse.result;
                                                        faceCode = avdResponse.code;
                                                        faceMsg = avdResponse.msg;
                                                        if (result != null) {
                                                            WLogger.i(
                                                                    "FaceReadFragment",
                                                                    "Avd Mode upload  faceCode=" + faceCode + "; faceMsg="
                                                                            + faceMsg + "; retry=" + result.retry);
                                                            // The server's retry value replaces isRetry only
                                                            // when present, so a local "0" or the default "1"
                                                            // otherwise stays.
                                                            if (result.retry != null) {
                                                                isRetry = result.retry;
                                                            }
                                                            liveRate = result.liveRate;
                                                            similarity = result.similarity;
                                                            // Missing scores are replaced by a fixed placeholder
                                                            // text so the result page and listener never get
                                                            // null for them.
                                                            if (liveRate == null) {
                                                                liveRate = "分数为空";
                                                            }
                                                            if (similarity == null) {
                                                                similarity = "分数为空";
                                                            }
                                                            // Only code "0" counts as success, stores the sign
                                                            // and returns; any other code falls through to
                                                            // failToResultPage with domain
                                                            // WBFaceErrorDomainCompareServer.
                                                            if (faceCode != null) {
                                                                if (faceCode.equals("0")) {
                                                                    WLogger.i(
                                                                            "FaceReadFragment",
                                                                            "Avd Mode verify success! sign="
                                                                                    + result.sign);
                                                                    sign = result.sign;
                                                                    successToResultPage();
                                                                    return;
                                                                } else {
                                                                    WLogger.i(
                                                                            "FaceReadFragment",
                                                                            "Avd Mode verify failed!");
                                                                }
                                                            } else {
                                                                WLogger.e(
                                                                        "FaceReadFragment",
                                                                        "Avd Mode upload failed! faceCode is null!");
                                                                // A response with a result but no code is reported
                                                                // as "51200".
                                                                faceCode = "51200";
                                                            }
                                                        } else {
                                                            WLogger.e(
                                                                    "FaceReadFragment",
                                                                    "Avd Mode upload failed! result is null! baseResponse.code:"
                                                                            + avdResponse.code + "; baseResponse.msg:"
                                                                            + avdResponse.msg);

                                                            sign = null;
                                                        }
                                                    } else {
                                                        WLogger.i(
                                                                "FaceReadFragment",
                                                                "Avd Mode upload failed! baseResponse is null！");
                                                        // A null response gets code "51200", a placeholder
                                                        // message and no sign, then fails through the same
                                                        // server domain.
                                                        faceCode = "51200";
                                                        faceMsg = "返回baseResponse为空";
                                                        sign = null;
                                                    }
                                                    failToResultPage(
                                                            "WBFaceErrorDomainCompareServer");
                                                }
                                            });
                                }

                                @Override
                                public void b(WeReq weReq) {

                                }

                                @Override
                                public void c(WeReq weReq, int index, int httpCode, final String httpMsg, IOException exception) {
                                    previewLayout.getDynamicWave().finishWave(
                                            1 * 1000, new DynamicWave.OnWaveFinishListener() {
                                                @Override
                                                public void onWaveFinished() {
                                                    WLogger.w(
                                                            "FaceReadFragment",
                                                            "upload failed！" + httpMsg);
                                                    // Network-level failures get code "51100" with
                                                    // "code=<httpCode>,msg=<httpMsg>" and domain
                                                    // WBFaceErrorDomainCompareNetwork; the bundle is
                                                    // written here and again inside failToResultPage.
                                                    faceCode = "51100";
                                                    faceMsg ="code="+httpCode+",msg="+ httpMsg;
                                                    resultBundle.putString("faceCode", faceCode);
                                                    resultBundle.putString("faceMsg", faceMsg);
                                                    resultBundle.putString("isRetry", isRetry);
                                                    failToResultPage(
                                                            "WBFaceErrorDomainCompareNetwork");
                                                }
                                            });
                                }

                            });

        }
        // 其它则调用识别接口
        else {
            // Compare type "none" uploads to digitlive/appupload; other non-source types keep
            // api/senior/facecompareFour.
            if (compareType.equals("none")) {
                verifyUrl = "api/digitlive/appupload";
            }
            // Same response handling as the source-image branch; this request sends the compare
            // type and the SDK's encryption setting instead of a source photo.
            GetFaceCompareResultAvdMode
                    .requestExec(verifyUrl, compareType, filename,
                            faceVerifySdk.isEncrypt(),
                            new WeReq.c_2<GetFaceCompareResultAvdMode.GetResultAvdModeResponse>() {
                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void a(WeReq weReq, final GetFaceCompareResultAvdMode.GetResultAvdModeResponse avdResponse) {
                                    previewLayout.getDynamicWave().finishWave(
                                            1 * 1000, new DynamicWave.OnWaveFinishListener() {
                                                @Override
                                                public void onWaveFinished() {
                                                    if (avdResponse != null) {
                                                        GetFaceCompareResultAvdMode.Result result = avdResponse.result;
                                                        faceCode = avdResponse.code;
                                                        faceMsg = avdResponse.msg;
                                                        if (result != null) {
                                                            WLogger.i(
                                                                    "FaceReadFragment",
                                                                    "Avd Mode upload  faceCode=" + faceCode + "; faceMsg="
                                                                            + faceMsg + "; retry=" + result.retry);
                                                            if (result.retry != null) {
                                                                isRetry = result.retry;
                                                            }
                                                            liveRate = result.liveRate;
                                                            similarity = result.similarity;
                                                            if (liveRate == null) {
                                                                liveRate = "分数为空";
                                                            }
                                                            if (similarity == null) {
                                                                similarity = "分数为空";
                                                            }
                                                            if (faceCode != null) {
                                                                if (faceCode.equals("0")) {
                                                                    WLogger.i(
                                                                            "FaceReadFragment",
                                                                            "Avd Mode verify success! sign="
                                                                                    + result.sign);
                                                                    sign = result.sign;
                                                                    successToResultPage();
                                                                    return;
                                                                } else {
                                                                    WLogger.i(
                                                                            "FaceReadFragment",
                                                                            "Avd Mode verify failed!");
                                                                }
                                                            } else {
                                                                WLogger.e(
                                                                        "FaceReadFragment",
                                                                        "Avd Mode upload failed! faceCode is null!");
                                                                faceCode = "51200";
                                                            }
                                                        } else {
                                                            WLogger.e(
                                                                    "FaceReadFragment",
                                                                    "Avd Mode upload failed! result is null! baseResponse.code:"
                                                                            + avdResponse.code + "; baseResponse.msg:"
                                                                            + avdResponse.msg);

                                                            sign = null;
                                                        }
                                                    } else {
                                                        WLogger.i(
                                                                "FaceReadFragment",
                                                                "Avd Mode upload failed! baseResponse is null！");
                                                        faceCode = "51200";
                                                        faceMsg = "返回baseResponse为空";
                                                        sign = null;
                                                    }
                                                    failToResultPage(
                                                            "WBFaceErrorDomainCompareServer");
                                                }
                                            });
                                }

                                @Override
                                public void b(WeReq weReq) {

                                }

                                @Override
                                public void c(WeReq weReq, int index, int httpCode, final String httpMsg, IOException exception) {
                                    previewLayout.getDynamicWave().finishWave(
                                            1 * 1000, new DynamicWave.OnWaveFinishListener() {
                                                @Override
                                                public void onWaveFinished() {
                                                    WLogger.w(
                                                            "FaceReadFragment",
                                                            "upload failed！" + httpMsg);
                                                    faceCode = "51100";
                                                    faceMsg ="code="+httpCode+",msg="+ httpMsg;
                                                    resultBundle.putString("faceCode", faceCode);
                                                    resultBundle.putString("faceMsg", faceMsg);
                                                    resultBundle.putString("isRetry", isRetry);
                                                    failToResultPage(
                                                            "WBFaceErrorDomainCompareNetwork");
                                                }
                                            });

                                }

                            });

        }

    }

    /**
     * Sets and shows the blurred image on the main thread, because it is called from the
     * preview-frame callback.
     */
    public void showBlurBackground(final Bitmap bitmap) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewLayout.setBlurImageView(bitmap);
                previewLayout.showBlurImage();
            }
        });
    }

    /**
     * Turns one NV21 preview frame into a blurred bitmap shown behind the upload wave; the tag
     * from FaceVerifyConfig selects the rotation and mirroring, and other tag values show nothing.
     */
    private void showLastPic(byte[] data) {
        WLogger.d("FaceReadFragment", "showLastPic");
        Bitmap bmp = null;
        Bitmap bitmap = null;
        int modTag = FaceVerifyConfig.getInstance().getTag();
        switch (modTag) {
            case 1: {
                WLogger.d("FaceReadFragment", "showLastPic ROTATE_CLOCKWISE_0");
                // Tag 1 converts the frame without rotation, using the preview width and height as
                // recorded.
                bmp = unrotatedYuvToBitmap(data);
                if (bmp != null) {
                    bitmap = BlurUtil.blur(getActivity().getApplicationContext(), bmp);
                    if (bitmap != null) {
                        showBlurBackground(bitmap);
                    } else {
                        WLogger.e("FaceReadFragment",
                                "showLastPic blur is null");
                    }
                } else {
                    WLogger.e("FaceReadFragment",
                            "onPreviewFrame bitmap is null");
                }
                break;
            }
            case 5: {
                WLogger.d("FaceReadFragment",
                        "showLastPic ROTATE_CLOCKWISE_90_MIRROR");
                // Tag 5 rotates the frame by 90 degrees and then mirrors it horizontally before
                // blurring.
                bmp = yuvToBitmap(Util.rotateNV21Degree90(data, previewWidth, previewHeight));
                if (bmp != null) {
                    Matrix mat = new Matrix();
                    // postScale(-1, 1) flips the x axis; createBitmap with this matrix yields the
                    // mirrored copy.
                    mat.postScale(-1, 1);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
                            mat, true);
                    bitmap = BlurUtil.blur(getActivity().getApplicationContext(), bmp);
                    if (bitmap != null) {
                        showBlurBackground(bitmap);
                    } else {
                        WLogger.e("FaceReadFragment",
                                "showLastPic blur is null");
                    }
                } else {
                    WLogger.e("FaceReadFragment",
                            "onPreviewFrame bitmap is null");
                }
                break;
            }
            case 6: {
                WLogger.d("FaceReadFragment", "showLastPic ROTATE_CLOCKWISE_90");
                // Tag 6 rotates by 90 degrees without mirroring.
                bmp = yuvToBitmap(Util.rotateNV21Degree90(data, previewWidth, previewHeight));
                if (bmp != null) {
                    bitmap = BlurUtil.blur(getActivity().getApplicationContext(), bmp);
                    if (bitmap != null) {
                        showBlurBackground(bitmap);
                    } else {
                        WLogger.e("FaceReadFragment",
                                "showLastPic blur is null");
                    }
                } else {
                    WLogger.e("FaceReadFragment",
                            "onPreviewFrame bitmap is null");
                }

                break;
            }
            case 7: {
                WLogger.d("FaceReadFragment",
                        "showLastPic ROTATE_CLOCKWISE_270_MIRROR");
                //对NV21数据进行旋转,同时转成bitmap
                bmp = yuvToBitmap(
                        ImageUtil
                                .rotateNV21Degree270(data, previewWidth,
                                        previewHeight));
                // Tag 7 rotates by 270 degrees with ImageUtil and then mirrors horizontally like
                // tag 5.
                if (bmp != null) {
                    //镜像翻转图片
                    Matrix mat = new Matrix();
                    mat.postScale(-1, 1);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
                            mat, true);
                    //对bitmap进行高斯模糊处理
                    bitmap = BlurUtil
                            .blur(getActivity().getApplicationContext(), bmp);
                    if (bitmap != null) {
                        showBlurBackground(bitmap);
                    } else {
                        WLogger.e("FaceReadFragment",
                                "showLastPic blur is null");
                    }
                } else {
                    WLogger.e("FaceReadFragment",
                            "onPreviewFrame bitmap is null");
                }
                break;
            }
        }
    }

    @Override
    public boolean onLiveCheck() {
        return false;
    }

    /**
     * Entry to the UPLOAD step: hides the reading views, shows the verifying text and a wave that
     * grows over the face frame, then checks the recorded file, which leads to the upload.
     */
    @Override
    public boolean onUpload() {
        releaseSoundPool();
        WLogger.i("FaceReadFragment", "upload");
        backgroundLayout.setVisibility(View.GONE);
        readingGifIv.setVisibility(View.GONE);
        unReadWordLayout.setVisibility(View.GONE);
        commandText.setText("验证中");
        commandText.setTextColor(getColorSafe(R.color.wbcf_white));
        commandText.setVisibility(View.VISIBLE);
        updateHeadBorderColor();
        previewLayout.getDynamicWave().setVisibility(View.VISIBLE);
        // The wave starts from the space under the head border and ends at the border's height.
        // Example: view height 1600, top 300, bottom 900 gives init 700 and end 600.
        float top = previewLayout.getHeadBorderRect().top;
        float bottom = previewLayout.getHeadBorderRect().bottom;
        float h = previewLayout.getHeight();
        //初始高度为预览框下方剩余的高度
        float init = h - bottom;
        float end = bottom - top;
        WLogger.d("FaceReadFragment", "top=" + top + ";bottom=" + bottom
                + ";height=" + h + ";init=" + init + ";end =" + end);
        previewLayout.getDynamicWave().setInitHeight(init);
        previewLayout.getDynamicWave().setEndHeight(end);
        previewLayout.getDynamicWave().startWave(5000, 0.4f);
        // File size is checked before any upload; a bad size ends the flow through reportError
        // instead.
        checkRecordFile();
        return false;
    }

    /**
     * Face not found in time: reports code "41007" in the NativeProcess domain through the
     * listener and finishes, without opening the result page.
     */
    @Override
    public boolean onPreviewTimeout() {
        faceVerifySdk.setIsFinishedVerify(true);
        if (faceVerifySdk.getWbFaceVerifyResultListener() != null){
            WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
            wbFaceVerifyResult.setIsSuccess(false);
            wbFaceVerifyResult.setOrderNo(faceVerifySdk.getOrderNo());
            wbFaceVerifyResult.setSign(sign);
            WbFaceError wbFaceError = new WbFaceError();
            wbFaceError.setDomain("WBFaceErrorDomainNativeProcess");
            wbFaceError.setCode("41007");
            wbFaceError.setDesc("未检测到人脸，请确保人脸正对框内");
            wbFaceError.setReason("预检测人脸超时");
            wbFaceVerifyResult.setError(wbFaceError);
            faceVerifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
        }

        if (failDialog != null) {
            failDialog.dismiss();
            failDialog = null;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
        return false;
    }

    /**
     * Reports code "41010" with no sign through the listener and finishes the activity.
     */
    @Override
    public boolean onRiskControl() {
        faceVerifySdk.setIsFinishedVerify(true);
        if (faceVerifySdk.getWbFaceVerifyResultListener() != null){
            WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
            wbFaceVerifyResult.setIsSuccess(false);
            wbFaceVerifyResult.setOrderNo(faceVerifySdk.getOrderNo());
            wbFaceVerifyResult.setSign(null);
            WbFaceError wbFaceError = new WbFaceError();
            wbFaceError.setDomain("WBFaceErrorDomainNativeProcess");
            wbFaceError.setCode("41010");
            wbFaceError.setDesc("风险控制超出次数");
            wbFaceError.setReason("风险控制超出次数");
            wbFaceVerifyResult.setError(wbFaceError);
            faceVerifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
        }

        if (failDialog != null) {
            failDialog.dismiss();
            failDialog = null;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
        return false;
    }

    /**
     * Accepts the recording only when its size is between 200000 and 3000000 bytes inclusive; for
     * example a 150000-byte file leads to reportError(-10), which handleVerifyError maps to code
     * "41006" with no retry.
     */
    private void checkRecordFile() {
        WLogger.d("jdoe", "checkRecordFile");
        String video = faceVerifySdk.getVideoPath();
        WLogger.d("jdoe", "checkRecordFile videoPath=" + video);
        if (video != null) {
            File outFile = new File(video);
            WLogger.e("jdoe", "checkRecordFile The Record File Size =" + outFile.length());
            // File.length() is 0 for a file that does not exist, so a missing file takes the
            // too-small branch.
            if (outFile.length() > 3000000) {
                WLogger.e("FaceReadFragment",
                        "The Record File Size is too Big! outFile" + " length=" + outFile.length());
                reportError(-10, "The Record File Size is too Big! outFile" + " length=" + outFile.length());
            } else if (outFile.length() < 200000) {
                WLogger.e("FaceReadFragment",
                        "The Record File Size is too small! outFile" + " length=" + outFile.length());
                reportError(-10, "The Record File Size is too small! outFile" + " length=" + outFile.length());
            } else {
                startUpload();
            }
        } else {
            WLogger.e("FaceReadFragment", "mCamera.getMediaFile is null!");
            reportError(-10, "The Record File Path is null!");
        }
    }

    /**
     * Does nothing once the step is FINISHED, for example after onStop or a failure dialog.
     */
    private void startUpload() {
        if (verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.d("FaceReadFragment", "On finish Step,No more works!");
            return;
        }
        WLogger.d("FaceReadFragment", "startFaceUplaod!");
        // The background thread must exist before postVideoUplaod, which posts only when
        // cameraHandler is non-null.
        startDetectThread();
        postVideoUplaod();
    }

    /**
     * Creates the background thread at most once per fragment; later uploads reuse its looper.
     */
    private void startDetectThread() {
        WLogger.d("FaceReadFragment", "Start Detect Thread!");
        if (cameraThread == null) {
            WLogger.e("FaceReadFragment", "start camera thread");
            cameraThread = new HandlerThread("CameraBackground");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());
        }
    }

    @Override
    public boolean onFindFace() {
        WLogger.i("FaceReadFragment", "findFace");
        updateHeadBorderColor();
        return false;
    }

    /**
     * Border color for the reading and upload phases, depending on the SDK color mode.
     */
    private void updateHeadBorderColor() {
        if (faceVerifySdk.getColorMode().equals("white")) {
            this.headBorderView.setBorderColor(Color.parseColor("#007eff"));
        } else {
            this.headBorderView.setBorderColor(Color.parseColor("#409eff"));
        }
    }

    @Override
    public boolean onFaceTimeoutCheck() {

        return false;
    }

    @Override
    public boolean onFinished() {
        WLogger.i("FaceReadFragment", "finished!");
        releaseSoundPool();
        return false;
    }

    /**
     * The back control reports a user cancel with code "41000" through the listener and finishes
     * the activity; the step goes to FINISHED first so pending callbacks stop.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.wbcf_back_rl) {
            WLogger.d("FaceReadFragment", "onLeftClick() ");
            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            faceVerifySdk.setIsFinishedVerify(true);
            if (faceVerifySdk.getWbFaceVerifyResultListener() != null){
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(false);
                wbFaceVerifyResult.setOrderNo(faceVerifySdk.getOrderNo());
                wbFaceVerifyResult.setSign(null);
                WbFaceError wbFaceError = new WbFaceError();
                wbFaceError.setDomain("WBFaceErrorDomainNativeProcess");
                wbFaceError.setCode("41000");
                wbFaceError.setDesc("用户取消");
                wbFaceError.setReason("左上角返回键：用户验证中取消");
                wbFaceVerifyResult.setError(wbFaceError);
                faceVerifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }

            if (failDialog != null) {
                failDialog.dismiss();
                failDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * When weCamera.t() returns true, x() and then v() are called on it so the camera picks up the
     * new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WLogger.i("FaceReadFragment", "onConfigurationChanged");
        if (weCamera.t()) {
            weCamera.x();
            weCamera.v();
        }
    }

    /**
     * Reads the retry argument, creates the step controller with this fragment as its callback,
     * and loads the face model from the SDK's location or from assets; if loading fails it reports
     * "41012" and finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        WLogger.d("FaceReadFragment", "onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isTryAgain = getArguments()
                    .getBoolean("isTryAgain", false);
            WLogger.d("FaceReadFragment",
                    "isTryAgain =" + isTryAgain);
        }
        // 初始化相关组件
        faceVerifySdk = WbCloudFaceVerifySdk.getInstance();
        verifyStatus = new FaceVerifyStatus(this);
        homeKeyReceiver = new HomeKeyWatcher(getActivity().getApplicationContext());
        // failDialog is still null here, so this listener only dismisses a dialog if
        // showFailDialog later installs a new listener holding one.
        homeKeyReceiver.setOnHomePressedListener(new HomeKeyListener(faceVerifySdk, failDialog, getActivity(),
                verifyStatus));

        String ytModelLoc = faceVerifySdk.getYtModelLoc();
        boolean suc = false;
        if (ytModelLoc != null) {
            WLogger.d("FaceReadFragment", "YTModelLoc=" + ytModelLoc);
            suc = YTUtils.initModel(getActivity().getApplicationContext(), ytModelLoc);
        } else {
            WLogger.d("FaceReadFragment", "use assets YTModelLoc");
            suc = YTUtils.initModel(getActivity().getApplicationContext());
        }
        // On failure the step is set to FINISHED so onStart does not call into the camera and
        // onResume does not move to PREVIEW.
        if (!suc) {
            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            faceVerifySdk.setIsFinishedVerify(true);
            if (faceVerifySdk.getWbFaceVerifyResultListener() != null){
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(false);
                wbFaceVerifyResult.setOrderNo(faceVerifySdk.getOrderNo());
                wbFaceVerifyResult.setSign(null);
                WbFaceError wbFaceError = new WbFaceError();
                wbFaceError.setDomain("WBFaceErrorDomainNativeProcess");
                wbFaceError.setCode("41012");
                wbFaceError.setDesc("初始化模型失败，请重试");
                wbFaceError.setReason("初始化模型失败");
                wbFaceVerifyResult.setError(wbFaceError);
                faceVerifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }

            if (failDialog != null) {
                failDialog.dismiss();
                failDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

    }

    /**
     * Quits the background thread and removes all pending uiHandler messages and runnables so no
     * animation message runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WLogger.i("FaceReadFragment", "onDestroy");
        releaseSoundPool();
        if (cameraThread != null) {
            cameraThread.quit();
        }
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
    }

    /**
     * Marks the fragment paused so timers, animations and request callbacks stop, releases sound,
     * stops the home-key watcher and the verify timer.
     */
    @Override
    public void onPause() {
        WLogger.d("FaceReadFragment", "onPause");
        super.onPause();
        isPaused = true;
        releaseSoundPool();
        if (homeKeyReceiver != null) {
            homeKeyReceiver.stopWatch();
        }
        verifyTimer.stop();
    }

    /**
     * Clears the pause, re-installs the back-key handling and watchers, and moves to PREVIEW
     * unless the step is already FINISHED.
     */
    @Override
    public void onResume() {
        super.onResume();
        WLogger.d("FaceReadFragment", "onResume");
        isPaused = false;
        setupKeyListener();
        if (homeKeyReceiver != null) {
            homeKeyReceiver.startWatch();
        }
        verifyTimer.start(getActivity().getApplicationContext());
        final FaceVerifyStatus.Step status = verifyStatus.getCurrentStep();
        // onStop sets FINISHED, so after the fragment has been stopped once, a later resume logs
        // and does not restart the steps.
        if (status != null && status.equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.e("FaceReadFragment", "already finished!");
        } else {
            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.PREVIEW);
        }

    }

    /**
     * The root view must be focusable in touch mode and hold focus, otherwise it never receives
     * the key events handled below.
     */
    private void setupKeyListener() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the release of the back key, so one press reports one cancel
                // ("41000") and the event is consumed.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    faceVerifySdk.setIsFinishedVerify(true);
                    if (faceVerifySdk.getWbFaceVerifyResultListener() != null){
                        WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                        wbFaceVerifyResult.setIsSuccess(false);
                        wbFaceVerifyResult.setOrderNo(faceVerifySdk.getOrderNo());
                        wbFaceVerifyResult.setSign(null);

                        WbFaceError wbFaceError = new WbFaceError();
                        wbFaceError.setDomain("WBFaceErrorDomainNativeProcess");
                        wbFaceError.setCode("41000");
                        wbFaceError.setDesc("用户取消");
                        wbFaceError.setReason("手机返回键：用户验证中取消");
                        wbFaceVerifyResult.setError(wbFaceError);
                        faceVerifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                    }

                    if (failDialog != null) {
                        failDialog.dismiss();
                        failDialog = null;
                    }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Calls weCamera.v() unless the flow is FINISHED; onStop sets FINISHED, so this happens on the
     * first start only.
     */
    @Override
    public void onStart() {
        WLogger.d("FaceReadFragment", "onStart");
        super.onStart();
        final FaceVerifyStatus.Step status = verifyStatus.getCurrentStep();
        if (status != null && status.equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.e("FaceReadFragment", "already finished!");
        } else {
            if (weCamera != null) {
                weCamera.v();
            }
        }

    }

    /**
     * Ends the ready animation, calls x(), B(listener) and y() on weCamera, marks the flow
     * FINISHED and detaches the detection helper, so no step or frame callbacks continue after the
     * fragment is hidden.
     */
    @Override
    public void onStop() {
        WLogger.i("FaceReadFragment", "onStop");
        super.onStop();
        clearReadyAnim();
        if(weCamera != null){
            weCamera.x();
            weCamera.B(cameraStateListener);
            weCamera.y();
        }
        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        previewHelper.setStopped(true);
        previewHelper.setFaceActionCallback(null);
        releaseSoundPool();
    }

    /**
     * Inflates the layout and wires views; initStarViews must run before initViews because
     * onPreviewStart and the animators use the star icons.
     */
    @Override
    public void setFragmentView() {
        WLogger.d("FaceReadFragment", "setFragmentView");
        setContentLayout(R.layout.wbcf_face_read_layout);
        initBaseView();
        setClickListener(R.id.wbcf_back_rl);
        initStarViews();
        initViews();
    }

    /**
     * Releases only when a sound id was obtained; the listener is cleared and the field nulled so
     * playVoice creates a fresh pool next time.
     */
    private void releaseSoundPool() {
        if (soundPool != null && soundId > 0) {
            soundPool.stop(soundId);
            soundPool.release();
            soundPool.setOnLoadCompleteListener(null);
            soundPool = null;
        }
    }

    /**
     * Looks up the reading views and the four star icons in index order 0 to 3, matching the
     * character positions.
     */
    private void initStarViews() {
        unReadWordLayout = (RelativeLayout) findView(R.id.avd_unReadWord);
        readyTextIv = (ImageView) findView(R.id.avd_ready_text);
        readyTextChangedIv = (ImageView) findView(R.id.avd_ready_text_changed);
        bigNumText = (TextView) findView(R.id.ivReadingWord);
        readingGifIv = (ImageView) findView(R.id.avd_reading_gif);
        backgroundLayout = (RelativeLayout) findView(R.id.avd_background_main);
        starIcons.add((ImageView) findView(R.id.avd_faceStar0));
        starIcons.add((ImageView) findView(R.id.avd_faceStar1));
        starIcons.add((ImageView) findView(R.id.avd_faceStar2));
        starIcons.add((ImageView) findView(R.id.avd_faceStar3));
    }

    /**
     * Polls every 250 ms while videoRecorder.f() returns true, for up to six re-checks, then moves
     * to upload regardless. Worst case: 300 ms initial delay plus 6 × 250 ms, about 1.8 s after
     * the last fade-out.
     */
    private void waitRecordFinish() {
        WLogger.i("FaceReadFragment", "checkRecordIsFinished! checkIsRecordStoppedNum=" + checkRecordStoppedNum);
        if (videoRecorder.f()) {
            // The counter is incremented after the recursive call, so checks run with counts 0
            // through 5 and the seventh call, seeing 6, falls through to moveToUpload.
            if (checkRecordStoppedNum <= 5) {
                ThreadOperate.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waitRecordFinish();
                        checkRecordStoppedNum++;
                    }
                }, 250);
                return;
            } else {
                WLogger.i("FaceReadFragment", "error: media record do not finish, but check start==========");
            }
        }
        moveToUpload();
    }

    /**
     * Setting UPLOAD leads to onUpload; the FINISHED check stops a late poll from reviving a flow
     * that was cancelled or failed meanwhile.
     */
    private void moveToUpload() {
        if (verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.d("FaceReadFragment", "On finish Step,No more works!");
            return;
        }
        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.UPLOAD);
    }

    /**
     * The helper is given the step controller and this fragment as callback, so it can read the
     * current step and report face rectangles and progress here.
     */
    private void initFaceHelper() {
        previewHelper = new FaceDetectHelper(getActivity().getApplicationContext(), null);
        previewHelper.setVerifyStatus(verifyStatus);
        previewHelper.setFaceActionCallback(this);
        previewHelper.init();
    }

    /**
     * Sets up the preview frame, the head border and the command text position, then keeps the
     * camera view for initCamera.
     */
    private void initPreviewLayout() {
        previewLayout = (PreviewFrameLayout) findView(R.id.avd_previewLayout);
        if (FaceVerifyConfig.getInstance().displayInfoInUI()) {
            previewLayout.getHeadBorderView().setShowInfo(true);
        }
        headBorderView = previewLayout.getHeadBorderView();
        headBorderView.setMaskColor(Color.parseColor("#ffffff"));
        // A 4:3 aspect ratio with an initial 640×480 size; setPreviewSize replaces the size with
        // the one the camera reports.
        previewLayout.setAspectRatio(4.0 / 3);
        tipView = (View) findView(R.id.avd_tipHeight);
        RelativeLayout.LayoutParams
                ps = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        int left = tipView.getLeft();
        int originTop = HeadBorderView.getBorderRect(getActivity()).top;
        WLogger.d("test", "origin top=" + originTop);
        // The tip view is lifted 11 percent above the head border's top. Example: originTop 400
        // gives distance 44 and a final top margin of 356.
        int distance = (int) (originTop * 0.11f);
        int topFinal = originTop - distance;
        WLogger.d("test", "distance=" + distance + "; final top=" + topFinal);
        ps.setMargins(left, topFinal, tipView.getRight(), tipView.getBottom());
        tipView.setLayoutParams(ps);
        commandText = (TextView) findView(R.id.avd_face_command);
        backIv =(ImageView) findView(R.id.wbcf_avd_back_iv);
        // In "white" mode the outer area is white and the back icon is tinted dark; mutate() keeps
        // the tint from changing the shared drawable used elsewhere.
        if (faceVerifySdk.getColorMode().equals("white")) {
            this.previewLayout.getHeadBorderView().setOuterColor(Color.parseColor("#ffffff"));
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.mipmap.wbcf_back)).mutate();
            DrawableCompat.setTint(drawable, Color.parseColor("#171A23"));
            backIv.setImageDrawable(drawable);
        }
        headBorderView.setMaskColor(Color.parseColor("#ffffff"));
        previewLayout.setPreviewSize(640, 480);
        cameraView = previewLayout.getCameraView();
        errorInfo.reset();
    }

    /**
     * The layout must exist before the face helper, and the helper before the camera, because the
     * camera-open callback calls previewHelper.setPreviewWidth.
     */
    private void initViews() {
        initPreviewLayout();
        initFaceHelper();
        initCamera();
    }

    /**
     * Builds the camera and recorder: front camera, center-crop scaling, NV21 preview frames to
     * onPreviewFrame, camera errors to handleVerifyError, and a video file whose path is stored in
     * the SDK for the later size check and upload.
     */
    private void initCamera() {
        WLogger.d("FaceReadFragment", "initCamera");
        //初始化数据回调
        com.webank.mbank.wecamera.j.d_2 frameListener = new com.webank.mbank.wecamera.j.d_2() {
            @Override
            public void a(com.webank.mbank.wecamera.j.a_2 frame) {
                onPreviewFrame(frame);
            }
        };
        //初始化错误回调
        WLogger.d("FaceReadFragment", "初始化相机错误回调");
        // Maps camera exception codes to this fragment's codes: 1, 11 and 21 become -1, 3 becomes
        // -2, both leading to face code "41003"; any other code is only printed.
        com.webank.mbank.wecamera.error.a_2 errorListener = new com.webank.mbank.wecamera.error.a_2() {
            @Override
            public void a(CameraException e) {
                int errorCode = e.code();
                switch (errorCode) {
                    case 1: {
                        reportError(-1, e.message());
                        break;
                    }
                    case 3: {
                        reportError(-2, e.message());
                        break;
                    }
                    case 11:
                    case 21: {
                        reportError(-1, e.message());
                        break;
                    }
                    default: {
                        e.printStackTrace();
                    }
                }
            }
        };
        //拍摄目录
        final String outputDirTmp = getVideoDir();
        //拍摄文件
        final String timeTmp = System.currentTimeMillis() + "";
        // The name uses the current time in milliseconds, e.g. "VID_1700000000000.mp4", so each
        // attempt writes a new file in the same directory.
        final String fileNameTmp = "VID_" + timeTmp + ".mp4";
        String fileName = outputDirTmp + File.separator + fileNameTmp;
        WLogger.d("FaceReadFragment", "test video path=" + fileName);
        // The SDK keeps this path; checkRecordFile and postVideoUplaod read it back, so it has to
        // match the directory and name given to the recorder below.
        faceVerifySdk.setVideoPath(fileName);
        WLogger.d("FaceReadFragment", "初始化相机配置");
        //配置默认前置预览
        com.webank.mbank.wecamera.d_2 configuration = new com.webank.mbank.wecamera.d_2(
                getActivity().getApplicationContext());
        configuration.d(CameraFacing.FRONT);
        configuration.g(cameraView);
        configuration.l(com.webank.mbank.wecamera.h.c_2.a());
        configuration.h(logger);
        configuration.c(errorListener);
        configuration.j(ScaleType.CROP_CENTER);
        configuration.k(com.webank.mbank.wecamera.config.h.b_2.b(new PreviewSizeSelector(), new DefaultPreviewSizeSelector()));
        configuration.f(com.webank.mbank.wecamera.config.h.b_2.b(new FocusModeSelector(), new DefaultFocusModeSelector()));
        // Each selector pair combines a custom selector with a fallback; the display orientation
        // uses the activity so it can read the current screen rotation.
        configuration.e(com.webank.mbank.wecamera.config.h.b_2.b(new DisplayOrientationSelector(getActivity()), com.webank.mbank.wecamera.config.h.c_2.b()));
        configuration.i(frameListener);
        configuration.a(new j() {

            @Override
            public void a(Camera.Parameters parameters, com.webank.mbank.wecamera.h.e.a_2 camera) {
                //预览数据使用NV21格式
                parameters.setPreviewFormat(ImageFormat.NV21);
            }
        });
        //配置视频录制
        com.webank.mbank.wecamera.l.l.b_2 recorderConfig = com.webank.mbank.wecamera.l.l.b_2.g();
        recorderConfig.d(0);
        recorderConfig.w(1);
        recorderConfig.r(2);
        recorderConfig.j(2);
        recorderConfig.b(16000);
        recorderConfig.p(819200);
        recorderConfig.l(outputDirTmp);
        // The name callback returns the same fileNameTmp stored in the SDK path, which ties the
        // recorder's output to that path.
        recorderConfig.t(new com.webank.mbank.wecamera.l.l.c_2() {
            @Override
            public String a(com.webank.mbank.wecamera.l.l.b_2 config) {
                return fileNameTmp;
            }
        });
        configuration.m(recorderConfig);

        //创建相机与录制器
        weCamera = configuration.b();
        // The recorder wraps weCamera for the front camera; startRecord, the fade-out listener and
        // waitRecordFinish all call into it.
        videoRecorder = new com.webank.mbank.wecamera.f(CameraFacing.FRONT, weCamera);
        WLogger.d("FaceReadFragment", "初始化并注册相机适配器");
        // The listener's f callback receives the chosen configuration; it records the preview
        // size, camera id, facing and orientation for frame processing and the layout.
        cameraStateListener = new com.webank.mbank.wecamera.a_2() {
            @Override
            public void a(com.webank.mbank.wecamera.h.a_2 device) {
                super.a(device);
            }

            @Override
            public void f(com.webank.mbank.wecamera.h.a_2 device, com.webank.mbank.wecamera.h.d_2 camera, CameraConfig config) {
                super.f(device, camera, config);
                WLogger.d("FaceReadFragment", "cameraOpened ,previewSize=" + config.j().toString());
                // These sizes feed detect(), the NV21 conversions and the layout; before this
                // callback runs they are still 0.
                previewWidth = config.j().c();
                previewHeight = config.j().b();
                previewHelper.setPreviewWidth(previewWidth);
                com.webank.mbank.wecamera.h.e.a_2 cameraV1 = (com.webank.mbank.wecamera.h.e.a_2) camera;
                cameraId = cameraV1.c();
                Camera.CameraInfo
                        cameraInfo = new Camera.CameraInfo();
                // Facing and orientation come from the platform CameraInfo for the id the camera
                // library opened, and are stored in FaceVerifyConfig, whose getTag is later read
                // by showLastPic.
                Camera.getCameraInfo(cameraId, cameraInfo);
                cameraFacing = cameraInfo.facing;
                cameraOrientation = cameraInfo.orientation;
                WLogger.d("FaceReadFragment", "cameraInfo.orientation =" + cameraInfo.orientation);
                setCameraDisplayOrientation(cameraV1.a(), cameraOrientation);
                FaceVerifyConfig.getInstance().setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
                FaceVerifyConfig.getInstance().setCurCameraFacing(cameraFacing);
                FaceVerifyConfig.getInstance().setCameraOrientation(cameraOrientation);
                WLogger.d("FaceReadFragment", "cameraOpened ,tag=" + FaceVerifyConfig.getInstance().getTag());
                // The layout is updated to the camera's real preview size through the main thread.
                setPreviewSize();
            }
        };

        // Registration happens last so the listener sees a fully built weCamera; onStop
        // unregisters it with B.
        WLogger.d("FaceReadFragment", " mWeCamera.registerCameraListener");
        //注册cameraListener，用于更新匹配合适的预览尺寸
        weCamera.u(cameraStateListener);
    }

    /**
     * Returns the "openaccount" folder under the app's private files directory, creating it if
     * needed, or null if it cannot be created.
     */
    private String getVideoDir() {
        File outputDir = new File(getActivity().getFilesDir().getPath() +
                File.separator + "openaccount");
        if (!outputDir.exists()) {
            if (!outputDir.mkdirs()) {
                WLogger.i("FaceReadFragment",
                        "failed to createAdapter media dir!");
                outputDir = null;
            }
        }
        return outputDir != null ? outputDir.getPath() : null;
    }

    /**
     * Starts recording unless the flow is FINISHED or videoRecorder.f() already returns true;
     * start failure reports -21 and end failure -20, both leading to face code "41004".
     */
    private void startRecord() {
        if (verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.d("FaceReadFragment", "On finish Step,No more works!");
            return;
        }
        if (!videoRecorder.f()) {
            com.webank.mbank.wecamera.l.c_2 recordInfo = videoRecorder.j();
            // The first callback gets the start result; a failure goes straight to
            // handleVerifyError, which ends the flow with the recording-failed message.
            recordInfo.e(new com.webank.mbank.wecamera.l.f() {
                @Override
                public void a(com.webank.mbank.wecamera.l.e result) {
                    if (result.d()) {
                        WLogger.d("jdoe", "启动录制ok");
                    } else {
                        WLogger.e("jdoe", "启动录制失败");
                        errorInfo.setErrorCode(-21);
                        errorInfo.setErrorMsg("启动录制失败");
                        handleVerifyError(errorInfo);
                    }
                }
            });
            // The end callback calls y() and w() on weCamera in both branches, and reports -20
            // only when the result is not successful.
            recordInfo.d(new g() {
                @Override
                public void b(com.webank.mbank.wecamera.l.e result) {
                    if (result.d()) {
                        WLogger.d("jdoe", "结束录制ok");
                        weCamera.y();
                        weCamera.w();
                    } else {
                        WLogger.e("jdoe", "结束录制失败");
                        weCamera.y();
                        weCamera.w();
                        errorInfo.setErrorCode(-20);
                        errorInfo.setErrorMsg("录制失败");
                        handleVerifyError(errorInfo);
                    }
                }
            });
        }
        WLogger.i("jdoe", "startRecord");
    }

    /**
     * Converts a rotated NV21 buffer: after a 90 or 270 degree rotation width and height swap, so
     * a 640×480 preview becomes a 480-wide, 640-tall image compressed to JPEG at quality 90 and
     * decoded.
     */
    private Bitmap yuvToBitmap(byte[] data) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.reset();
        // The crop rectangle uses the swapped size to cover the whole rotated image.
        Rect rect = new Rect(0, 0, getPreviewHeight(), getPreviewWidth());
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, getPreviewHeight(), getPreviewWidth(), null);
        yuvImage.compressToJpeg(rect, 90, baos);
        Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
        try {
            baos.reset();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Converts an unrotated NV21 frame at its recorded preview size through JPEG at quality 90;
     * used for tag 1.
     */
    private Bitmap unrotatedYuvToBitmap(byte[] data) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null);
        yuvImage.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 90, baos);
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
    }

    /**
     * 声音加载完成回调
     */
    private static final class PlayOnLoadListener implements SoundPool.OnLoadCompleteListener {
        private int soundId;

        /**
         * Stores the id that load() returned so it can be played once loading completes.
         */
        public PlayOnLoadListener(int soundId) {
            this.soundId = soundId;
        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            WLogger.d("FaceReadFragment", "PlayVoice BEGIN");
            // Full volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }

    /**
     * Static so it holds no reference to the fragment; it keeps the SDK, the dialog captured at
     * construction, the activity and the step controller.
     */
    static class HomeKeyListener implements HomeKeyWatcher.OnHomePressedListener {
        private WbCloudFaceVerifySdk verifySdk;
        private RetryDialog failDialog;
        private Activity activity;

        private FaceVerifyStatus verifyStatus;

        public HomeKeyListener(WbCloudFaceVerifySdk verifySdk, RetryDialog failDialog,
                               Activity activity,
                               FaceVerifyStatus verifyStatus) {
            this.verifySdk = verifySdk;
            // This reference is the dialog at construction time; the fragment replaces the whole
            // listener when it builds a new dialog.
            this.failDialog = failDialog;
            this.activity = activity;
            this.verifyStatus = verifyStatus;
        }

        @Override
        public void onHomePressed() {
            WLogger.e("FaceReadFragment", "onHomePressed");
            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            verifySdk.setIsFinishedVerify(true);
            if (verifySdk.getWbFaceVerifyResultListener() != null){
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(false);
                wbFaceVerifyResult.setOrderNo(verifySdk.getOrderNo());
                wbFaceVerifyResult.setSign(null);
                WbFaceError wbFaceError = new WbFaceError();
                wbFaceError.setDomain("WBFaceErrorDomainNativeProcess");
                wbFaceError.setCode("41000");
                wbFaceError.setDesc("用户取消");
                wbFaceError.setReason("手机home键：用户验证中取消");
                wbFaceVerifyResult.setError(wbFaceError);
                verifySdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }

            if (failDialog != null) {
                failDialog.dismiss();
                failDialog = null;
            }
            // The activity is finished without a null check, so the listener must be built while
            // the fragment has an activity.
            activity.finish();
        }

        @Override
        public void onHomeLongPressed() {
            WLogger.e("FaceReadFragment", "onHomeLongPressed");
        }
    }

    /**
     * Holds the last error as an int code and message; the codes handled are -1 and -2 (camera),
     * -10 (file size), -20 and -21 (recording).
     */
    public class ErrorInfo {
        private int errorCode = 0;
        private String errorMsg = null;

        public void reset() {
            errorCode = 0;
            errorMsg = null;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMsg(String s) {
            errorMsg = s;
        }

        public int getErrorCode() {
            return this.errorCode;
        }

        public String getErrorMsg() {
            return this.errorMsg;
        }
    }

    /**
     * Maps an error code to a face code, user message and no retry, then ends the flow on the main
     * thread through postFailToResult with domain WBFaceErrorDomainNativeProcess.
     */
    public void handleVerifyError(ErrorInfo errorInfo) {
        if (getActivity() == null) {
            return;
        }
        // The step is set to FINISHED for every code, including unlisted ones, so pending work
        // stops even when no result page is shown.
        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        switch (errorInfo.getErrorCode()) {
            case -1:
            case -2: {
                // Once an unlisted code has set cameraFailed, camera errors -1 and -2 are ignored
                // so the failure result is not opened a second time.
                if (cameraFailed) {
                    WLogger.w("FaceReadFragment", "restart camera error");
                    return;
                }
                faceCode = "41003";
                faceMsg = "open/preview failed," + errorInfo.getErrorMsg();
                errorShowMsg = getStringSafe(R.string.wbcf_open_camera_permission);
                isRetry = "0";
                WLogger.e("FaceReadFragment", errorShowMsg + ": " + errorInfo.getErrorMsg());
                postFailToResult("WBFaceErrorDomainNativeProcess");
                return;
            }
            case -10: {
                faceCode = "41006";
                faceMsg = "FILE_SIZE_ERROR," + errorInfo.getErrorMsg();
                errorShowMsg = "视频大小不满足要求";
                isRetry = "0";
                WLogger.e("FaceReadFragment", errorShowMsg + ": " + errorInfo.getErrorMsg());
                postFailToResult("WBFaceErrorDomainNativeProcess");
                return;
            }
            case -20:
            case -21: {
                faceCode = "41004";
                faceMsg = "media record failed," + errorInfo.getErrorMsg();
                errorShowMsg = "视频录制失败";
                isRetry = "0";
                WLogger.e("FaceReadFragment", errorShowMsg + ": " + errorInfo.getErrorMsg());
                postFailToResult("WBFaceErrorDomainNativeProcess");
                return;
            }
        }
        // Reached only for codes without a case; the flow has already been set to FINISHED above.
        cameraFailed = true;
    }

    /**
     * Called from the camera-open callback; the layout size is changed on the main thread since
     * view updates must happen there.
     */
    public void setPreviewSize() {
        WLogger.e("FaceReadFragment",
                "FaceLiveFragmentNew  setPreviewSize" + Thread.currentThread().getName());
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewLayout.setPreviewSize(previewWidth, previewHeight);
            }
        });
    }


}
