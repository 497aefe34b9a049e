/*
 * Wraps the DriverApi recharge endpoints, created once per requester against ServerConfig.capHost.
 * Each call fills in the driver number, and for orders the city code too, from DriverPrefs,
 * together with fixed literal parameters.
 */
package cn.belvivo.smart_home.module.my.recharge;

import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.api.DriverApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class RechargeRequester {
    private DriverApi api;

    public RechargeRequester() {
        api = HttpClient.getInstance().createApi(ServerConfig.capHost, DriverApi.class);
    }

    public Observable<BaseEntity<JSONObject>> queryRechargeStatus(String tradeId) {
        return api.queryRechargeResult(tradeId, 89 + "", DriverPrefs.getDriver().getDriverNo() + "", "2");
    }

    /**
     * amount arrives already in hundredths as a string, and payWay is sent as its decimal text.
     */
    public Observable<BaseEntity<JSONObject>> createRechargeOrder(int payWay, String amount, String payChannel) {
        return api.rechargeOnline(89 + "", amount, DriverPrefs.getDriver().getCityCode(),
                DriverPrefs.getDriver().getDriverNo() + "", "2", "100002", payWay + "", "1",
                payChannel, "880");
    }
}
