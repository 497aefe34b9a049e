/*
 * Dials a number passed in by the page, starting the dial intent built by IntentUtil from the
 * current activity. The page gets its default success reply before the intent starts, so the reply
 * does not show whether dialing worked.
 */
package belvivo.sdk.webview.handler;

import android.app.Activity;
import android.content.Intent;

import belvivo.sdk.basis.tool.utils.IntentUtil;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 拨打电话
 */
@JsBridgeHandler
public class NativePhoneCallHandler extends JSBHandler<NativePhoneCallHandler.NativePhoneCallParams> {

    public static final String METHOD_NAME = "nativePhoneCall";

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    @Override
    protected void handle(NativePhoneCallParams nativePhoneCallParams, CallBackFunction callBackFunction) {
        JSBResponseEntity jsbResponseEntity = new JSBResponseEntity<>();
        callBackFunction.onCallBack(jsbResponseEntity.toJsonString());
        // mContext is cast to Activity, so this handler must be bound to an activity context.
        Activity activity = (Activity) mContext.get();
        Intent intent = IntentUtil.getDialIntent(nativePhoneCallParams.getPhone());
        // setFlags replaces any flags IntentUtil put on the intent with FLAG_ACTIVITY_NEW_TASK
        // alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static class NativePhoneCallParams extends JSBRequestParams {
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
