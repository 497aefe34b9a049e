/*
 * Lets page script turn the back key on or off. handle gets the hosting BaseJsBridgeActivity,
 * passes Params.enable to setBackPressEnable and replies success. A page not hosted by such an
 * activity gets 10005 and nothing changes.
 */
package belvivo.sdk.webview.handler;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.baseui.BaseJsBridgeActivity;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 允许 / 禁止返回键（enable）
 */
@JsBridgeHandler
public class NativeSetBackEnableHandler extends JSBHandler<NativeSetBackEnableHandler.Params> {

    public static final String METHOD_NAME = "nativeSetBackEnable";

    @Override
    protected void handle(Params params, CallBackFunction callBackFunction) {
        BaseJsBridgeActivity activity = getBaseJsBridgeActivity();
        if (activity == null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        // A request without enable parses to the primitive default false, so it disables back.
        activity.setBackPressEnable(params.isEnable());
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    public static class Params extends JSBRequestParams {
        /**
         * Primitive boolean, so a missing or null JSON field reads as false rather than failing.
         */
        private boolean enable;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
