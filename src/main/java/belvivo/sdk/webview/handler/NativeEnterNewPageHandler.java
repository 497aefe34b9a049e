package belvivo.sdk.webview.handler;

import android.text.TextUtils;
import belvivo.sdk.router.Router;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;
import belvivo.sdk.webview.ui.UXWebviewActivity;

/**
 * 在新的 H5 容器页打开 url（pageStyle、statusBarStyle 同 UXWebviewActivity）；非 http 链接交给路由
 */
@JsBridgeHandler
public class NativeEnterNewPageHandler extends JSBHandler<NativeEnterNewPageHandler.Params> {

    public static final String METHOD_NAME = "nativeEnterNewPage";

    @Override
    protected void handle(Params params, CallBackFunction callBackFunction) {
        String url = params.getUrl();
        if (TextUtils.isEmpty(url)) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10001, "参数错误").toJsonString());
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            UXWebviewActivity.startActivity(url, params.getPageStyle(),
                    params.getStatusBarStyle() == null ? -1 : params.getStatusBarStyle());
        } else {
            Router.navigateTo(url);
        }
        // The reply is sent right after the launch call, with no check of its outcome.
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    public static class Params extends JSBRequestParams {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private int pageStyle;

        public int getPageStyle() {
            return pageStyle;
        }

        public void setPageStyle(int pageStyle) {
            this.pageStyle = pageStyle;
        }

        private Integer statusBarStyle;

        public Integer getStatusBarStyle() {
            return statusBarStyle;
        }

        public void setStatusBarStyle(Integer statusBarStyle) {
            this.statusBarStyle = statusBarStyle;
        }
    }
}
