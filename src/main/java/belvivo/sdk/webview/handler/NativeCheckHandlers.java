/*
 * Answers which bridge method names the current WebView has registered. Each requested name maps
 * to true only when the WebView is a BridgeWebView whose message-handler map contains that name.
 * The map is returned in the response entity, and there is no error path.
 */
package belvivo.sdk.webview.handler;

import android.webkit.WebView;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;
import belvivo.sdk.webview.jsbridge.views.BridgeWebView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询原生方法是否可用：handlerNames 中每个名称 -> 是否已注册
 */
@JsBridgeHandler
public class NativeCheckHandlers extends JSBHandler<NativeCheckHandlers.Params> {

    public static final String METHOD_NAME = "nativeCheckHandlers";

    @Override
    protected void handle(Params params, CallBackFunction callBackFunction) {
        Map<String, Boolean> result = new HashMap<>();
        WebView webView = getWebView();
        // A null list yields an empty map rather than an error.
        if (params.getHandlerNames() != null) {
            for (String name : params.getHandlerNames()) {
                // instanceof is false for a null or plain WebView, so every name then maps to
                // false. Repeated names collapse into one key.
                result.put(name, webView instanceof BridgeWebView
                        && ((BridgeWebView) webView).getMessageHandlers().containsKey(name));
            }
        }
        callBackFunction.onCallBack(new JSBResponseEntity<>(result).toJsonString());
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    public static class Params extends JSBRequestParams {
        private List<String> handlerNames;

        public List<String> getHandlerNames() {
            return handlerNames;
        }

        public void setHandlerNames(List<String> handlerNames) {
            this.handlerNames = handlerNames;
        }
    }
}
