package cn.belvivo.smart_common.h5.handler;

import android.webkit.WebView;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;

//  刷新当前页面
@JsBridgeHandler
public class NativeFlushWebHandler extends JSBHandler<JSBRequestParams> {

    @Override
    protected void handle(JSBRequestParams params, CallBackFunction function) {
        final WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        // Reloaded on the web view's thread; the page that asked is replaced, so no reply is sent.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    @Override
    public String getMethodName() {
        return "nativeFlushWeb";
    }
}
