/*
 * Wraps the DriverApi call that marks an application message as read. The API proxy is built once,
 * in the constructor, against the capHost server.
 */
package cn.belvivo.smart_home.appcenter;

import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.api.DriverApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class AdDataRepository {
    DriverApi api;
    public AdDataRepository() {
        api = HttpClient.getInstance().create(ServerConfig.capHost, DriverApi.class);
    }

    /**
     * Passes both ids straight through. The caller applies schedulers and subscribes.
     */
    public Observable<BaseEntity<JSONObject>> readApplicationMsg(long driverId, long id) {
        return api.readApplicationMsg(driverId, id);
    }
}
