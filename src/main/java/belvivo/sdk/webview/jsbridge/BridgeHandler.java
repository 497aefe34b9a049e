package belvivo.sdk.webview.jsbridge;

/**
 * H5 调用原生方法时的处理者：data 为 H5 传来的 JSON 参数
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
