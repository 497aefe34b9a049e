/*
 * Wraps the DriverApi service that HttpClient creates against ServerConfig.capHost and exposes
 * three calls, each returning the service's Observable without subscribing. The presenter
 * composes, binds and subscribes to them.
 */
package cn.belvivo.smart_home.module.my.orderset;

import cn.belvivo.smart_common.DTO.DriverConfigDTO;
import cn.belvivo.smart_common.DTO.OnTheWayOrderSwitchDTO;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.api.DriverApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

public class OrderSettingApi {

    private final DriverApi orderSettingService;

    public OrderSettingApi() {
        orderSettingService = HttpClient.getInstance().createService(ServerConfig.capHost, DriverApi.class);
    }

    public rx.Observable<BaseEntity<DriverConfigDTO>> fetchDriverConfig(String cityCode) {
        return orderSettingService.getDriverConfig(cityCode);
    }

    /**
     * Arguments are forwarded in the same order they arrive.
     */
    public rx.Observable<BaseEntity<OnTheWayOrderSwitchDTO>> fetchOnTheWaySwitch(String carType, String cityCode, double lon, double lat) {
        return orderSettingService.switchOnTheWayOrder(carType, cityCode, lon, lat);
    }

    /**
     * Reorders arguments for the service: lowcarSwitch moves to second place, right after
     * cityCode. The presenter passes the real-time, relay and booking statuses as gifOpen,
     * queueOpen and appoOpen, and remarkStr carries its JSON remark.
     */
    public rx.Observable<BaseEntity<JSONObject>> saveOrderSetting(String cityCode, int gifOpen, int queueOpen, int appoOpen, int lowcarSwitch, String cesRuleId, String cesJudgeTime, String orderSettingRuleId, int wayOrder, String remarkStr) {
        return orderSettingService.saveDriverOrderConfig(cityCode, lowcarSwitch, gifOpen, queueOpen, appoOpen, cesRuleId, cesJudgeTime, orderSettingRuleId, wayOrder, remarkStr);
    }
}
