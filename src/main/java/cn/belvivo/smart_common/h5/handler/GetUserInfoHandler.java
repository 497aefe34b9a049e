/*
 * JS bridge handler for getUserInfo. It copies five fields of the stored driver into a fastjson
 * JSONObject and returns that object through the page's callback via HandlerDataUtil.
 */
package cn.belvivo.smart_common.h5.handler;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.h5.handler.util.HandlerDataUtil;

import com.alibaba.fastjson.JSONObject;

//  获取司机信息
@JsBridgeHandler
public class GetUserInfoHandler extends JSBHandler<JSBRequestParams> {

    @Override
    protected void handle(JSBRequestParams params, CallBackFunction function) {
        // Without a callback there is nobody to answer, so the driver is not even read.
        if (function == null) {
            return;
        }
        Driver driver = DriverPrefs.getDriver();
        // Without a logged-in driver the reply carries no data.
        JSONObject data = null;
        if (driver != null) {
            data = new JSONObject();
            // These keys are the reply's contract with the page: renaming one changes what the
            // page receives, and the values keep the types of the driver's getters.
            data.put("driverNo", driver.getDriverNo());
            data.put("name", driver.getName());
            data.put("phone", driver.getPhone());
            data.put("cityCode", driver.getCityCode());
            data.put("cityName", driver.getCityName());
        }
        HandlerDataUtil.jsCallBackNormal(function, data);
    }

    @Override
    public String getMethodName() {
        return "getUserInfo";
    }
}
