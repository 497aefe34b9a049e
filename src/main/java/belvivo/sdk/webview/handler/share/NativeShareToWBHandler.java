/*
 * Weibo channel for ShareToHandler: supplies FlavourName.SINA and the SinaClient singleton, while
 * the base class builds the web page body and reports the outcome.
 */
package belvivo.sdk.webview.handler.share;

import belvivo.sdk.webview.annotations.JsBridgeHandler;

import com.belvivo.cccx_sharesdk.FlavourName;
import com.belvivo.cccx_sharesdk.core.BaseShareClient;
import com.belvivo.cccx_sharesdk.sina.SinaClient;

/**
 * 分享网页到微博
 */
@JsBridgeHandler
public class NativeShareToWBHandler extends ShareToHandler {

    public static final String METHOD_NAME = "nativeShareToWB";

    @Override
    protected FlavourName flavour() {
        return FlavourName.SINA;
    }

    @Override
    protected BaseShareClient client() {
        return SinaClient.getInstance();
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }
}
