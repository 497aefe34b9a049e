/*
 * Copies the WebView's current url to the clipboard and shows a toast. It takes no parameters and
 * replies 10005 when there is no WebView or it has no url yet.
 */
package belvivo.sdk.webview.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import belvivo.cccx.ui.ui.views.ToastUtil;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 复制当前页面链接到剪贴板
 */
@JsBridgeHandler
public class NativeCopyWebViewLinkHandler extends JSBHandler<JSBRequestParams> {

    public static final String METHOD_NAME = "nativeCopyWebViewLink";

    @Override
    protected void handle(JSBRequestParams params, CallBackFunction callBackFunction) {
        WebView webView = getWebView();
        if (webView == null || webView.getUrl() == null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        // The clipboard comes from the WebView's own context, so no activity or separate context
        // lookup is needed.
        ClipboardManager clipboard = (ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "link" only describes the clip; the pasted text is the url itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", webView.getUrl()));
        ToastUtil.showMessage("链接已复制");
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }
}
