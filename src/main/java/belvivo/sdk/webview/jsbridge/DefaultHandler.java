/*
 * Fallback bridge handler: it answers any call with CODE_UNSUPPORTED and "unsupported method", and
 * does nothing when no callback is given.
 */
package belvivo.sdk.webview.jsbridge;

/**
 * H5 调用了没有注册的方法时的处理者：回一个“未支持”的结果
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(new belvivo.sdk.webview.jsbridge.base.JSBResponseEntity<>(
                    belvivo.sdk.webview.jsbridge.base.JSBResponseEntity.CODE_UNSUPPORTED, "unsupported method").toJsonString());
        }
    }
}
