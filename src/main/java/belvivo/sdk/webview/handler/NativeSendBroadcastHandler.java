/*
 * Lets page script send a broadcast within this app. The bridge parses the request into Params,
 * and handle checks that there is a context and a non-empty action. It then builds an Intent
 * limited to the app's own package, with the string under the extra "data", sends it and replies
 * success; otherwise it replies 10001.
 */
package belvivo.sdk.webview.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 发本应用内广播：action，附带字符串 data（extra 名为 data）
 */
@JsBridgeHandler
public class NativeSendBroadcastHandler extends JSBHandler<NativeSendBroadcastHandler.Params> {

    public static final String METHOD_NAME = "nativeSendBroadcast";

    @Override
    protected void handle(Params params, CallBackFunction callBackFunction) {
        Context context = getContext();
        // A missing context and an empty action give the same 10001 reply, so the caller cannot
        // tell them apart.
        if (context == null || TextUtils.isEmpty(params.getAction())) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10001, "参数错误").toJsonString());
            return;
        }
        Intent intent = new Intent(params.getAction());
        // Setting the package limits delivery to receivers inside this app; without it, receivers
        // in other apps could get the broadcast too.
        intent.setPackage(context.getPackageName());
        // A null data still puts the "data" key, with a null value.
        intent.putExtra("data", params.getData());
        context.sendBroadcast(intent);
        // Success is reported as soon as the broadcast is sent; it does not wait for any receiver.
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    public static class Params extends JSBRequestParams {
        private String action;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
