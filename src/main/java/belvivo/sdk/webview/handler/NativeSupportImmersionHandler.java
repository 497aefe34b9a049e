/*
 * Tells page script whether immersive layout is supported and how tall the status bar is. It reads
 * OsUtils.isLollipopLater for isSupport and looks up the platform dimen status_bar_height in
 * pixels. It replies with both values in one map.
 */
package belvivo.sdk.webview.handler;

import android.content.Context;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;
import belvivo.sdk.webview.utils.OsUtils;
import java.util.HashMap;
import java.util.Map;

/**
 * 是否支持沉浸式（Android 5.0 及以上），并给出状态栏高度（px）
 */
@JsBridgeHandler
public class NativeSupportImmersionHandler extends JSBHandler<JSBRequestParams> {

    public static final String METHOD_NAME = "nativeSupportImmersion";

    @Override
    protected void handle(JSBRequestParams params, CallBackFunction callBackFunction) {
        Context context = getContext();
        Map<String, Object> data = new HashMap<>();
        data.put("isSupport", OsUtils.isLollipopLater());
        // Stays 0 when no context is attached or the platform resource is missing, so
        // statusBarHeight is always a number.
        int statusBarHeight = 0;
        if (context != null) {
            // getIdentifier returns 0 for a missing resource, which is why the id is checked
            // before the size is read.
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(id);
            }
        }
        data.put("statusBarHeight", statusBarHeight);
        callBackFunction.onCallBack(new JSBResponseEntity<>(data).toJsonString());
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }
}
