package cn.belvivo.smart_common.search;

import cn.belvivo.smart_common.DTO.CityListDTO;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

public class CityListRepository {


    private final CityListApi api;

    public CityListRepository() {
        // The service is bound to ServerConfig.capHost once, when the repository is constructed.
        api = HttpClient.getInstance()
                .createService(ServerConfig.capHost, CityListApi.class);
    }

    public rx.Observable<BaseEntity<CityListDTO>> fetchCityList() {
        // The uid sent is DriverPrefs.getDriverNo(), the same value used as the recording session
        // id.
        return api.acquireAvailableCity(DriverPrefs.getDriverNo());
    }

}
