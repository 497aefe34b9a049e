/*
 * Wraps a StrategyApi built against ServerConfig.CAP. queryStrategy sends its uid argument as both
 * the uid and driverNo fields and always uses moduleId "1".
 */
package cn.belvivo.smart_home.strategy;

import cn.belvivo.smart_common.config2.ServerConfig;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class StrategyService {

    private final StrategyApi api;

    public StrategyService() {
        api = HttpClient.getInstance().createService(ServerConfig.CAP, StrategyApi.class);
    }

    public Observable<BaseEntity<JSONObject>> queryStrategy(long uid, String cityCode) {
        return api.queryStrategy(uid, uid, cityCode, "1");
    }
}
