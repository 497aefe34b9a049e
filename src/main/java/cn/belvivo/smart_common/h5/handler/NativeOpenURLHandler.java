/*
 * JS bridge handler for nativeOpenURL. It passes the page's url string unchanged to
 * Router.navigateTo and sends no reply.
 */
package cn.belvivo.smart_common.h5.handler;

import android.text.TextUtils;

import belvivo.sdk.router.Router;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;

//  打开一个页面（app 路由或 H5 地址）
@JsBridgeHandler
public class NativeOpenURLHandler extends JSBHandler<NativeOpenURLHandler.Params> {

    /**
     * Holds the single url field the page sends.
     */
    public static class Params extends JSBRequestParams {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    @Override
    protected void handle(Params params, CallBackFunction function) {
        // A call without parameters, or with a null or empty url, is dropped before it reaches the
        // router.
        if (params == null || TextUtils.isEmpty(params.url)) {
            return;
        }
        Router.navigateTo(params.url);
    }

    @Override
    public String getMethodName() {
        return "nativeOpenURL";
    }
}
