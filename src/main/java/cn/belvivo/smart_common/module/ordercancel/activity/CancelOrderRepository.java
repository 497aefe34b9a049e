/*
 * Builds the cancel API client against ServerConfig.capHost once per instance and adds the
 * driver's city code to each cancel request.
 */
package cn.belvivo.smart_common.module.ordercancel.activity;

import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class CancelOrderRepository {


    CancelOrderApi api;

    public CancelOrderRepository( ) {
        api = HttpClient.getInstance().create(ServerConfig.capHost, CancelOrderApi.class);
    }



    public Observable<BaseEntity<JSONObject>> requestCancelOrder(String orderNo, int bizType, double lat,double lng,
                                                                          int orderLabel,int orderType,int groupType) {

        // With no stored driver, the city code is sent as an empty string instead of failing; the
        // other arguments pass straight through.
        return api.postCancelOrder(orderNo, bizType, lat,lng, orderLabel, DriverPrefs.getDriver() == null ? "" : DriverPrefs.getDriver().getCityCode(),orderType,groupType);

    }
}
