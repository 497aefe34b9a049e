/*
 * Puts a text button on the right of the title bar. Tapping it opens NativeToolBoxHandler's tool
 * box with the same Params this call carried. Replies 10005 without a BaseJsBridgeActivity,
 * otherwise a default entity once the button is set.
 */
package belvivo.sdk.webview.handler;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.baseui.BaseJsBridgeActivity;
import belvivo.sdk.webview.baseui.NaviInfo;
import belvivo.sdk.webview.baseui.OnRightNaviClickListener;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 标题栏右侧显示“更多”，点击弹出工具箱（参数同 nativeToolBox）
 */
@JsBridgeHandler
public class NativeMoreHandler extends JSBHandler<NativeToolBoxHandler.Params> {

    public static final String METHOD_NAME = "nativeMore";

    @Override
    protected void handle(final NativeToolBoxHandler.Params params, CallBackFunction callBackFunction) {
        final BaseJsBridgeActivity activity = getBaseJsBridgeActivity();
        if (activity == null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        NaviInfo info = new NaviInfo();
        info.setType(NaviInfo.TYPE_TEXT);
        info.setLetter("更多");
        // The listener captures this call's params and activity, and getWebView is read at tap
        // time rather than now.
        activity.setOnRightNaviListener(new OnRightNaviClickListener() {
            @Override
            public void onClick(int position) {
                // Both the whole params object and its channels go to showToolBox.
                NativeToolBoxHandler.showToolBox(activity, getWebView(), params, params.getChannels());
            }
        });
        activity.setNaviRightInfo(info);
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }
}
