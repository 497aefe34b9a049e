/*
 * Puts the page-supplied content on the system clipboard as plain text, shows a toast and replies
 * with a default entity. Without a context it replies 10005 and copies nothing.
 */
package belvivo.sdk.webview.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import belvivo.cccx.ui.ui.views.ToastUtil;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 复制 content 到剪贴板
 */
@JsBridgeHandler
public class NativeCopyToBoardHandler extends JSBHandler<NativeCopyToBoardHandler.Params> {

    public static final String METHOD_NAME = "nativeCopyToBoard";

    @Override
    protected void handle(Params params, CallBackFunction callBackFunction) {
        Context context = getContext();
        if (context == null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        // The context comes from getContext, so this handler needs a context but no activity.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Null content is stored as an empty string, under the clip label "content".
        clipboard.setPrimaryClip(ClipData.newPlainText("content", params.getContent() == null ? "" : params.getContent()));
        // The toast is shown on the same call, just before the reply is sent.
        ToastUtil.showMessage("已复制到剪贴板");
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    public static class Params extends JSBRequestParams {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
