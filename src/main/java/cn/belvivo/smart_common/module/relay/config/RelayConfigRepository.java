/*
 * Builds the relay config API against the capHost server and saves relay settings, adding the city
 * code of the driver stored in DriverPrefs before delegating to the API call.
 */
package cn.belvivo.smart_common.module.relay.config;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class RelayConfigRepository {

    private RelayConfigApi api;

    public RelayConfigRepository() {
        api = HttpClient.getInstance().create(ServerConfig.capHost, RelayConfigApi.class);
    }

    public Observable<BaseEntity<JSONObject>> saveRelayConfig(int isRelayOrder, int isRejectRelayOrderTmp) {
        Driver driver = DriverPrefs.getDriver();
        // Without a stored driver the request is still sent, with an empty city code.
        String cityCode = "";
        if (driver != null) {
            cityCode = driver.getCityCode();
        }
        return api.saveConfig(cityCode, isRelayOrder, isRejectRelayOrderTmp);
    }
}
