/*
 * Alipay channel for ShareToHandler: supplies FlavourName.ALIPAY and the AlipayClient singleton,
 * while the base class builds the web page body and reports the outcome.
 */
package belvivo.sdk.webview.handler.share;

import belvivo.sdk.webview.annotations.JsBridgeHandler;

import com.belvivo.cccx_sharesdk.FlavourName;
import com.belvivo.cccx_sharesdk.core.BaseShareClient;
import com.belvivo.cccx_sharesdk.alipay.AlipayClient;

/**
 * 分享网页到支付宝
 */
@JsBridgeHandler
public class NativeShareToAliPayHandler extends ShareToHandler {

    public static final String METHOD_NAME = "nativeShareToAliPay";

    @Override
    protected FlavourName flavour() {
        return FlavourName.ALIPAY;
    }

    @Override
    protected BaseShareClient client() {
        return AlipayClient.getInstance();
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }
}
