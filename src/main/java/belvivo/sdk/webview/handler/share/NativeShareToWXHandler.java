/*
 * WeChat friend channel for ShareToHandler: supplies FlavourName.WX_SESSION and the
 * WeChatShareClient singleton, while the base class builds the body and reports the outcome.
 */
package belvivo.sdk.webview.handler.share;

import belvivo.sdk.webview.annotations.JsBridgeHandler;

import com.belvivo.cccx_sharesdk.FlavourName;
import com.belvivo.cccx_sharesdk.core.BaseShareClient;
import com.belvivo.cccx_sharesdk.wechat.WeChatShareClient;

/**
 * 分享网页到微信好友
 */
@JsBridgeHandler
public class NativeShareToWXHandler extends ShareToHandler {

    public static final String METHOD_NAME = "nativeShareToWX";

    @Override
    protected FlavourName flavour() {
        return FlavourName.WX_SESSION;
    }

    @Override
    protected BaseShareClient client() {
        return WeChatShareClient.getInstance();
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }
}
