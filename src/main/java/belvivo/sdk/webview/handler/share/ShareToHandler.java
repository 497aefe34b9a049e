/*
 * Base for sharing a web page to one channel. Subclasses supply a FlavourName and a
 * BaseShareClient. handle checks that an activity is attached, rejects a null flavour with 10002
 * and fills a WebPageBody from the request. It then passes the body to the client with a listener
 * that turns success, cancel and failure into replies.
 */
package belvivo.sdk.webview.handler.share;

import android.app.Activity;
import android.text.TextUtils;

import belvivo.sdk.webview.handler.bean.ToolBoxFuncInfo;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

import com.belvivo.cccx_sharesdk.FlavourName;
import com.belvivo.cccx_sharesdk.ShareListener;
import com.belvivo.cccx_sharesdk.core.BaseShareClient;
import com.belvivo.cccx_sharesdk.sharedbody.WebPageBody;

/**
 * 分享网页（shareUrl，没有时用 link；shareTitle、shareContent）到一个渠道；
 * 结果：0 成功，10003 取消，其余为渠道给出的失败码。
 */
public abstract class ShareToHandler extends JSBHandler<ToolBoxFuncInfo> {

    /** 渠道；null 表示本应用不支持该渠道 */
    protected abstract FlavourName flavour();

    /** 渠道的分享客户端（未初始化时抛出异常） */
    protected abstract BaseShareClient client();

    @Override
    protected void handle(ToolBoxFuncInfo params, final CallBackFunction callBackFunction) {
        Activity activity = getActivity();
        if (activity == null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        // flavour is checked before client() is called, which lets unsupported channels return
        // null from both.
        FlavourName flavour = flavour();
        if (flavour == null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10002, "不支持该分享渠道").toJsonString());
            return;
        }
        WebPageBody body = new WebPageBody(flavour);
        // shareUrl is used when it is not empty; otherwise link is used, even if link is null too.
        body.setUrl(TextUtils.isEmpty(params.getShareUrl()) ? params.getLink() : params.getShareUrl());
        body.setTitle(params.getShareTitle());
        body.setDescription(params.getShareContent());
        try {
            // The reply comes later from the listener, so handle returns before the share
            // finishes.
            client().share(activity, body, new ShareListener() {
                @Override
                public void onSuccess(FlavourName flavour) {
                    callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
                }

                @Override
                public void onCancel(FlavourName flavour) {
                    callBackFunction.onCallBack(new JSBResponseEntity<>(10003, "分享取消").toJsonString());
                }

                @Override
                public void onFailed(FlavourName flavour, int code, String msg) {
                    // A failure passes the channel's own code and message through unchanged.
                    callBackFunction.onCallBack(new JSBResponseEntity<>(code, msg).toJsonString());
                }
            });
        } catch (RuntimeException e) {
            // A RuntimeException from client() or from share, such as one from a client that was
            // never initialised, replies 10002.
            callBackFunction.onCallBack(new JSBResponseEntity<>(10002, "分享渠道不可用").toJsonString());
        }
    }
}
