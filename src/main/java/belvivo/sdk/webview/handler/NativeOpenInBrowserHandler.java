/*
 * Hands a url to the system with an ACTION_VIEW intent. Checks run in order: an activity is
 * present (else 10005), the url is non-empty (else 10001) and the launch succeeds (else 10002).
 * Only then does it reply with a default entity.
 */
package belvivo.sdk.webview.handler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 用系统浏览器打开 url
 */
@JsBridgeHandler
public class NativeOpenInBrowserHandler extends JSBHandler<NativeOpenInBrowserHandler.Params> {

    public static final String METHOD_NAME = "nativeOpenInBrowser";

    @Override
    protected void handle(Params params, CallBackFunction callBackFunction) {
        if (getActivity() == null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        if (TextUtils.isEmpty(params.getUrl())) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10001, "参数错误").toJsonString());
            return;
        }
        // startActivity throws, for example ActivityNotFoundException, when nothing can handle the
        // intent; any exception maps to 10002.
        try {
            // Uri.parse does not validate, so any non-empty string reaches the intent, and one
            // that no app handles fails into the catch.
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(params.getUrl())));
        } catch (Exception e) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10002, "无法打开浏览器").toJsonString());
            return;
        }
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
    }
}
