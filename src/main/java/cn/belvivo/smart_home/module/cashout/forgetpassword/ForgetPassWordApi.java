/*
 * Builds the two calls the forgot-password flow makes to the capHost server. sendCode asks for a
 * code for the stored driver phone, and verifyCode checks the ID card number against the code.
 * Both pass the driver number and the fixed values "2" and "8". Both wrap the Retrofit call in
 * RxHelper, so the presenter can bind it before subscribing.
 */
package cn.belvivo.smart_home.module.cashout.forgetpassword;

import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;

import cn.belvivo.smart_home.api.DriverApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

public class ForgetPassWordApi {
    private DriverApi service = HttpClient.getInstance().create(ServerConfig.capHost, DriverApi.class);

    public RxHelper<BaseEntity<JSONObject>> verifyCode(String idCard, String code) {
        return RxHelper.wrap(service.verifyIdentity(idCard, DriverPrefs.getDriverNo(), "2", "8", code));
    }

    public RxHelper<BaseEntity<String>> sendCode() {
        return RxHelper.wrap(service.sendPayVerifyCode(DriverPrefs.getDriverNo(), "2", "8", DriverPrefs.getDriverPhone()));
    }
}
