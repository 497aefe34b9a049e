/*
 * Wraps the DriverApi service for the CAP_HOST server in methods that return Rx observables of
 * BaseEntity responses. Most methods pass their arguments straight through to the matching API
 * call. uploadDeviceInfo and getPersonInfo instead gather their inputs from device state and
 * DriverPrefs at the moment they are called.
 */
package cn.belvivo.smart_home.module.my.personal;

import belvivo.sdk.basis.tool.utils.DeviceUtil;

import cn.belvivo.smart_common.DTO.PersonInfoActivityDTO;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.utils.PlatformUtils;
import cn.belvivo.smart_home.api.DriverApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class PersonalRepository {

    private final DriverApi api;

    public PersonalRepository() {
        // Built once in the constructor, so every request method of this repository uses the same
        // service object.
        api = HttpClient.getInstance().createService(ServerConfig.CAP_HOST, DriverApi.class);
    }

    public Observable<BaseEntity<JSONObject>> uploadCertificate(String url, String carNum, String owner, String certNum) {
        return api.uploadCertificate(url, carNum, owner, certNum);
    }
    public Observable<BaseEntity<JSONObject>> queryCarInfo(String vin, String engine) {
        return api.queryCarInfo(vin, engine);
    }

    /**
     * 通知业务后台更新设备信息请求
     */
    public Observable<BaseEntity<String>> uploadDeviceInfo() {
        // Device ID, platform and user ID are read at call time, so the request reflects the
        // current login.
        return api.uploadDeviceInfo(DeviceUtil.getDeviceId(), PlatformUtils.getPlatform(), DriverPrefs.getUserId());
    }

    public Observable<BaseEntity<String>> queryCarInsurance(String carNumber) {
        return api.queryCarInsurance(carNumber);
    }


    public Observable<BaseEntity<PersonInfoActivityDTO>> getPersonInfo() {
        // The driver number is read from the cached driver record at call time and converted to a
        // string for the request.
        return api.queryDriverPersonalInfo(DriverPrefs.getDriverInfo().getDriverNo() + "");
    }
    public Observable<BaseEntity<JSONObject>> queryLeaseDetail(String driverNo, String type) {
        return api.queryLeaseDetail(driverNo, type);
    }

    /**
     * Whether this driver may change the phone to newPhone (null: whether a change is allowed at
     * all).
     */
    public Observable<BaseEntity<JSONObject>> checkModifyPhone(String driverNo, String newPhone) {
        return api.checkAlterPhone(driverNo, newPhone);
    }

    public Observable<BaseEntity<JSONObject>> sendVerifyCode(String phone, String codeType) {
        return api.sendVerifyCode(phone, codeType);
    }

    public Observable<BaseEntity<JSONObject>> modifyPhone(String driverNo, String newPhone, String codeType, String verifyCode) {
        return api.alterPhone(driverNo, newPhone, codeType, verifyCode);
    }
}
