package cn.belvivo.smart_common.order.api;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.MidPoint;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.api.DriverApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import java.util.ArrayList;

import rx.Observable;

/**
 * 订单相关API访问层，仅负责发起请求
 */
public class OrderApiClient {
    /**
     * All calls go through this one DriverApi, created against ServerConfig.CAP_HOST; to reach
     * another host, create a separate DriverApi.
     */
    private DriverApi api;

    public OrderApiClient() {
        api = HttpClient.getInstance().create(ServerConfig.CAP_HOST, DriverApi.class);
    }

    /**
     * Methods only forward their arguments; threading, lifecycle binding and error handling are
     * left to callers such as RxHelper.wrap.
     */
    public Observable<BaseEntity<JSONObject>> fetchOrderDetail(long orderNo, long driverNo, int orderType) {
        return api.fetchOrderDetail(orderNo, driverNo, orderType);
    }

    public Observable<BaseEntity<JSONObject>> fetchOrderStatus(long orderNo, int orderType, String param) {
        return api.fetchOrderStatus(orderNo, orderType, param);
    }

    /**
     * Unlike the other calls, this one takes number and type as strings, for example 1001 passed
     * as "1001".
     */
    public Observable<BaseEntity<DcOrder>> fetchDcOrder(String orderNo, String orderType) {
        return api.fetchDcOrder(orderNo, orderType);
    }

    public Observable<BaseEntity<ArrayList<MidPoint>>> fetchMidPoints(long orderNo, int orderType) {
        return api.fetchMidPoints(orderNo, orderType);
    }

    public Observable<BaseEntity<JSONObject>> fetchOrderExtra(long orderNo, int orderType) {
        return api.fetchOrderExtra(orderNo, orderType);
    }

    public Observable<BaseEntity<JSONObject>> fetchOrderRecord(long orderNo, long driverNo, int orderType) {
        return api.fetchOrderRecord(orderNo, driverNo, orderType);
    }
}
