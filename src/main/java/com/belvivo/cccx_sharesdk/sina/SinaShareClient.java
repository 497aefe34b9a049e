/*
 * Turns the shared bodies into Weibo SDK message objects and hands them to the Weibo app through
 * weiboApi, which comes from SinaClient. Each supported share method builds one web, image or text
 * object, wraps it in a WeiboMultiMessage and goes through send, which first checks that the app
 * is installed. The outcome arrives later, when the host passes Weibo's result intent to
 * handleIntent; that call's listener, not the one given to the share method, receives success,
 * error or cancel.
 */
package com.belvivo.cccx_sharesdk.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvivo.cccx_sharesdk.FlavourName;
import com.belvivo.cccx_sharesdk.R;
import com.belvivo.cccx_sharesdk.ShareBitmapUtil;
import com.belvivo.cccx_sharesdk.ShareListener;
import com.belvivo.cccx_sharesdk.sharedbody.ImageBody;
import com.belvivo.cccx_sharesdk.sharedbody.MessageBody;
import com.belvivo.cccx_sharesdk.sharedbody.MiniProgramBody;
import com.belvivo.cccx_sharesdk.sharedbody.MusicBody;
import com.belvivo.cccx_sharesdk.sharedbody.WebPageBody;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * 分享到微博：文本、图片、网页交给微博客户端，结果由 handleIntent 交给 listener；
 * 未安装微博时回调失败（199），微博不支持的音乐、小程序回调失败。
 */
public class SinaShareClient extends SinaClient {

    /**
     * Private, so new instances come only from init.
     */
    private SinaShareClient() {
        super();
    }

    /**
     * Registers the app with Weibo (SINA's PlatformConfig) and creates the instance; calling init
     * again replaces both.
     */
    public static void init(Context context) {
        registerApp2(context.getApplicationContext());
        new SinaShareClient();
    }

    @Override
    public void handleIntent(Intent intent, final ShareListener listener) {
        // Every callback is reported as FlavourName.SINA whatever flavour the shared body had;
        // listener is used without a null check, so callers must pass one here.
        weiboApi.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onComplete() {
                listener.onSuccess(FlavourName.SINA);
            }

            @Override
            public void onError(UiError error) {
                listener.onFailed(FlavourName.SINA, error.errorCode, error.errorMessage);
            }

            @Override
            public void onCancel() {
                listener.onCancel(FlavourName.SINA);
            }
        });
    }

    /**
     * Reports only the not-installed case through the listener; when Weibo is installed nothing is
     * reported here and the result comes back through handleIntent.
     */
    private void send(Activity activity, WeiboMultiMessage message, FlavourName flavour, ShareListener listener) {
        if (!weiboApi.isWBAppInstalled()) {
            if (listener != null) {
                listener.onFailed(flavour, 199, "微博分享失败");
            }
            return;
        }
        weiboApi.shareMessage(activity, message, true);
    }

    @Override
    public void shareWebPage(Activity activity, WebPageBody body, ShareListener listener) {
        WebpageObject object = new WebpageObject();
        object.actionUrl = body.getUrl();
        object.title = body.getTitle();
        object.description = body.getDescription();
        // A thumbnail file that exists is decoded, otherwise the body's bitmap is used; a file
        // that exists but fails to decode also leaves bitmap null, which the next check catches.
        Bitmap bitmap = body.getImageFile() != null && body.getImageFile().exists()
                ? BitmapFactory.decodeFile(body.getImageFile().getAbsolutePath()) : body.getImageBitmap();
        // Falls back to the packaged default icon so the web object is never sent without a
        // thumbnail.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_share_default);
        }
        // The limit passed is 1024 * 32 = 32768, far below the 2 * 1024 * 1024 = 2097152 used for
        // full images in shareImage.
        object.thumbData = ShareBitmapUtil.bitmapToThumbData(bitmap, 1024 * 32);
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = object;
        send(activity, message, body.getFlavour(), listener);
    }

    @Override
    public void shareImage(Activity activity, ImageBody body, ShareListener listener) {
        ImageObject object = new ImageObject();
        // A file path is used when the file exists, otherwise the bitmap's bytes; when neither is
        // available the ImageObject stays empty and send still hands it to Weibo.
        if (body.getImageFile() != null && body.getImageFile().exists()) {
            object.imagePath = body.getImageFile().getAbsolutePath();
        } else if (body.getImageBitmap() != null) {
            object.imageData = ShareBitmapUtil.bitmapToBytes(body.getImageBitmap(), 2 * 1024 * 1024);
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.imageObject = object;
        send(activity, message, body.getFlavour(), listener);
    }

    @Override
    public void shareMessage(Activity activity, MessageBody body, ShareListener listener) {
        TextObject object = new TextObject();
        object.text = body.getContent();
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = object;
        send(activity, message, body.getFlavour(), listener);
    }

    @Override
    public void shareMusic(Activity activity, MusicBody body, ShareListener listener) {
        // Fails at once with code 2 and makes no SDK call; with a null listener the call does
        // nothing at all.
        if (listener != null) {
            listener.onFailed(body.getFlavour(), 2, "当前分享类型不支持");
        }
    }

    @Override
    public void shareMiniProgram(Activity activity, MiniProgramBody body, ShareListener listener) {
        // Same as shareMusic but with code 3 and a message read from the app's string resources.
        if (listener != null) {
            listener.onFailed(body.getFlavour(), 3, activity.getResources().getString(R.string.sharesdk_miniprogram_not_support));
        }
    }
}
