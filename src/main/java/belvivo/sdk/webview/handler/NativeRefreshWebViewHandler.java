/*
 * Reloads the current WebView page, replying 10005 when there is no WebView.
 */
package belvivo.sdk.webview.handler;

import android.webkit.WebView;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 重新加载当前页面
 */
@JsBridgeHandler
public class NativeRefreshWebViewHandler extends JSBHandler<JSBRequestParams> {

    public static final String METHOD_NAME = "nativeRefreshWebView";

    @Override
    protected void handle(JSBRequestParams params, CallBackFunction callBackFunction) {
        // The handler needs only its WebView, so the request params are ignored.
        WebView webView = getWebView();
        if (webView == null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        // The reply is sent before reload because reload replaces the page that is waiting for it.
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
        webView.reload();
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }
}
