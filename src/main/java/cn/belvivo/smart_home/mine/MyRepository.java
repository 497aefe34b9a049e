/*
 * Wraps a DriverApi service built from HttpClient against the configured base URL when the
 * repository is created. Each method returns the API's Observable of a BaseEntity-wrapped result;
 * the presenter schedules and subscribes to it.
 */
package cn.belvivo.smart_home.mine;

import cn.belvivo.smart_common.DTO.DriverCanShiftDTO;
import cn.belvivo.smart_common.DTO.PersonInfoActivityDTO;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.api.DriverApi;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

/**
 * 请求的api类
 */
public class MyRepository {

    private DriverApi api;

    public MyRepository() {
        api = HttpClient.getInstance().createService(ServerConfig.BASE_URL, DriverApi.class);
    }

    /**
     *  判断司机是否可以换班
     */
    public Observable<BaseEntity<DriverCanShiftDTO>> checkShift(String driverNo) {
        return api.decideDriverCanShift(driverNo);
    }

    public Observable<BaseEntity<PersonInfoActivityDTO>> fetchPersonInfo(){
        // The driver number is read from stored prefs at call time and turned into a string.
        return api.queryDriverPersonalInfo(""+ DriverPrefs.getDriver().getDriverNo());
    }
}
