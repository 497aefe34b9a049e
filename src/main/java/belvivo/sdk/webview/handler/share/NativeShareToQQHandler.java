/*
 * QQ entry whose flavour returns null, so ShareToHandler replies 10002 before client is ever
 * called; client also returns null.
 */
package belvivo.sdk.webview.handler.share;

import belvivo.sdk.webview.annotations.JsBridgeHandler;

import com.belvivo.cccx_sharesdk.FlavourName;
import com.belvivo.cccx_sharesdk.core.BaseShareClient;


/**
 * 分享到 QQ：分享组件没有 QQ 渠道，回复“不支持该分享渠道”
 */
@JsBridgeHandler
public class NativeShareToQQHandler extends ShareToHandler {

    public static final String METHOD_NAME = "nativeShareToQQ";

    @Override
    protected FlavourName flavour() {
        return null;
    }

    @Override
    protected BaseShareClient client() {
        return null;
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }
}
