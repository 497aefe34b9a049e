/*
 * JS bridge and toolbox entry that opens the link carried in a ToolBoxFuncInfo through Router.
 * Page calls arrive at handle. It replies with an error entity when no activity is attached;
 * otherwise it runs function and replies with a default entity. The toolbox reads the icon, title
 * and channel getters to show this entry.
 */
package belvivo.sdk.webview.handler;

import android.app.Activity;

import belvivo.sdk.router.Router;
import belvivo.sdk.webview.R;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.handler.bean.ToolBoxFuncInfo;
import belvivo.sdk.webview.handler.interf.IToolBox;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

@JsBridgeHandler
public class NativeFace2FaceHandler extends JSBHandler<ToolBoxFuncInfo> implements IToolBox{
    public static final String METHOD_NAME = "nativeFace2Face";


    @Override
    public void function(Activity activity, ToolBoxFuncInfo t, boolean notify) {
        // The activity and notify arguments are not used; navigation depends only on the link.
        Router.navigateTo(t.getLink());
    }

    @Override
    public int getIconResource() {
        return R.drawable.sdk_toolbox_share_icon_face2face;
    }

    @Override
    protected void handle(ToolBoxFuncInfo params, CallBackFunction callBackFunction) {
        if (getActivity() == null) {
            // Replies with code 10005 and skips navigation, because function is only run with a
            // live activity.
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        function(getActivity(), params, false);
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
    }

    @Override
    public int getChannel() {
        return 11;
    }

    @Override
    public String getHandlerName() {
        return METHOD_NAME;
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    @Override
    public String getTitle() {
        return "扫码邀请";
    }
}
