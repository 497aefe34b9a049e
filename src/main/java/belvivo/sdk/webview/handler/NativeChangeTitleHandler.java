/*
 * Bridge handler for nativeChangeTitle. It passes the page's title string to the hosting
 * BaseJsBridgeActivity's setNaviTitle and replies with a default entity. When
 * getBaseJsBridgeActivity returns null, it replies with code 10005.
 */
package belvivo.sdk.webview.handler;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.baseui.BaseJsBridgeActivity;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 设置标题栏标题（title）
 */
@JsBridgeHandler
public class NativeChangeTitleHandler extends JSBHandler<NativeChangeTitleHandler.Params> {

    public static final String METHOD_NAME = "nativeChangeTitle";

    @Override
    protected void handle(Params params, CallBackFunction callBackFunction) {
        BaseJsBridgeActivity activity = getBaseJsBridgeActivity();
        if (activity == null) {
            // Code 10005 is the same reply every handler here sends when the host it needs is
            // missing.
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        // The title goes through unchecked, so a missing title reaches setNaviTitle as null.
        activity.setNaviTitle(params.getTitle());
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    public static class Params extends JSBRequestParams {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
