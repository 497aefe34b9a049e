/*
 * Thin client over TravelApi used by the travel presenter. Each method forwards its arguments
 * unchanged to the matching Retrofit call and returns the Observable. The exception is syncTime,
 * which supplies the timestamp itself.
 */
package cn.belvivo.smart_travel.module.travel;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.FeeDetail;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_travel.api.TravelApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import java.util.HashMap;

import rx.Observable;

public class TravelApiClient {

    /**
     * The Retrofit proxy is built once per client instance, when this field initializes, against
     * ServerConfig.capHost.
     */
    private final TravelApi api = HttpClient.getInstance().create(ServerConfig.capHost, TravelApi.class);


    /**
     * orderNo is sent in the customerNo form field, as the API declares it.
     */
    public Observable<BaseEntity<JSONObject>> queryTrack(String orderNo, String bizType) {
        return api.queryTrack(orderNo, bizType);
    }

    public Observable<BaseEntity<JSONObject>> queryCustomerTag(String customerPhone) {
        return api.queryCustomerTag(customerPhone);
    }

    public Observable<BaseEntity<DcOrder>> queryOrderDetail(String orderNo, String bizType) {
        return api.queryOrderDetail(orderNo, bizType);
    }

    /**
     * The timestamp is the device clock in epoch milliseconds as decimal text, read when the
     * Observable is built, not when it is subscribed.
     */
    public Observable<BaseEntity<String>> syncTime(){
        return api.syncTime("" + System.currentTimeMillis());
    }

    public Observable<BaseEntity<JSONObject>> isOrderRevoke(String orderNo, String bizCode) {
        return api.isOrderRevoke(orderNo, bizCode);
    }

    public Observable<BaseEntity<JSONObject>> reachDestination(String orderNo, String bizType, String lat, String lng, String locationNo) {
        return api.reachDestination(orderNo, bizType, lat, lng, locationNo);
    }

    public Observable<BaseEntity<JSONObject>> startBill(String orderNo, String bizType, String lat, String lng) {
        return api.startBill(orderNo, bizType, lat, lng);
    }

    public Observable<BaseEntity<FeeDetail>> stopBill(String orderNo, String bizType, String lat, String lng) {
        return api.stopBill(orderNo, bizType, lat, lng);
    }

    /**
     * params goes in as a field map, so its entries travel in the same request as the fixed
     * destination fields.
     */
    public Observable<BaseEntity<JSONObject>> updateDestination(String endLg, String endLt, String endLocation, String endPoiId, String orderNo, int bizType, long destinationNo, HashMap<String, String> params) {
        return api.updateDestination(endLg, endLt, endLocation, endPoiId, orderNo, bizType, destinationNo, params);
    }
}
