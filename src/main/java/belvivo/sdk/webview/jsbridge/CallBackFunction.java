/*
 * Single-method callback that receives the JSON reply string meant for the page.
 */
package belvivo.sdk.webview.jsbridge;

/**
 * 把结果回传给 H5
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
