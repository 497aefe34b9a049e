/*
 * Sets the status bar text color for page script. handle gets the hosting BaseJsBridgeActivity,
 * passes whether isBlack is true to setStatusBarTextColor and replies success. A page not hosted
 * by such an activity gets 10005.
 */
package belvivo.sdk.webview.handler;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.baseui.BaseJsBridgeActivity;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 设置状态栏字体颜色：isBlack=true 为深色
 */
@JsBridgeHandler
public class NativeSetStatusBarTextColorHandler extends JSBHandler<NativeSetStatusBarTextColorHandler.Params> {

    public static final String METHOD_NAME = "nativeSetStatusBarTextColor";

    @Override
    protected void handle(Params params, CallBackFunction callBackFunction) {
        BaseJsBridgeActivity activity = getBaseJsBridgeActivity();
        if (activity == null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        // Boolean.TRUE.equals treats both null and false as false, so an omitted isBlack picks the
        // non-dark text and causes no unboxing error.
        activity.setStatusBarTextColor(Boolean.TRUE.equals(params.getIsBlack()));
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    public static class Params extends JSBRequestParams {
        /**
         * Boxed, so an absent field stays null; the handler treats null as false.
         */
        private Boolean isBlack;

        public Boolean getIsBlack() {
            return isBlack;
        }

        public void setIsBlack(Boolean isBlack) {
            this.isBlack = isBlack;
        }
    }
}
