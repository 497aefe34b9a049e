/*
 * Finishes the hosting activity at H5's request, replying 10005 when getActivity returns null.
 */
package belvivo.sdk.webview.handler;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 关闭当前 H5 页面
 */
@JsBridgeHandler
public class NativeClosePageHandler extends JSBHandler<JSBRequestParams> {

    public static final String METHOD_NAME = "nativeClosePage";

    @Override
    protected void handle(JSBRequestParams params, CallBackFunction callBackFunction) {
        if (getActivity() == null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        // The reply goes out before finish, so the page still receives it while its activity is
        // alive.
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
        // getActivity is read again here rather than kept from the check above.
        getActivity().finish();
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }
}
