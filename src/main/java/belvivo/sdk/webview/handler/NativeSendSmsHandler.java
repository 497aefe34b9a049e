/*
 * Opens the system SMS composer for page script. With an activity attached, it builds an
 * ACTION_SENDTO smsto: URI from phone, adds content as sms_body and starts it. A missing activity
 * replies 10005, a failed start replies 10002, and otherwise the reply is success.
 */
package belvivo.sdk.webview.handler;

import android.content.Intent;
import android.net.Uri;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 打开短信编辑页：收件人 phone，内容 content
 */
@JsBridgeHandler
public class NativeSendSmsHandler extends JSBHandler<NativeSendSmsHandler.Params> {

    public static final String METHOD_NAME = "nativeSendSms";

    @Override
    protected void handle(Params params, CallBackFunction callBackFunction) {
        if (getActivity() == null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        // A null phone becomes plain "smsto:", so the composer opens with no recipient instead of
        // failing.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (params.getPhone() == null ? "" : params.getPhone())));
        intent.putExtra("sms_body", params.getContent());
        try {
            // This throws when no app handles SENDTO; the catch replies 10002 and returns, so
            // success is not sent as well.
            getActivity().startActivity(intent);
        } catch (Exception e) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10002, "无法打开短信").toJsonString());
            return;
        }
        // Success means only that the composer opened, not that a message was sent.
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    public static class Params extends JSBRequestParams {
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
