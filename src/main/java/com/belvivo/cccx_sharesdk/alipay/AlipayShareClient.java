/*
 * Sends text, images and web pages to Alipay through its open SDK, using the ALIPAY app id
 * registered in ShareFactory, so ShareFactory.register must run before init. Each share method
 * wraps its body in an APMediaMessage and passes it to send. send keeps the listener only when the
 * SDK accepts the request; the later result reaches that listener through getListener after
 * handleIntent. Music and mini program bodies fail at once with codes 2 and 3 and never reach the
 * SDK.
 */
package com.belvivo.cccx_sharesdk.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APTextObject;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.belvivo.cccx_sharesdk.FlavourName;
import com.belvivo.cccx_sharesdk.R;
import com.belvivo.cccx_sharesdk.ShareBitmapUtil;
import com.belvivo.cccx_sharesdk.ShareFactory;
import com.belvivo.cccx_sharesdk.ShareListener;
import com.belvivo.cccx_sharesdk.sharedbody.ImageBody;
import com.belvivo.cccx_sharesdk.sharedbody.MessageBody;
import com.belvivo.cccx_sharesdk.sharedbody.MiniProgramBody;
import com.belvivo.cccx_sharesdk.sharedbody.MusicBody;
import com.belvivo.cccx_sharesdk.sharedbody.WebPageBody;

/**
 * 分享到支付宝：文本、图片、网页交给支付宝，结果由 AlipayShareEntryActivity 交给最后一次分享的 listener；
 * 支付宝不支持的音乐、小程序回调失败。
 */
public class AlipayShareClient extends AlipayClient {

    /**
     * Created once in the constructor with the ALIPAY app id, and used for every sendReq and
     * handleIntent call.
     */
    private IAPApi api;

    /**
     * Listener of the last share the SDK accepted. It is null until the first accepted share, and
     * a refused share leaves the previous listener in place.
     */
    private ShareListener listener;

    private AlipayShareClient(Context context) {
        super();
        api = APAPIFactory.createZFBApi(context, ShareFactory.getFlavor(FlavourName.ALIPAY).getAppId(), false);
    }

    /**
     * Keeps the application context; calling init again replaces the instance.
     */
    public static void init(Context context) {
        new AlipayShareClient(context.getApplicationContext());
    }

    @Override
    public ShareListener getListener() {
        return listener;
    }

    @Override
    public void handleIntent(Intent intent, IAPAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

    private void send(APMediaMessage message, FlavourName flavour, ShareListener listener) {
        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        // Tags each request with the current time in milliseconds, as a string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        if (!api.sendReq(req)) {
            // Same code as WeChat's: the SDK refused the request (e.g. Alipay not installed).
            if (listener != null) {
                listener.onFailed(flavour, 199, "支付宝分享失败");
            }
            return;
        }
        // Stored only after sendReq returns true. A refused request's listener is called once with
        // code 199 and is never kept.
        this.listener = listener;
    }

    @Override
    public void shareWebPage(Activity activity, WebPageBody body, ShareListener listener) {
        APWebPageObject object = new APWebPageObject();
        object.webpageUrl = body.getUrl();
        APMediaMessage message = new APMediaMessage();
        message.mediaObject = object;
        message.title = body.getTitle();
        message.description = body.getDescription();
        // The thumbnail source is tried in order: an existing image file, then the body's bitmap,
        // then the default share icon. The thumbnail is cut to 32 KB (32768 bytes) by lowering
        // JPEG quality from 100 in steps of 10 and then halving the size.
        Bitmap bitmap = body.getImageFile() != null && body.getImageFile().exists()
                ? BitmapFactory.decodeFile(body.getImageFile().getAbsolutePath()) : body.getImageBitmap();
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_share_default);
        }
        message.thumbData = ShareBitmapUtil.bitmapToThumbData(bitmap, 1024 * 32);
        send(message, body.getFlavour(), listener);
    }

    @Override
    public void shareImage(Activity activity, ImageBody body, ShareListener listener) {
        APImageObject object = new APImageObject();
        // The file path wins when the file exists; otherwise the bitmap is JPEG-encoded to fit
        // within 10 MB (10485760 bytes). If neither is present, an empty image object is still
        // sent.
        if (body.getImageFile() != null && body.getImageFile().exists()) {
            object.imagePath = body.getImageFile().getAbsolutePath();
        } else if (body.getImageBitmap() != null) {
            object.imageData = ShareBitmapUtil.bitmapToBytes(body.getImageBitmap(), 10 * 1024 * 1024);
        }
        APMediaMessage message = new APMediaMessage();
        message.mediaObject = object;
        send(message, body.getFlavour(), listener);
    }

    @Override
    public void shareMessage(Activity activity, MessageBody body, ShareListener listener) {
        APTextObject object = new APTextObject();
        object.text = body.getContent();
        APMediaMessage message = new APMediaMessage();
        message.mediaObject = object;
        send(message, body.getFlavour(), listener);
    }

    @Override
    public void shareMusic(Activity activity, MusicBody body, ShareListener listener) {
        // Nothing reaches the SDK, and without a listener the call does nothing at all.
        if (listener != null) {
            listener.onFailed(body.getFlavour(), 2, "当前分享类型不支持");
        }
    }

    @Override
    public void shareMiniProgram(Activity activity, MiniProgramBody body, ShareListener listener) {
        if (listener != null) {
            // Code 3 marks a share type this platform cannot send.
            listener.onFailed(body.getFlavour(), 3, activity.getResources().getString(R.string.sharesdk_miniprogram_not_support));
        }
    }
}
