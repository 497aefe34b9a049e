/*
 * JS bridge handler for nativeGetLocation. It reads the last location saved in AppPreferences, not
 * a fresh fix, copies five of its fields into a JSONObject and returns that through the page's
 * callback via HandlerDataUtil.
 */
package cn.belvivo.smart_common.h5.handler;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;

import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.h5.handler.util.HandlerDataUtil;

import com.alibaba.fastjson.JSONObject;

//  获取当前定位（最近一次保存的位置）
@JsBridgeHandler
public class NativeGetLocationHandler extends JSBHandler<JSBRequestParams> {

    @Override
    protected void handle(JSBRequestParams params, CallBackFunction function) {
        // No callback means no reply, so the stored location is not even read.
        if (function == null) {
            return;
        }
        LocationInfo location = AppPreferences.getLocationInfo();
        // Without a stored location the reply carries no data.
        JSONObject data = null;
        if (location != null) {
            data = new JSONObject();
            // These five keys are the reply's contract with the page, so renaming one changes what
            // the page receives.
            data.put("lat", location.getLat());
            data.put("lng", location.getLng());
            data.put("cityCode", location.getCityCode());
            data.put("cityName", location.getCityName());
            data.put("address", location.getAddress());
        }
        HandlerDataUtil.jsCallBackNormal(function, data);
    }

    @Override
    public String getMethodName() {
        return "nativeGetLocation";
    }
}
