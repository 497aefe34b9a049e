/*
 * Opens the camera scanner for an H5 page and returns the scanned text. handle configures and
 * starts the scanner from the current activity. When a code is read, the scan delegate posts to
 * the WebView's UI thread and sends the raw text through the callback captured from the original
 * request. That text is wrapped in a ScanCodeResult inside a JSBResponseEntity.
 */
package cn.belvivo.smart_common.h5.handler;

import android.app.Activity;
import android.webkit.WebView;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

import java.io.Serializable;

import me.devilsen.czxing.Scanner;
import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.view.ScanActivityDelegate;

//打开扫码页面
@JsBridgeHandler
public class openScanCodePageHandler extends JSBHandler<JSBRequestParams> {

    @Override
    protected void handle(JSBRequestParams params, final CallBackFunction function) {
        Scanner.with(getActivity())
                .setScanMode(1)         // 扫码模式
                .setTitle("扫一扫")            // 标题
                .showAlbum(false)                    //  是否显示相册
                .setScanNoticeText("将二维码/条形码放入扫描框") //扫描提示语
                .enableOpenCVDetect(false)               //  是否开启OpenCV识别优先模式
                .setOnScanResultDelegate(new ScanActivityDelegate.OnScanDelegate() {
                    @Override
                    public void onScanResult(Activity activity, String rawResult, BarcodeFormat barcodeFormat) {
                        //扫码成功回调
                        //扫码结果 rawResult
                        WebView webView = getWebView();
                        // If the page's WebView is gone when the scan finishes, the result is
                        // dropped and the page gets no reply.
                        if (webView == null){
                            return;
                        }

                        // Posting runs the reply through the WebView's message queue on its UI
                        // thread, not inside the delegate call itself.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                if(function != null) {
                                    ScanCodeResult result = new ScanCodeResult(rawResult);
                                    function.onCallBack(new JSBResponseEntity<>(result).toJsonString());
                                }
                            }
                        });
                    }
                })
                .start(); // 启动扫码
    }

    /**
     * Gives the reply data one public field, result, holding the raw scanned string.
     */
    public static class ScanCodeResult implements Serializable {
        public String result;

        public ScanCodeResult(String result) {
            this.result = result;
        }
    }

    @Override
    public String getMethodName() {
        return "scanCode";
    }
}
