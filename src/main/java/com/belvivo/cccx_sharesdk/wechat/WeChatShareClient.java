/*
 * Sends share requests to WeChat through its open SDK and reports failed sends to a listener. init
 * builds the single instance from the application context, and getInstance throws until init has
 * run. Each share method turns its body into an SDK media object, wraps it with buildRequest and
 * the scene that toWxScene picks from the body's flavour, then adds a title, description or
 * thumbnail as that type needs and calls sendReq. When sendReq returns false, the listener gets
 * onFailed with code 199 and nothing is stored. When it returns true, the listener and body are
 * kept for package-private code to read through the getters and reset through the clear methods.
 */
package com.belvivo.cccx_sharesdk.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.belvivo.cccx_sharesdk.FlavourName;
import com.belvivo.cccx_sharesdk.R;
import com.belvivo.cccx_sharesdk.ShareFactory;
import com.belvivo.cccx_sharesdk.ShareListener;
import com.belvivo.cccx_sharesdk.ShareBitmapUtil;
import com.belvivo.cccx_sharesdk.core.BaseShareClient;
import com.belvivo.cccx_sharesdk.sharedbody.ImageBody;
import com.belvivo.cccx_sharesdk.sharedbody.MessageBody;
import com.belvivo.cccx_sharesdk.sharedbody.MiniProgramBody;
import com.belvivo.cccx_sharesdk.sharedbody.MusicBody;
import com.belvivo.cccx_sharesdk.sharedbody.SharedBody;
import com.belvivo.cccx_sharesdk.sharedbody.WebPageBody;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Date;

/**
 * Description 分享到微信管理
 */
public class WeChatShareClient extends BaseShareClient {

    /**
     * SDK handle, created once in the constructor and used by every sendReq call.
     */
    private IWXAPI api;

    /**
     * Listener of the latest share whose sendReq succeeded; each success overwrites it, and a
     * failed send leaves the previous one in place.
     */
    private ShareListener listener;

    private SharedBody sharedBody;

    /**
     * Package-private singleton, null until init runs; calling init again replaces it with a new
     * client and a new API handle.
     */
    static WeChatShareClient instance;

    /**
     * 初始化
     *
     * @param context Context
     */
    private WeChatShareClient(Context context) {
        super(context);

        // The app id is read from the WX_SESSION flavour registration and is used for every scene,
        // including moment and favourite.
        String appId = ShareFactory.getFlavor(FlavourName.WX_SESSION).getAppId();
        api = WXAPIFactory.createWXAPI(context, appId, true);
        // registerApp is called here, before any share method on this client can reach sendReq.
        api.registerApp(appId);
    }

    private String generateTransaction() {
        // Current time in milliseconds as a decimal string, so two requests built in the same
        // millisecond get the same transaction value.
        return String.valueOf(new Date().getTime());
    }

    public static WeChatShareClient getInstance() {
        if (instance == null) {
            throw new RuntimeException("you should init ShareClient before share to wechat");
        }
        return instance;
    }

    /**
     * Every share method uses this; the callers then fill title, description and thumbnail on
     * req.message before sending.
     */
    private SendMessageToWX.Req buildRequest(WXMediaMessage.IMediaObject mediaObject, int scene) {
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = generateTransaction();
        req.message = msg;
        req.scene = scene;
        return req;
    }

    /**
     * 转换为微信分享场景
     *
     * @param name 分享渠道
     * @return 场景值
     */
    private int toWxScene(FlavourName name) {
        switch (name) {
            case WX_SESSION:
                return SendMessageToWX.Req.WXSceneSession;
            case WX_MOMENT:
                return SendMessageToWX.Req.WXSceneTimeline;
            case WX_FAVOURITE:
                return SendMessageToWX.Req.WXSceneFavorite;
            default:
                // Any other flavour maps to 0 without an error, and a null flavour throws
                // NullPointerException from the switch.
                return 0;
        }
    }

    /**
     * 转换为小程序类型
     *
     * @param type Type
     * @return 类型
     */
    private int toMiniProgramType(MiniProgramBody.Type type) {
        switch (type) {
            case WX_TEST:
                return WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
            case WX_PREVIEW:
                return WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
            // Types other than WX_TEST and WX_PREVIEW map to 0; shareMiniProgram calls this only
            // for a non-null type.
            default:
                return 0;
        }
    }

    public static void init(Context context) {
        // Keeping the application context rather than the passed one means the singleton does not
        // hold on to a caller's Activity.
        instance = new WeChatShareClient(context.getApplicationContext());
    }

    @Override
    public void shareMusic(Activity activity, MusicBody musicBody, ShareListener listener) {
        WXMusicObject object = new WXMusicObject();
        object.musicUrl = musicBody.getUrl();
        SendMessageToWX.Req req = buildRequest(object, toWxScene(musicBody.getFlavour()));
        req.message.title = musicBody.getTitle();
        req.message.description = musicBody.getDescription();
        // Without a thumbnail file the message is sent with no thumbnail.
        if (musicBody.getThumbFile() != null) {
            // A file that fails to decode gives a null bitmap, which is passed on to
            // bitmapToThumbData as it is.
            Bitmap bitmap = BitmapFactory.decodeFile(musicBody.getThumbFile().getAbsolutePath());
            // The size limit is 1024 * 64 = 65536 bytes, the same limit shareWebPage uses.
            req.message.thumbData = ShareBitmapUtil.bitmapToThumbData(bitmap, 1024 * 64);
        }
        boolean result = api.sendReq(req);
        // A null listener is allowed: the failure is then dropped, and the method returns without
        // storing anything.
        if (!result) {
            if (listener != null) {
                listener.onFailed(musicBody.getFlavour(), 199, "微信分享失败");
            }
            return;
        }
        // Listener and body are stored only after a successful send, so a later callback can match
        // them to this share.
        this.listener = listener;
        this.sharedBody = musicBody;
    }

    @Override
    public void shareWebPage(Activity activity, WebPageBody webPageBody, ShareListener listener) {
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = webPageBody.getUrl();
        SendMessageToWX.Req req = buildRequest(object, toWxScene(webPageBody.getFlavour()));
        req.message.title = webPageBody.getTitle();
        req.message.description = webPageBody.getDescription();
        Bitmap bitmap = null;
        // Thumbnail source order is an existing file, then the body's bitmap, then the bundled
        // default; an existing file that fails to decode falls straight to the default and skips
        // the body's bitmap.
        if (webPageBody.getImageFile() != null && webPageBody.getImageFile().exists()) {
            bitmap = BitmapFactory.decodeFile(webPageBody.getImageFile().getAbsolutePath());
        } else {
            bitmap = webPageBody.getImageBitmap();
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_share_default);
        }
        req.message.thumbData = ShareBitmapUtil.bitmapToThumbData(bitmap, 1024 * 64);
        boolean result = api.sendReq(req);
        if (!result) {
            if (listener != null) {
                listener.onFailed(webPageBody.getFlavour(), 199, "微信分享失败");
            }
            return;
        }
        this.listener = listener;
        this.sharedBody = webPageBody;
    }

    @Override
    public void shareImage(Activity activity, ImageBody imageBody, ShareListener listener) {
        WXImageObject object = new WXImageObject();

        Bitmap bitmap = null;
        if (imageBody.getImageFile() != null && imageBody.getImageFile().exists()) {
            // An existing file is compressed with a limit of 10 * 1024 * 1024 = 10485760 bytes,
            // and the absolute path of the compressed file is sent.
            object.setImagePath(ShareBitmapUtil.compressImageFile(imageBody.getImageFile(), 10 * 1024 * 1024).getAbsolutePath());
        } else {
            bitmap = imageBody.getImageBitmap();
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_share_default);
            }

            // The saved file is named after the current time in milliseconds.
            File file = ShareBitmapUtil.saveBitmapToFile(activity, bitmap, String.valueOf(System.currentTimeMillis()));
            if (file != null && file.exists()) {
                // The content URI uses the FileProvider authority inherited from the base class,
                // and read permission goes to the package named in the next call so that app can
                // open the file.
                Uri fileUri = FileProvider.getUriForFile(activity, fileProviderAuthority, file);
                activity.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                object.imagePath = fileUri.toString();
            } else {
                // If saving fails, the bitmap travels inline as bytes, with the same 10485760-byte
                // limit.
                object.imageData = ShareBitmapUtil.bitmapToBytes(bitmap, 10 * 1024 * 1024);
            }
        }
        SendMessageToWX.Req req = buildRequest(object, toWxScene(imageBody.getFlavour()));
        // Recycling happens after imagePath or imageData is set; in the file branch bitmap stays
        // null, so nothing is recycled, while a default resource bitmap is recycled when the flag
        // is set.
        if (imageBody.isBitmapAutoRecycle() && bitmap != null) {
            bitmap.recycle();
        }
        boolean result = api.sendReq(req);
        if (!result) {
            if (listener != null) {
                listener.onFailed(imageBody.getFlavour(), 199, "微信分享失败");
            }
            return;
        }
        this.listener = listener;
        this.sharedBody = imageBody;
    }

    @Override
    public void shareMessage(Activity activity, MessageBody messageBody, ShareListener listener) {
        // The same text is used as the object's text and as the message description.
        WXTextObject object = new WXTextObject(messageBody.getContent());
        SendMessageToWX.Req req = buildRequest(object, toWxScene(messageBody.getFlavour()));
        req.message.description = messageBody.getContent();
        boolean result = api.sendReq(req);
        if (!result) {
            if (listener != null) {
                listener.onFailed(messageBody.getFlavour(), 199, "微信分享失败");
            }
            return;
        }
        this.listener = listener;
        this.sharedBody = messageBody;
    }

    @Override
    public void shareMiniProgram(Activity activity, MiniProgramBody miniProgramBody, ShareListener listener) {
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = miniProgramBody.getUrl();
        // With a null type the object keeps the SDK's default miniprogramType.
        if (miniProgramBody.getMiniprogramType() != null) {
            object.miniprogramType = toMiniProgramType(miniProgramBody.getMiniprogramType());
        }
        object.path = miniProgramBody.getPath();
        object.userName = miniProgramBody.getId();
        SendMessageToWX.Req req = buildRequest(object, toWxScene(miniProgramBody.getFlavour()));
        req.message.title = miniProgramBody.getTitle();
        req.message.description = miniProgramBody.getDescription();
        Bitmap bitmap = null;
        if (miniProgramBody.getImageFile() != null && miniProgramBody.getImageFile().exists()) {
            bitmap = BitmapFactory.decodeFile(miniProgramBody.getImageFile().getAbsolutePath());
        } else {
            bitmap = miniProgramBody.getImageBitmap();
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_share_default);
        }
        // Thumbnail bytes come from bitmapToBytes with a limit of 1024 * 128 = 131072 bytes, twice
        // the 65536 used for web page and music thumbnails.
        req.message.thumbData = ShareBitmapUtil.bitmapToBytes(bitmap, 1024 * 128);
        boolean result = api.sendReq(req);
        if (!result) {
            if (listener != null) {
                listener.onFailed(miniProgramBody.getFlavour(), 199, "微信分享失败");
            }
            return;
        }
        this.listener = listener;
        this.sharedBody = miniProgramBody;
    }

    /**
     * These package-private accessors expose the state stored by a successful share; the clear
     * methods reset it to null.
     */
    ShareListener getListener() {
        return listener;
    }

    SharedBody getSharedBody() {
        return sharedBody;
    }

    IWXAPI getApi() {
        return api;
    }

    void clearListener() {
        this.listener = null;
    }

    void clearSharedBody() {
        this.sharedBody = null;
    }
}
