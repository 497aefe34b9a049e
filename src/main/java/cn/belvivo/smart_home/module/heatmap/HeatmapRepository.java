/*
 * Gathers the heat map network calls in one class. Each method forwards its arguments, plus some
 * fixed request values, to one of three API proxies created on the same host, and returns that
 * call's Observable unchanged. The class keeps no other state, so subscribing, threading and error
 * handling are left to the caller.
 */
package cn.belvivo.smart_home.module.heatmap;

import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.api.DriverApi;
import cn.belvivo.smart_home.dto.HeatMapOrderMissionDTO;
import cn.belvivo.smart_home.dto.OrderMissionDetailDTO;
import cn.belvivo.smart_home.module.heatmap.mission.MissionMarker;
import cn.belvivo.smart_home.module.heatmap.mission.OrderMissionApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class HeatmapRepository {

    private final DriverApi orderApi;
    private final OrderMissionApi heatMapApi;
    private DriverApi forecastApi;

    public HeatmapRepository() {
        this.forecastApi = HttpClient.getInstance().create(ServerConfig.capHost, DriverApi.class);
        // orderApi and heatMapApi are built after setTimeout(20), while forecastApi is built
        // without calling it, and forecastApi is the one used for both forecast and route calls.
        this.orderApi = HttpClient.getInstance().setTimeout(20).create(ServerConfig.capHost, DriverApi.class);
        this.heatMapApi = HttpClient.getInstance().setTimeout(20).create(ServerConfig.capHost, OrderMissionApi.class);
        MissionMarker markerApi = HttpClient.getInstance().create(ServerConfig.capHost, MissionMarker.class);
    }

    public Observable<BaseEntity<HeatMapOrderMissionDTO>> fetchHeatMapOrders(String cityCode, String deviceCode) {
        return heatMapApi.fetchRewardFence(cityCode, deviceCode);
    }

    public Observable<BaseEntity<String>> fetchDemandForecast(String initCityCode, int distSeq) {
        // Only the city code and distSeq vary; the version, app key and method name are the same
        // for every request.
        return forecastApi.queryDemandForecastValue("2.0", ServerConfig.getAppKey(),
                "bigdata:demand:forecast", initCityCode, distSeq);
    }

    public Observable<BaseEntity<OrderMissionDetailDTO>> fetchOrderMissionDetail(String orderCode, String productType, String cityCode) {
        return heatMapApi.fetchRewardDetail("1", orderCode, productType, cityCode);
    }

    public Observable<BaseEntity<String>> fetchOrderStatus(String orderNo) {
        return orderApi.getOrderStatus(orderNo);
    }

    public Observable<BaseEntity<String>> fetchOrderCount(String cityCode, int areaLevel) {
        return orderApi.getOrderCount(cityCode, areaLevel);
    }

    public Observable<BaseEntity<JSONObject>> fetchRouteInfo(double startLat, double startLng, String endLat, String endLng) {
        // The start coordinates go as numbers and the end coordinates as strings. The two other
        // values are the same on every call.
        return forecastApi.getRouteInfo("1,2", startLat, startLng, endLat, endLng, "2");
    }
}
