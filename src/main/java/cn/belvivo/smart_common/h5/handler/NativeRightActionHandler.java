/*
 * Lets an H5 page set the right-hand button of the native title bar. handle builds a NaviInfo from
 * the page's title and link, registers a click listener that routes to the link, and applies the
 * info to the hosting bridge activity. The page always gets an empty response entity, whether or
 * not a bridge activity was found.
 */
package cn.belvivo.smart_common.h5.handler;

import android.text.TextUtils;

import belvivo.sdk.router.Router;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.baseui.NaviInfo;
import belvivo.sdk.webview.baseui.OnRightNaviClickListener;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

//  设置H5页面右侧Title按钮跳转
@JsBridgeHandler
public class NativeRightActionHandler extends JSBHandler<NativeRightActionHandler.Params> {
    private static final String METHOD_NAME = "nativeRightAction";

    public static class Params extends JSBRequestParams {
        //按钮文字
        private String title;
        //跳转链接
        private String nativeUrl;

        public String getNativeUrl() {
            return nativeUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setNativeUrl(String nativeUrl) {
            this.nativeUrl = nativeUrl;
        }
    }

    @Override
    protected void handle(Params params, final CallBackFunction function) {
        if (getBaseJsBridgeActivity() != null) {
            final NaviInfo info = new NaviInfo();
            // An empty title sends type 0 with no letter, and no click listener is registered.
            if(TextUtils.isEmpty(params.getTitle())){
                info.setType(0);
            } else if (!TextUtils.isEmpty(params.getNativeUrl())) {
                info.setType(1);
                info.setLetter(params.getTitle());
                // The listener ignores the clicked position and reads the link from params when
                // clicked, navigating through the router.
                getBaseJsBridgeActivity().setOnRightNaviListener(new OnRightNaviClickListener() {
                    @Override
                    public void onClick(int position) {
                        Router.navigateTo(params.getNativeUrl());
                    }
                });
            }
            getBaseJsBridgeActivity().setNaviRightInfo(info);
        }

        function.onCallBack(new JSBResponseEntity<>().toJsonString());
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }
}
