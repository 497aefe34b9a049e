/*
 * Builds an AppCenterApi proxy against the capHost server through the shared HttpClient and
 * exposes its application-list call unchanged.
 */
package cn.belvivo.smart_home.appcenter;

import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.dto.AppCenterDTO;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import java.util.List;

import rx.Observable;

public class AppCenterApiClient {

    AppCenterApi api;

    public AppCenterApiClient() {
        api = HttpClient.getInstance().create(ServerConfig.capHost, AppCenterApi.class);
    }

    /**
     * Returns the Observable as is; AppCenterPresenter applies schedulers, binds and subscribes.
     */
    public Observable<BaseEntity<List<AppCenterDTO.ApplicationBean>>> fetchApplications(long uid, String cityCode) {
        return api.fetchApplications(uid, cityCode);
    }
}
