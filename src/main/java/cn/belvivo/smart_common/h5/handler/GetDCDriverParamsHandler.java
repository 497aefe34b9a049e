/*
 * JS bridge handler for getDCDriverParams. It builds a JsBridgeCommonParamsDto from the stored
 * driver plus client details and sends it back through the page's callback via HandlerDataUtil.
 */
package cn.belvivo.smart_common.h5.handler;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.JsBridgeCommonParamsDto;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.h5.handler.util.HandlerDataUtil;

//  获取司机公共参数（token、城市、版本等）
@JsBridgeHandler
public class GetDCDriverParamsHandler extends JSBHandler<JSBRequestParams> {

    @Override
    protected void handle(JSBRequestParams params, CallBackFunction function) {
        // Without a callback there is no one to answer, so nothing is built.
        if (function == null) {
            return;
        }
        JsBridgeCommonParamsDto dto = new JsBridgeCommonParamsDto();
        Driver driver = DriverPrefs.getDriver();
        // Without a logged-in driver only the client fields are filled.
        if (driver != null) {
            dto.token = driver.getToken();
            dto.cityCode = driver.getCityCode();
            // The driver number is turned into text for uid, so 1024 is sent as "1024".
            dto.uid = String.valueOf(driver.getDriverNo());
            dto.phone = driver.getPhone();
        }
        // The client flag and the app version are set whether or not a driver is logged in.
        dto.clientFlag = "android";
        dto.appVersion = AppPreferences.getVersionName();
        HandlerDataUtil.jsCallBackNormal(function, dto);
    }

    @Override
    public String getMethodName() {
        return "getDCDriverParams";
    }
}
