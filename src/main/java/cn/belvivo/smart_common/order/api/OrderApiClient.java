/*
 * Wraps a DriverApi proxy built once per instance against ServerConfig.CAP_HOST and exposes order
 * calls. Each method forwards its arguments to one DriverApi method and returns that Observable.
 * The client never subscribes itself, so subscription, threading and result handling are left to
 * callers such as OrderRemarkPresenter.
 */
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
    private DriverApi api;

    public OrderApiClient() {
        api = HttpClient.getInstance().create(ServerConfig.CAP_HOST, DriverApi.class);
    }

    /**
     * Argument order differs from this signature: uid is passed to checkReassignV2 before orderNo,
     * and changeDriver below does the same with reassignOrder.
     */
    public Observable<BaseEntity<JSONObject>> queryReassignFee(long orderNo, long uid, int bizType) {
        return api.checkReassignV2(uid, orderNo, bizType);
    }

    public Observable<BaseEntity<JSONObject>> complainCustomer(long orderNo, int bizType, String reason) {
        return api.complainCustomer(orderNo, bizType, reason);
    }

    public Observable<BaseEntity<DcOrder>> queryOrderDetail(String orderNo, String orderType) {
        return api.queryOrderDetail(orderNo, orderType);
    }

    public Observable<BaseEntity<ArrayList<MidPoint>>> queryMidPoints(long orderNo, int orderType) {
        return api.queryPointComplete(orderNo, orderType);
    }

    /**
     * Forwards to latestReassignCheckResult, passing orderType through unchanged.
     */
    public Observable<BaseEntity<JSONObject>> queryExtraFee(long orderNo, int orderType) {
        return api.latestReassignCheckResult(orderNo, orderType);
    }

    public Observable<BaseEntity<JSONObject>> changeDriver(long orderNo, long uid, int bizType) {
        return api.reassignOrder(uid, orderNo, bizType);
    }
}
