/*
 * Shows a chooser of toolbox items for page script and runs the one picked. handle checks that the
 * activity is live, then showToolBox walks the handlers registered on the BridgeWebView. It keeps
 * those that implement IToolBox, drops NativeSharePicClickHandler unless isRegistered, filters by
 * channel and lists the titles in an AlertDialog. Tapping an item calls its function with the
 * request as ToolBoxFuncInfo and notify true. No matching item replies 10002; otherwise success is
 * sent as soon as the dialog shows.
 */
package belvivo.sdk.webview.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.handler.bean.ToolBoxFuncInfo;
import belvivo.sdk.webview.handler.interf.IToolBox;
import belvivo.sdk.webview.jsbridge.BridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;
import belvivo.sdk.webview.jsbridge.views.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具箱：列出页面上注册的工具（IToolBox，按 channels 过滤，为空时全部；“分享海报”只在页面调用过
 * nativeSharePicClick 时），选中后执行该工具。
 */
@JsBridgeHandler
public class NativeToolBoxHandler extends JSBHandler<NativeToolBoxHandler.Params> {

    public static final String METHOD_NAME = "nativeToolBox";

    @Override
    protected void handle(Params params, CallBackFunction callBackFunction) {
        Activity activity = getActivity();
        // A finishing activity cannot host a new dialog, so it gets the same 10005 as a missing
        // activity.
        if (activity == null || activity.isFinishing()) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        // params is passed twice: as the info handed to the chosen tool, and through getChannels
        // as the filter.
        if (!showToolBox(activity, getWebView(), params, params.getChannels())) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10002, "没有可用的工具").toJsonString());
            return;
        }
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
    }

    /**
     * 弹出工具列表
     *
     * @return 是否有可用的工具
     */
    static boolean showToolBox(final Activity activity, WebView webView, final ToolBoxFuncInfo info, List<Integer> channels) {
        // Final because the click listener reads it after this method returns. Its order follows
        // the handler map's iteration order, and that sets the dialog order.
        final List<IToolBox> tools = new ArrayList<>();
        // Any other WebView type has no handler map, so the list stays empty and the method
        // returns false.
        if (webView instanceof BridgeWebView) {
            for (BridgeHandler handler : ((BridgeWebView) webView).getMessageHandlers().values()) {
                if (handler instanceof IToolBox) {
                    IToolBox tool = (IToolBox) handler;
                    if (tool instanceof NativeSharePicClickHandler && !((NativeSharePicClickHandler) tool).isRegistered()) {
                        continue;
                    }
                    // Null or empty channels keeps every tool. Otherwise a tool stays only if its
                    // getChannel value is in the list; for example, channels [1] keeps only
                    // channel-1 tools.
                    if (channels == null || channels.isEmpty() || channels.contains(tool.getChannel())) {
                        tools.add(tool);
                    }
                }
            }
        }
        if (tools.isEmpty()) {
            return false;
        }
        // titles[i] is built from tools.get(i), so the index which in the click picks the same
        // tool that was shown.
        String[] titles = new String[tools.size()];
        for (int i = 0; i < tools.size(); i++) {
            titles[i] = tools.get(i).getTitle();
        }
        new AlertDialog.Builder(activity)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tools.get(which).function(activity, info, true);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // true means the dialog was shown, not that a tool ran; pressing cancel runs nothing.
        return true;
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    public static class Params extends ToolBoxFuncInfo {
        /** 要显示的工具渠道号，为空时显示全部 */
        private List<Integer> channels;

        public List<Integer> getChannels() {
            return channels;
        }

        public void setChannels(List<Integer> channels) {
            this.channels = channels;
        }
    }
}
