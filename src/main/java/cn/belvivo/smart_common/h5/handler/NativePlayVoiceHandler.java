/*
 * Reads text aloud for an H5 page: the bridge hands over a Params holding the text, and handle
 * passes it to the shared speech manager.
 */
package cn.belvivo.smart_common.h5.handler;

import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;

//  语音朗读
@JsBridgeHandler
public class NativePlayVoiceHandler extends JSBHandler<NativePlayVoiceHandler.Params> {
    private static final String METHOD_NAME = "nativePlayVoice";

    public static class Params extends JSBRequestParams {
        //语音内容
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    @Override
    protected void handle(Params params, CallBackFunction function) {
        // A missing request or missing text ends the call silently. handle never calls the
        // callback, so the page gets no reply in either case.
        if (params == null || params.text == null){
            return;
        }
        UXSpeaksManager.getInstance().speak(params.text, 4);
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }
}
