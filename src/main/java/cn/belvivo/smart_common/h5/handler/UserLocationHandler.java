/*
 * Answers a page's location request from the location last stored in app preferences rather than
 * by querying the device. It replies with a JSON object holding lat and lng.
 */
package cn.belvivo.smart_common.h5.handler;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;

import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;

import com.alibaba.fastjson.JSONObject;

//获取用户位置
@JsBridgeHandler
public class UserLocationHandler extends JSBHandler<JSBRequestParams> {
    @Override
    protected void handle(JSBRequestParams params, final CallBackFunction function) {
        //获取当前位置，直接从AppPreferences获取
        JSONObject jsonObject = new JSONObject();
        LocationInfo locationInfo = AppPreferences.getLocationInfo();
        // With no stored location both fields become empty strings, so the reply always has both
        // keys.
        jsonObject.put("lat",locationInfo !=null ? locationInfo.getLat() : "");
        jsonObject.put("lng",locationInfo != null ? locationInfo.getLng() : "");
        LogFacade.warn("ActWebView----------",jsonObject.toJSONString());
        // The bare JSON object is sent, not wrapped in a JSBResponseEntity as the other handlers
        // do.
        function.onCallBack(jsonObject.toJSONString());
    }

    @Override
    public String getMethodName() {
        return "userLocation";
    }
}
