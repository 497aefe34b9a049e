/*
 * Builds the four login-related requests against the driver service at the configured cap host and
 * returns them as Observables of BaseEntity<JSONObject>, leaving scheduling and subscription to
 * the caller. Every request carries the device id from DeviceUtil.
 */
package cn.belvivo.smart_home.module.login;

import belvivo.sdk.basis.tool.utils.DeviceUtil;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.utils.PlatformUtils;
import cn.belvivo.smart_home.api.DriverApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class LoginApi {

    /**
     * Created once per LoginApi instance, so each presenter holding one gets its own service
     * proxy.
     */
    private final DriverApi apiService = HttpClient.getInstance().createService(ServerConfig.capHost, DriverApi.class);

    /**
     * 前置请求验证码
     *
     * @param phone 手机号码
     */
    public Observable<BaseEntity<JSONObject>> requestSmsCode(String phone) {
        return apiService.getSmsCode("phone", phone, "intelligent:taxi", DeviceUtil.getDeviceId());
    }

    /**
     * 获取司机登录信息
     *
     * @param phone 手机号码
     */
    public Observable<BaseEntity<JSONObject>> fetchAccountInfo(String phone) {
        String androidId = DeviceUtil.getDeviceId();
        String platform = PlatformUtils.getPlatform();
        String type = "2";
        // Along with the phone, this sends the literal type "2", the current platform and the
        // stored push id.
        return apiService.loginApp(androidId, platform, phone, type, AppPreferences.getAliPushId());
    }

    /**
     * 短信验证码登录
     *
     * @param phone   手机号码
     * @param smsCode 验证码
     */
    public Observable<BaseEntity<JSONObject>> loginByCode(String phone, String smsCode) {
        return apiService.login("phone", phone, "intelligent:taxi", "sms", smsCode, DeviceUtil.getDeviceId(), 2, "zh");
    }

    /**
     * 退出登录
     *
     * @param phone 手机号码
     */
    public Observable<BaseEntity<JSONObject>> checkPhoneRegistered(String phone) {
        // Sends the service's logout request for the given phone and this device.
        return apiService.logout("phone", phone, "intelligent:taxi", DeviceUtil.getDeviceId());
    }
}
