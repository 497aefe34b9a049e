/*
 * Shows a live camera preview, takes one still photo, lets the user retake or use it, then sends
 * it to a mask-check service and reports the outcome through the MaskDetectionSdk singleton.
 * onCreate sizes the layout, sets up the GL view and asks for camera permission; the camera itself
 * is opened later on the GL thread in onSurfaceChanged, where openCamera and initSurfaceTexture
 * bind the preview to an OES texture. Each new frame calls onFrameAvailable, which asks for a
 * redraw, and onDrawFrame draws it. The captured JPEG bytes in pictureData link the capture
 * callback to uploadPicture, which converts them on an io thread before verifyMask makes the
 * network call. onStop and onDestroy release the camera, so camera-using handlers must cope with a
 * null camera.
 */
package ccrs.sdk.mask.detection.lib;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import belvivo.sdk.log.XLogger;
import belvivo.sdk.permission.ExplainRequest;
import belvivo.sdk.permission.PermissionBuilder;
import belvivo.sdk.permission.callback.PermissionListener;
import belvivo.sdk.permission.callback.ResultCallbackAdapter;
import belvivo.sdk.permission.config.PermissionConfig;
import belvivo.sdk.ui.dialog.DialogUtil;

import ccrs.sdk.mask.detection.lib.core.api.MaskRequestService;
import ccrs.sdk.mask.detection.lib.core.callback.MaskResultListener;
import ccrs.sdk.mask.detection.lib.core.thread.TaskExecutor;
import ccrs.sdk.mask.detection.lib.check.bean.MaskDetectionResult;
import ccrs.sdk.mask.detection.lib.util.BitmapUtils2;
import ccrs.sdk.mask.detection.lib.util.CameraHelper;
import ccrs.sdk.mask.detection.lib.util.ErrorChecker;
import ccrs.sdk.mask.detection.lib.util.GlUtils;
import ccrs.sdk.mask.detection.lib.util.Logger;
import ccrs.sdk.mask.detection.lib.util.OesTextureRenderer;
import ccrs.sdk.mask.detection.lib.util.ThrottledClickListener;
import ccrs.sdk.mask.detection.lib.view.LoadingDialog;
import ccrs.sdk.mask.detection.lib.view.RectGLSurfaceView;

import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rx.schedulers.Schedulers;

/**
 * <pre>
 * 口罩识别的相机拍照页面（仿系统相机样式）
 *
 * </pre>
 */

public class MaskSimilarSysCameraActivity extends AppCompatActivity implements GLSurfaceView
        .Renderer, SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {

    /**
     * Set by openCamera and set to null in onStop and onDestroy; autoFocus checks for null, while
     * the capture and retake handlers rely on their try/catch to absorb a null camera.
     */
    private Camera camera;
    // 相机帮助类
    private CameraHelper cameraHelper;

    /**
     * Stays -1 until initSurfaceTexture creates the OES texture on the GL thread.
     */
    private int textureId = -1;
    /**
     * Receives camera frames for the texture; it is released and replaced each time
     * initSurfaceTexture runs, for example after every surface change.
     */
    private SurfaceTexture surfaceTexture;
    private RectGLSurfaceView glSurfaceView;
    private OesTextureRenderer renderer;

    /**
     * Only created in the noPermission branch of checkCameraPermission; onPause and onResume
     * dismiss it once the camera permission is held.
     */
    private Dialog permissionDialog;

    private ImageView takePicButton;

    private TextView usePicButton;
    private TextView retakeButton;
    private TextView cancelButton;

    private TextView tipsText;

    private RelativeLayout bottomLayout;

    /**
     * JPEG bytes from the last capture (the third takePicture callback); a retake keeps them until
     * the next capture overwrites them, and the use-photo button ignores a null or empty value.
     */
    private byte[] pictureData;

    /**
     * Built on the io thread in uploadPicture from the decoded and rotated photo; recycled in
     * onDestroy.
     */
    private Bitmap previewBitmap;

    private LoadingDialog loadingDialog;

    private final float[] projectionMatrix = new float[16];

    /**
     * Four placeholders: action label, x, y and the int visibility, filled by logButtonStates.
     */
    private String viewLogFormat = "viewAction [%s] , view position [%s, %s], isVisible [%s]";

    /**
     * Must run on the GL thread, which it does through onSurfaceChanged and openCamera, because
     * creating the texture needs the current EGL context. The texture comes first, because the
     * SurfaceTexture and the renderer are both bound to its id.
     */
    private void initSurfaceTexture() {
        //创建OES类型的纹理
        textureId = GlUtils.createOesTexture();
        // onSurfaceChanged can fire more than once, so the previous SurfaceTexture is released
        // before a new one replaces it.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
        // The frame listener is set before the camera is bound, so the first preview frame already
        // triggers a redraw.
        surfaceTexture.setOnFrameAvailableListener(this);
        renderer = new OesTextureRenderer(textureId, true);

        //设置相机预览去显示的纹理

        cameraHelper.setPreviewTexture(surfaceTexture);
        //设置帧监听
        cameraHelper.setPreviewCallback(this);
    }

    /**
     * 构建错误信息
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     * @return code[0] 错误枚举code简述，desc[1] 错误枚举描述
     */
    private String[] buildErrorInfo(int errorCode, String errorMsg) {
        // The checks run in order, so a code that matches several ErrorChecker predicates gets the
        // first branch. Source and network errors swap the code for an ErrorEnum code; every other
        // case keeps the raw code with a generic Chinese message. Element 0 is always integer
        // text, which verifyMask depends on when it calls parseInt.
        String[] codeDescArray = new String[2];
        try {
            if (ErrorChecker.isSourceError(errorCode)) {
                // 来源接口返回错误
                codeDescArray[0] = String.valueOf(ErrorEnum.UNKNOW_FACE_SOURCE.getErrorCode());
                codeDescArray[1] = ErrorEnum.UNKNOW_FACE_SOURCE.getErrorDesc();
            } else if (ErrorChecker.isNetworkError(errorCode)) {
                // 网络失败
                codeDescArray[0] = String.valueOf(ErrorEnum.NET_WORK_ERROR.getErrorCode());
                codeDescArray[1] = ErrorEnum.NET_WORK_ERROR.getErrorDesc();
            } else if (ErrorChecker.isSystemError(errorCode)) {
                // 系统异常
                codeDescArray[0] = String.valueOf(errorCode);
                codeDescArray[1] = "系统异常，请稍后再试";
            } else if (ErrorChecker.isVerifyFailed(errorCode) || ErrorChecker.isServiceError(errorCode)) {
                // 校验失败  服务异常
                codeDescArray[0] = String.valueOf(errorCode);
                codeDescArray[1] = "服务异常，请稍后再试";
            } else {
                codeDescArray[0] = String.valueOf(errorCode);
                codeDescArray[1] = "出现错误，请稍后再试";
            }
        } catch (Exception e) {
            e.printStackTrace();
            codeDescArray[0] = String.valueOf(errorCode);
            codeDescArray[1] = "出现错误，请稍后再试";
        }
        return codeDescArray;
    }

    /**
     * Cancels any pending focus, then picks the first supported mode in this order: continuous
     * picture, continuous video, auto. If none is supported, the parameters are written back
     * unchanged. autoFocus(null) then starts a focus pass with no callback. It runs on a tap on
     * the GL view, and any camera exception is printed and ignored.
     */
    private void autoFocus() {
        try {
            if (camera != null) {
                camera.cancelAutoFocus();
                Camera.Parameters parameters = camera.getParameters();
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null && focusModes.size() > 0) {
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }
                }
                camera.setParameters(parameters);
                camera.autoFocus(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for callers. The "apiKey" and "driverNumber" extras are read back in verifyMask,
     * and the slide-in animation pairs with the slide-out in finish.
     */
    public static void start(Activity activity, String apiKey, String driverNumber) {
        Intent intent = new Intent(activity, MaskSimilarSysCameraActivity.class);
        intent.putExtra("apiKey", apiKey);
        intent.putExtra("driverNumber", driverNumber);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.mask_detection_slide_bottom_in, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.mask_detection_slide_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity through the default back handling, and then USER_CANCEL is
        // reported to the SDK.
        super.onBackPressed();
        MaskDetectionSdk.getInstance().notifyFailure(ErrorEnum.USER_CANCEL.getErrorCode(), ErrorEnum.USER_CANCEL.getErrorDesc());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mask_similar_sys_camera);

        // Registers this activity with the SDK singleton before any camera or permission work
        // starts.
        MaskDetectionSdk.getInstance().setActivity(this);

        glSurfaceView = (RectGLSurfaceView) findViewById(R.id.common_view_gl_surface);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Makes the preview a portrait 3:4 box, the same aspect as the 640x480 size openCamera
        // asks for; a 1080-pixel-wide screen gives 1080*4/3 = 1440.
        layoutParams.height = point.x * 4 / 3;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        glSurfaceView.setLayoutParams(layoutParams);
        glSurfaceView.setZOrderOnTop(false);
        //设置GLES版本为2.0
        glSurfaceView.setEGLContextClientVersion(2);
        //设置渲染器
        glSurfaceView.setRenderer(this);
        //设置为手动模式，不会自动刷新
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoFocus();
            }
        });
        // Has to exist before the GL thread reaches onSurfaceChanged, which opens the camera
        // through it.
        cameraHelper = new CameraHelper();

        // Only asks for permission; the camera opens when onSurfaceChanged finds the permission
        // already granted.
        checkCameraPermission();

        cancelButton = (TextView) findViewById(R.id.tv_mask_detection_cancel_camera);
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MaskDetectionSdk.getInstance()
                                .notifyFailure(ErrorEnum.USER_CANCEL.getErrorCode(), ErrorEnum.USER_CANCEL.getErrorDesc());
                        finish();
                    }
                });

        // 拍照按钮
        takePicButton = (ImageView) findViewById(R.id.btn_mask_detection_sys_take_pic);
        takePicButton.setOnClickListener(new ThrottledClickListener(1000) {
            @Override
            public void onThrottledClick(View v) {
                try {
                    // A null camera (after onStop) or a failing capture throws here, and the outer
                    // catch prints the exception and ignores it.
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            // Switches to the use/retake buttons and stores the JPEG. The preview
                            // is then stopped, so no new frames arrive and the render-when-dirty
                            // view keeps the last drawn frame on screen.
                            showPreviewView();
                            tipsText.setText("请检查是否完整拍下面部和佩戴的口罩");
                            pictureData = data;
                            try {
                                MaskSimilarSysCameraActivity.this.camera.stopPreview();
                            } catch (Exception e) {
                                e.printStackTrace();
                                MaskDetectionSdk.getInstance().notifyFailure(ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorCode(),
                                        ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorDesc());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tipsText = (TextView) findViewById(R.id.tv_mask_detection_camera_tips);
        RelativeLayout.LayoutParams layoutTipsParams = (RelativeLayout.LayoutParams) tipsText.getLayoutParams();
        // Heights scale from a 375-unit-wide design: a 1080-pixel width gives 1080*100/375 = 288
        // here.
        layoutTipsParams.height = point.x * 100 / 375;
        tipsText.setLayoutParams(layoutTipsParams);

        bottomLayout = (RelativeLayout) findViewById(R.id.rl_mask_detection_similar_bottom);
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // With a 1080-pixel width this gives 1080*154/375 = 443, because integer division
        // truncates 443.52.
        bottomParams.height = point.x * 154 / 375;
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(bottomParams);

        retakeButton = (TextView) findViewById(R.id.tv_mask_detection_take_again);
        // Goes back to the capture buttons and restarts the preview; a failure to restart is
        // reported as a camera runtime error, but the activity stays open.
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTakePicView();
                tipsText.setText("请戴好口罩，对准摄像头拍照");
                try {
                    camera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                    MaskDetectionSdk.getInstance().notifyFailure(ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorCode(),
                            ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorDesc());
                }
            }
        });

        usePicButton = (TextView) findViewById(R.id.tv_mask_detection_use_pic);
        usePicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap before any capture has stored bytes.
                if (pictureData == null || pictureData.length == 0) {
                    return;
                }

                uploadPicture();
            }
        });

        loadingDialog = new LoadingDialog(this, "口罩识别中...", false);
        // The activity always starts in the capture state, with the use and retake buttons hidden.
        showTakePicView();
    }

    /**
     * Wraps the current pictureData reference in an Observable, converts it to Base64 on an io
     * thread, and gets the result back on the main thread. A null or empty string from the
     * conversion means retake, and a non-empty one goes to verifyMask.
     */
    private void uploadPicture() {
        try {
            // 开始转图片，同时显示loading
            loadingDialog.show();
            rx.Observable.just(pictureData)
                    .map(new rx.functions.Func1<byte[], String>() {
                        @Override
                        public String call(byte[] pictureData) {
                            try {
                                long time = System.currentTimeMillis();
                                int rotation = cameraHelper.getDisplayRotation(
                                        MaskSimilarSysCameraActivity.this);
                                Matrix matrix = new Matrix();
                                matrix.reset();

                                // cameraId 0 is treated as the back camera and is rotated by the
                                // display rotation. Any other id is rotated the other way and
                                // mirrored: with a rotation of 90 it turns by 270 and then flips
                                // horizontally, and with 0 the modulo keeps it at 0 instead of
                                // 360.
                                if (cameraHelper.cameraId == 0) {
                                    // 后置
                                    matrix.setRotate(rotation);
                                } else {
                                    // 前置
                                    matrix.setRotate((360 - rotation) % 360);
                                    //水平翻转，左右相反
                                    matrix.postScale(-1, 1);
                                }

                                // The JPEG is decoded by BitmapUtils2 with 640 and 480 passed in,
                                // then redrawn through the matrix with filtering into a new
                                // bitmap.
                                previewBitmap = BitmapUtils2.decodeBitmap(pictureData, 0,
                                        640, 480);
                                previewBitmap = Bitmap.createBitmap(previewBitmap, 0,
                                        0, previewBitmap.getWidth(),
                                        previewBitmap.getHeight(), matrix, true);

                                Logger.getInstance().log("test:" + (System.currentTimeMillis() - time));
                                // 缩放并压缩图片
                                byte[] imageData = BitmapUtils2.compressToBytes(
                                        BitmapUtils2.scaleBitmap(previewBitmap, 150.0), 150 * 1024.0);
                                Logger.getInstance().log("compress imageDataLength:" + imageData.length);
                                Logger.getInstance().log("test:" + (System.currentTimeMillis() - time));
                                // Base64.DEFAULT adds line breaks to the output; this string goes
                                // into the checkMask request unchanged.
                                return Base64.encodeToString(imageData, Base64.DEFAULT);
                            } catch (Exception e) {
                                // The map runs on the io thread, so the dialog dismissal is posted
                                // to the main thread. Returning null then sends onNext into the
                                // retake branch.
                                e.printStackTrace();
                                // 异常，停掉加载
                                TaskExecutor.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                });
                            }
                            return null;
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Observer<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onNext(String imageBase64) {
                            // TextUtils.isEmpty treats null and "" alike, so both the exception
                            // path and an empty encoding restart the capture flow.
                            if (!TextUtils.isEmpty(imageBase64)) {
                                verifyMask(imageBase64);
                            } else {
                                // 需要重新拍照
                                showTakePicView();
                                tipsText.setText("请戴好口罩，对准摄像头拍照");
                                try {
                                    camera.startPreview();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MaskDetectionSdk.getInstance().notifyFailure(ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorCode(),
                                            ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorDesc());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches failures while setting up the chain, which happen synchronously on the main
            // thread.
            e.printStackTrace();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Sends the Base64 image with the apiKey and driverNumber extras from start and the SDK's
     * current request sequence. The activity is not finished here; closing it is left to the SDK
     * or the listener.
     */
    private void verifyMask(String imageBase64) {
        String requestSeq = MaskDetectionSdk.getInstance().getRequestSeq();
        MaskRequestService.api.checkMask(getIntent().getStringExtra("apiKey"),
                getIntent().getStringExtra("driverNumber"),
                imageBase64,
                requestSeq)
                .subscribe(new ToastSubscriber<MaskDetectionResult>() {
                    @Override
                    protected void onCCSuccess(MaskDetectionResult result) {
                        // 回调拍照结果
                        MaskResultListener resultListener = MaskDetectionSdk.getInstance().getResultListener();
                        // A result arriving with no listener registered is dropped.
                        if (resultListener != null) {
                            resultListener.onResult(result);
                        }
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        try {
                            // Element 0 of buildErrorInfo is always integer text, so parseInt
                            // succeeds; the catch only covers a failure inside notifyFailure.
                            String[] codeDescArray = buildErrorInfo(code, msg);
                            MaskDetectionSdk.getInstance().notifyFailure(Integer.parseInt(codeDescArray[0]), codeDescArray[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();

                        // The loading dialog is dismissed here on both success and failure.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Runs on the GL thread from onSurfaceChanged, with false, this, null, 640 and 480 passed to
     * CameraHelper.
     */
    private void openCamera() {
        // 创建一个Camera实例并打开
        camera = cameraHelper.openCamera(false,
                this, null, 640, 480);
        // A null camera is reported as a runtime error, but initSurfaceTexture still runs and
        // hands the texture to the helper.
        if (camera == null) {
            MaskDetectionSdk.getInstance().notifyFailure(ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorCode(),
                    ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorDesc());
        }
        // 初始化SurfaceTexture
        initSurfaceTexture();
    }

    /**
     * Releases the helper and the SurfaceTexture and recycles the last processed bitmap; camera is
     * set to null so no handler keeps using the released instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraHelper != null) {
            cameraHelper.release();
        }
        camera = null;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    /**
     * Runs on the GL thread, where updateTexImage must be called because the texture belongs to
     * that thread's EGL context.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // 清除屏幕和深度缓存
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // 更新纹理
        float[] mtx = new float[16];

        if (surfaceTexture != null) {
            // Latches the newest camera frame into the OES texture; its transform matrix then
            // tells the renderer how to sample it in the right orientation and crop.
            surfaceTexture.updateTexImage();

            surfaceTexture.getTransformMatrix(mtx);

            // 通过OesTextureRenderer绘制
            renderer.draw(mtx);
        }
    }

    /**
     * May be called on any thread; requestRender only queues an onDrawFrame on the GL thread.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        glSurfaceView.requestRender();
    }

    /**
     * Registered in initSurfaceTexture, but frames are drawn through the texture, so the raw bytes
     * are not used.
     */
    @Override
    public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {

    }

    /**
     * Pausing the GL view lets its surface be recreated on resume, and onSurfaceChanged then
     * reopens the camera that onStop released.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (this.glSurfaceView != null) {
                this.glSurfaceView.onPause();
            }
            // Covers the user coming back from the settings screen with permission now granted.
            if (PermissionBuilder.hasPermissions(this, Manifest.permission.CAMERA)) {
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MaskDetectionSdk.getInstance().notifyFailure(ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorCode(),
                    ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorDesc());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resuming with permission resets the UI to the capture state, so a photo shown before
            // going to the background is no longer offered.
            if (PermissionBuilder.hasPermissions(this, Manifest.permission.CAMERA)) {
                if (this.glSurfaceView != null) {
                    this.glSurfaceView.onResume();
                    showTakePicView();
                    tipsText.setText("请戴好口罩，对准摄像头拍照");
                }
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MaskDetectionSdk.getInstance().notifyFailure(ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorCode(),
                    ErrorEnum.CAMERA_RUNTIME_ERROR.getErrorDesc());
        }
    }

    @Override
    protected void onStop() {
        // Releasing on stop rather than on destroy frees the camera as soon as the activity is
        // hidden.
        super.onStop();
        // 防止相机影响其他部分，此处在停止时，就进行关闭相机的处理
        if (cameraHelper != null) {
            cameraHelper.release();
        }
        camera = null;
    }


    /**
     * Also runs after every resume and every size change, so the camera is opened again each time
     * if the permission is held.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        if (PermissionBuilder.hasPermissions(this, Manifest.permission.CAMERA)) {
            openCamera();
        }
        // Fills projectionMatrix with a frustum from -1 to 1 on x and y, with the near plane at 3
        // and the far plane at 7.
        android.opengl.Matrix.frustumM(projectionMatrix, 0, -1, 1, -1, 1, 3, 7);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
    }

    /**
     * When PermissionConfig has a denied callback, ExplainRequest is used with the same text for
     * its first and second explanation; otherwise PermissionBuilder is used, and this class shows
     * its own settings dialog on denial.
     */
    private void checkCameraPermission() {
        if (PermissionConfig.getInstance(this).getDeniedCallback() != null) {
            ExplainRequest request = ExplainRequest.with(this);
            request.setPermission(Manifest.permission.CAMERA);
            request.setFirstExplain("请您开启相机权限，以便进行口罩识别");
            request.setSecondExplain("请您开启相机权限，以便进行口罩识别");
            request.setEnabled(true);
            request.request(new ResultCallbackAdapter() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail() {
                    super.onFail();
                    // A denial is reported to the SDK, but the activity stays open.
                    MaskDetectionSdk.getInstance().notifyFailure(ErrorEnum.CAMERA_PERMISSION_ERROR.getErrorCode(),
                            ErrorEnum.CAMERA_PERMISSION_ERROR.getErrorDesc());
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }
            });
        } else {
            PermissionBuilder requestBuilder = PermissionBuilder.with(this);
            requestBuilder.addPermission(Manifest.permission.CAMERA);
            requestBuilder.request(new PermissionListener() {
                @Override
                public void needCheckPermission() {

                }

                @Override
                public void hasPermission(List<String> permissions, boolean hasPermissionAll) {

                }

                @Override
                public void noPermission(List<String> permissions, boolean hasPermissionAll) {
                    // The dialog is not cancelable. The left button reports the permission error
                    // and closes the activity; the right button opens this app's system settings
                    // and leaves the dialog to onPause or onResume.
                    permissionDialog = DialogUtil.createDialog
                            (MaskSimilarSysCameraActivity.this, getString(R.string.mask_detection_kindly_remind),
                                    getString(R.string.mask_detection_camera_permission_tips),
                                    getString(R.string.mask_detection_cancel),
                                    getString(R.string.mask_detection_go_setting_permission), false,
                                    new DialogUtil.ClickListener() {
                                        @Override
                                        public void onLeftClick() {
                                            permissionDialog.dismiss();
                                            MaskDetectionSdk.getInstance().notifyFailure(ErrorEnum.CAMERA_PERMISSION_ERROR.getErrorCode(),
                                                    ErrorEnum.CAMERA_PERMISSION_ERROR.getErrorDesc());
                                            finish();
                                        }

                                        @Override
                                        public void onRightClick() {
                                            // Without a package name the settings URI would not
                                            // point to an app, so the tap does nothing.
                                            if (TextUtils.isEmpty(getPackageName())) {
                                                return;
                                            }
                                            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            // "package:<name>" is the URI form the app-details
                                            // settings screen expects.
                                            localIntent.setData(Uri.parse("package:" + getPackageName()));
                                            startActivity(localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        }
                                    }, false, 0, 0);
                    permissionDialog.show();
                }
            });
        }

    }

    /**
     * The capture set (take and cancel) and the review set (use and retake) are never visible at
     * the same time.
     */
    private void showTakePicView() {
        takePicButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        usePicButton.setVisibility(View.GONE);
        retakeButton.setVisibility(View.GONE);
        logButtonStates();
    }

    private void showPreviewView() {
        usePicButton.setVisibility(View.VISIBLE);
        retakeButton.setVisibility(View.VISIBLE);
        takePicButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        logButtonStates();
    }

    /**
     * Logs each button's position relative to its parent and its int visibility (0 is VISIBLE, 8
     * is GONE) at error level under one tag. Any exception is printed and does not break the UI
     * switch.
     */
    private void logButtonStates() {
        try {
            // position是相对于父辈容器view，x，y坐标
            XLogger.error("mask_showTakePicView", String.format(viewLogFormat, "拍照",
                    takePicButton.getX(), takePicButton.getY(), takePicButton.getVisibility()));
            XLogger.error("mask_showTakePicView", String.format(viewLogFormat, "取消",
                    cancelButton.getX(), cancelButton.getY(), cancelButton.getVisibility()));
            XLogger.error("mask_showTakePicView", String.format(viewLogFormat, "重拍",
                    retakeButton.getX(), retakeButton.getY(), retakeButton.getVisibility()));
            XLogger.error("mask_showTakePicView", String.format(viewLogFormat, "使用照片",
                    usePicButton.getX(), usePicButton.getY(), usePicButton.getVisibility()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
