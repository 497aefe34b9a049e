/*
 * Lets page script pick one image and get it back as base64 JPEG. handle adds a headless
 * PickFragment with the params and callback set as fields. The fragment's onCreate launches the
 * camera or a content picker. onActivityResult decodes the image, downsamples it by powers of two,
 * scales it to at most maxWidth (1080 when unset), compresses it at quality 85 and replies with
 * image, width and height. reply answers at most once and removes the fragment.
 */
package belvivo.sdk.webview.handler.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 选一张图片（sourceType "camera" 拍照，其余从相册选），缩到 maxWidth 以内，
 * 以 JPEG base64（data.image）回传；取消时回 10003。
 */
@JsBridgeHandler
public class NativePickImageHandler extends JSBHandler<NativePickImageHandler.Params> {

    public static final String METHOD_NAME = "nativePickImage";
    private static final String FRAGMENT_TAG = "NativePickImageHandler";
    /**
     * Lets onActivityResult ignore results that belong to other requests.
     */
    private static final int REQUEST_PICK = 0x5201;

    @Override
    protected void handle(Params params, CallBackFunction callBackFunction) {
        Activity activity = getActivity();
        // The fragment route needs a FragmentActivity; any other activity, or one that is
        // finishing, gets 10005.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        // handle sends no reply; the fragment sends it later. The fields are set before the add so
        // they exist when onCreate runs; a fragment the system recreates through its no-arg
        // constructor has them null.
        PickFragment fragment = new PickFragment();
        fragment.params = params;
        fragment.callBackFunction = callBackFunction;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    /**
     * 不可见的 Fragment，只用来启动选择页并接收结果
     */
    public static class PickFragment extends Fragment {
        Params params;
        CallBackFunction callBackFunction;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment has no params, so it removes itself and sends no reply.
            if (params == null) {
                remove();
                return;
            }
            Intent intent;
            // Only the exact string "camera" uses the camera; null or any other value opens the
            // content picker.
            if ("camera".equals(params.getSourceType())) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
            }
            try {
                // This throws when no app handles the intent; the catch replies 10002 and removes
                // the fragment.
                startActivityForResult(intent, REQUEST_PICK);
            } catch (Exception e) {
                reply(new JSBResponseEntity<>(10002, "无法打开相册或相机").toJsonString());
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results for other request codes are left alone and send no reply.
            if (requestCode != REQUEST_PICK) {
                return;
            }
            // A cancel and a result without an Intent both reply 10003.
            if (resultCode != Activity.RESULT_OK || data == null) {
                reply(new JSBResponseEntity<>(10003, "已取消").toJsonString());
                return;
            }
            try {
                Bitmap bitmap = null;
                Uri uri = data.getData();
                if (uri != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the dimensions into outWidth and allocates no
                    // pixels.
                    options.inJustDecodeBounds = true;
                    InputStream in = requireContext().getContentResolver().openInputStream(uri);
                    try {
                        BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                    int targetWidth = params.getMaxWidth() > 0 ? params.getMaxWidth() : 1080;
                    int sampleSize = 1;
                    // Doubles sampleSize while the width divided by twice the current sample still
                    // reaches the target. For outWidth 4000 and target 1080: 4000/2=2000 gives 2,
                    // then 4000/4=1000 stops, so the image decodes about 2000 wide. An unknown
                    // width (-1) leaves 1.
                    while (options.outWidth / (sampleSize * 2) >= targetWidth) {
                        sampleSize *= 2;
                    }
                    // Fresh options clear inJustDecodeBounds, and the stream is reopened because
                    // the first pass used it up.
                    options = new BitmapFactory.Options();
                    options.inSampleSize = sampleSize;
                    in = requireContext().getContentResolver().openInputStream(uri);
                    try {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    // Camera result with no URI: the bitmap comes from the "data" extra of the
                    // result intent.
                    bitmap = (Bitmap) data.getExtras().get("data");
                }
                // Either branch can leave bitmap null, for example when decoding fails or the
                // result has neither a URI nor a Bitmap extra.
                if (bitmap == null) {
                    reply(new JSBResponseEntity<>(10002, "图片读取失败").toJsonString());
                    return;
                }
                int maxWidth = params.getMaxWidth() > 0 ? params.getMaxWidth() : 1080;
                if (bitmap.getWidth() > maxWidth) {
                    // The long product avoids int overflow. Continuing 2000x1500 to 1080 gives
                    // 1500*1080/2000 = 810; Math.max keeps a very wide image at least 1 px tall.
                    int height = (int) ((long) bitmap.getHeight() * maxWidth / bitmap.getWidth());
                    bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, Math.max(1, height), true);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                Map<String, Object> result = new HashMap<>();
                // NO_WRAP keeps the base64 on one line; width and height are those of the final,
                // possibly scaled, bitmap.
                result.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                result.put("width", bitmap.getWidth());
                result.put("height", bitmap.getHeight());
                reply(new JSBResponseEntity<>(result).toJsonString());
            } catch (Exception | OutOfMemoryError e) {
                // OutOfMemoryError is caught too, so a huge image ends in 10002 instead of a
                // crash.
                reply(new JSBResponseEntity<>(10002, "图片读取失败").toJsonString());
            }
        }

        /**
         * Clearing callBackFunction makes the reply one-shot; a later call only tries to remove
         * the fragment again.
         */
        private void reply(String json) {
            if (callBackFunction != null) {
                callBackFunction.onCallBack(json);
                callBackFunction = null;
            }
            remove();
        }

        private void remove() {
            // Null once the fragment is detached, and then there is nothing to remove.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    public static class Params extends JSBRequestParams {
        /** "camera" 拍照；其余从相册选 */
        private String sourceType;
        /** 最大宽度（px），默认 1080 */
        private int maxWidth;

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }
    }
}
