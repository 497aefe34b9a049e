/*
 * JS bridge handler for hideHomeWebView. Each call posts a new EventHideHomeWebView on the default
 * EventBus and ignores both the params and the callback, so the page gets no reply and EventBus
 * subscribers do the hiding.
 */
package cn.belvivo.smart_common.h5.handler;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;

import cn.belvivo.smart_common.eventbusDTO.EventHideHomeWebView;

import org.greenrobot.eventbus.EventBus;

//  隐藏首页中的 webview
@JsBridgeHandler
public class HideHomeWebViewBridge extends JSBHandler<JSBRequestParams> {

    @Override
    protected void handle(JSBRequestParams params, CallBackFunction function) {
        EventBus.getDefault().post(new EventHideHomeWebView());
    }

    @Override
    public String getMethodName() {
        return "hideHomeWebView";
    }
}
