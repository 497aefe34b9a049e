/*
 * Bridge handler that H5 calls by METHOD_NAME to restyle the title bar. It looks up the hosting
 * BaseJsBridgeActivity, gives it the whole Params object through setNavigationBarUI, then replies
 * with a default response entity. Without such an activity it replies with code 10005 instead, so
 * the page's call always gets an answer.
 */
package belvivo.sdk.webview.handler;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.baseui.BaseJsBridgeActivity;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 修改标题栏样式：标题、标题颜色、背景色、是否隐藏标题栏、返回键颜色
 */
@JsBridgeHandler
public class NativeChangeNavigationUI extends JSBHandler<NativeChangeNavigationUI.Params> {

    /**
     * The name H5 uses to call this handler; getMethodName returns it.
     */
    public static final String METHOD_NAME = "nativeChangeNavigationUI";

    @Override
    protected void handle(Params params, CallBackFunction callBackFunction) {
        BaseJsBridgeActivity activity = getBaseJsBridgeActivity();
        if (activity == null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        // Fields are passed on unchecked, so any null title or color is left for the activity to
        // handle.
        activity.setNavigationBarUI(params);
        // A no-arg entity, the reply every handler here sends once its work is done.
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    public static class Params extends JSBRequestParams {
        /** 标题，为空时不改 */
        private String title;
        /** 标题颜色，如 "#333333" */
        private String titleColor;
        /** 标题栏背景色，如 "#FFFFFF" */
        private String backgroundColor;
        /** 1 隐藏标题栏，0 显示 */
        private int hideNavigation;
        /** 返回、关闭按钮的颜色 */
        private String iconColor;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        /**
         * This is a primitive int, so it reads 0 when never set, which matches the shown state.
         */
        public int getHideNavigation() {
            return hideNavigation;
        }

        public void setHideNavigation(int hideNavigation) {
            this.hideNavigation = hideNavigation;
        }

        public String getIconColor() {
            return iconColor;
        }

        public void setIconColor(String iconColor) {
            this.iconColor = iconColor;
        }
    }
}
