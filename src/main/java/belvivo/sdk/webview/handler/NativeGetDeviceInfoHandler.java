/*
 * Answers a page's nativeGetDeviceInfo call with one JSON entity. The entity holds the device
 * model and brand, ids, app and OS versions, network type, status-bar height in pixels and screen
 * density. Each value comes from the shared utility classes or from the context's resources.
 */
package belvivo.sdk.webview.handler;

import android.content.Context;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.MobileInfoUtils;
import belvivo.sdk.basis.tool.utils.VersionUtils;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.handler.bean.JsBridgeDeviceInfoDto;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

/**
 * 获取设备状态（机型）
 */
@JsBridgeHandler
public class NativeGetDeviceInfoHandler extends JSBHandler {

    private static final String METHOD_NAME = "nativeGetDeviceInfo";


    @Override
    protected void handle(JSBRequestParams params, CallBackFunction callBackFunction) {
        Context context = getContext();
        // With no context the method returns without calling the callback, so the page receives no
        // reply.
        if (context != null) {
            // 获取status_bar_height资源的ID
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // 根据资源ID获取响应的尺寸值
            float statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            // Density is the dp-to-pixel factor, so a page can turn statusBarHeight into dp by
            // dividing; for example, 72 px at density 3.0 gives 24 dp.
            float density = context.getResources().getDisplayMetrics().density;
            JsBridgeDeviceInfoDto deviceInfo = new JsBridgeDeviceInfoDto("2", MobileInfoUtils.getMobileModel(), MobileInfoUtils.getMobileBrand(), DeviceUtil.getDeviceId(), DeviceUtil.getRandomId(),
                    VersionUtils.getVersionName(getContext()), MobileInfoUtils.getOSVersion(), DeviceUtil.getNetworkType(), statusBarHeight , density);
            JSBResponseEntity jsbResponseEntity = new JSBResponseEntity<>(deviceInfo);
            callBackFunction.onCallBack(jsbResponseEntity.toJsonString());
        }
    }


    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }


}
