/*
 * JS bridge handler registered under the method name fenceDisease. It takes the content field the
 * page sends and posts it on the default EventBus as an EventBusFenceDisease. No reply goes back
 * through the callback.
 */
package cn.belvivo.smart_common.h5.handler;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;

import cn.belvivo.smart_common.eventbusDTO.EventBusFenceDisease;

import org.greenrobot.eventbus.EventBus;

//  防疫围栏提示：页面给出的提示内容交给行程页展示
@JsBridgeHandler
public class FenceDiseaseHandler extends JSBHandler<FenceDiseaseHandler.Params> {

    public static class Params extends JSBRequestParams {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    @Override
    protected void handle(Params params, CallBackFunction function) {
        // A call without parameters is dropped; parameters with no content still post an event
        // whose content is null.
        if (params == null) {
            return;
        }
        EventBus.getDefault().post(new EventBusFenceDisease(params.content));
    }

    @Override
    public String getMethodName() {
        return "fenceDisease";
    }
}
