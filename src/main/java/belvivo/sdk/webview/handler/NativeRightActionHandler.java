/*
 * Configures the right title-bar button from H5. A non-empty title shows it as text and sets a
 * click listener that routes to nativeUrl, while an empty title sets TYPE_NONE to hide it. The
 * info is applied to the hosting BaseJsBridgeActivity. The reply is a default entity, or 10005
 * without such an activity.
 */
package belvivo.sdk.webview.handler;

import android.text.TextUtils;
import belvivo.sdk.router.Router;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.baseui.BaseJsBridgeActivity;
import belvivo.sdk.webview.baseui.NaviInfo;
import belvivo.sdk.webview.baseui.OnRightNaviClickListener;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 标题栏右侧文字按钮：title 为按钮文字，点击后打开 nativeUrl（路由或链接）；title 为空时隐藏按钮
 */
@JsBridgeHandler
public class NativeRightActionHandler extends JSBHandler<NativeRightActionHandler.Params> {

    public static final String METHOD_NAME = "nativeRightAction";

    @Override
    protected void handle(Params params, CallBackFunction callBackFunction) {
        BaseJsBridgeActivity activity = getBaseJsBridgeActivity();
        if (activity == null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        // Read once and captured as final, so a later tap uses this call's nativeUrl.
        final String nativeUrl = params.getNativeUrl();
        NaviInfo info = new NaviInfo();
        if (TextUtils.isEmpty(params.getTitle())) {
            // Hiding leaves the listener untouched; only the info changes.
            info.setType(NaviInfo.TYPE_NONE);
        } else {
            info.setType(NaviInfo.TYPE_TEXT);
            info.setLetter(params.getTitle());
            activity.setOnRightNaviListener(new OnRightNaviClickListener() {
                @Override
                public void onClick(int position) {
                    // An empty nativeUrl makes the tap a no-op. Any other value, web link or not,
                    // goes to Router.navigateTo unchanged.
                    if (!TextUtils.isEmpty(nativeUrl)) {
                        Router.navigateTo(nativeUrl);
                    }
                }
            });
        }
        activity.setNaviRightInfo(info);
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

        private String nativeUrl;

        public String getNativeUrl() {
            return nativeUrl;
        }

        public void setNativeUrl(String nativeUrl) {
            this.nativeUrl = nativeUrl;
        }
    }
}
