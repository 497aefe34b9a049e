/*
 * Data source for the self-check. It builds a DriverApi service against ServerConfig.capHost once
 * per repository, and fetchCheckStatus passes the coordinates straight to checkDriverInfo. Each
 * CheckPresenter creates its own repository.
 */
package cn.belvivo.smart_home.module.app.check;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.api.DriverApi;

import rx.Observable;

public class CheckRepository {

    /**
     * Created in the constructor, so every call on this repository uses the same service instance.
     */
    private DriverApi apiService;

    public CheckRepository() {
        apiService = HttpClient.getInstance().createService(ServerConfig.capHost, DriverApi.class);
    }

    /**
     * 在线自检
     */
    public Observable<BaseEntity<JSONObject>> fetchCheckStatus(double latitude, double longitude) {
        return apiService.checkDriverInfo(latitude, longitude);
    }
}
