/*
 * Thin data source for the real-order grab flow. It builds one GrabOrderApi client per instance
 * against ServerConfig.capHost and forwards each call unchanged, returning the Observable for the
 * caller to wrap and subscribe to.
 */
package cn.belvivo.smart_ordercenter.module.realorder;

import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_ordercenter.dto.RealOrderGrabResultDto;
import cn.belvivo.smart_ordercenter.order.GrabOrderApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import java.util.List;

import rx.Observable;

public class OrderGrabRepository {

    /**
     * Created once per repository, so each presenter that builds its own repository gets its own
     * client.
     */
    private final GrabOrderApi apiService = HttpClient.getInstance().create(ServerConfig.capHost,
            GrabOrderApi.class);


    public Observable<BaseEntity<List<RealOrderGrabResultDto>>> fetchGrabResults(String orderIds) {
        return this.apiService.queryConfirmResults(orderIds);
    }

    /**
     * Every argument is passed through in the same order, including lng and lat, which the
     * presenter supplies as strings.
     */
    public Observable<BaseEntity<JSONObject>> submitOrder(String orderNo, String bizType, String demandNo, int examine, String orderType, String startCityCode, String origin, String dispatchTime, String expireDispatchTime, String lng, String lat) {
        return this.apiService.grabRealOrder(orderNo, bizType, demandNo, examine, orderType, startCityCode, origin, dispatchTime, expireDispatchTime, lng, lat);
    }

}
