/*
 * Builds a DriverApi Retrofit service for ServerConfig.capHost and forwards order-list queries to
 * it.
 */
package cn.belvivo.smart_home.module.myorder;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RetrofitClient;

import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.api.DriverApi;

import rx.Observable;

public class OrderListApi {

    private DriverApi service;

    public OrderListApi() {
        service = RetrofitClient.getInstance().create(ServerConfig.capHost, DriverApi.class);
    }

    public Observable<BaseEntity<JSONObject>> requestOrderList(String preMonth, int nextOffset, int hermesOffset, int cspOffset, long pageSize, String lastUseTime, String orderStatus, int taxiOffset, String zhuanCheLastUseTime, int zhuanchePageSize) {
        // Passes the arguments through in order, inserting a fixed 2 as the sixth argument of
        // queryOrderList.
        return service.queryOrderList(preMonth, nextOffset, hermesOffset, cspOffset, pageSize, 2, lastUseTime, orderStatus, taxiOffset, zhuanCheLastUseTime, zhuanchePageSize);

    }
}
