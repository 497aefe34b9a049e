/*
 * JS bridge handler for logout. It hands the activity hosting the web view to LogoutHelper.logout
 * and sends no reply.
 */
package cn.belvivo.smart_common.h5.handler;

import android.app.Activity;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;

import cn.belvivo.smart_home.module.login.LogoutHelper;

//  退出登录
@JsBridgeHandler
public class LogoutHandler extends JSBHandler<JSBRequestParams> {

    @Override
    protected void handle(JSBRequestParams params, CallBackFunction function) {
        Activity activity = getActivity();
        // With no activity attached the request is ignored, since the logout needs one.
        if (activity == null) {
            return;
        }
        LogoutHelper.logout(activity);
    }

    @Override
    public String getMethodName() {
        return "logout";
    }
}
