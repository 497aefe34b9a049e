/*
 * Sends a new withdrawal password through DriverApi.setPayPassword for the driver number stored in
 * DriverPrefs.
 */
package cn.belvivo.smart_home.module.cashout.cashoutpassword;

import belvivo.sdk.basis.tool.utils.MD5Util;

import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.api.DriverApi;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

import cn.belvivo.smart_common.config2.ServerConfig;

public class PassWordSettingApi {

    private final DriverApi api;
    public PassWordSettingApi(){

        api = HttpClient.getInstance().create(ServerConfig.capHost ,DriverApi.class);
    }

    public RxHelper<BaseEntity<String>> setWithdrawPassword(String password , String confirmPassword , String verifyToken){
        // Both entries are sent as lowercase MD5 hex. The flag is 0 when verifyToken is null and 1
        // otherwise, and the token itself is passed as given, null included.
        return RxHelper.from(api.setPayPassword(DriverPrefs.getDriverNo() , "2" , "8",
                MD5Util.getMD5Str(password.getBytes()).toLowerCase(), MD5Util.getMD5Str(confirmPassword.getBytes()).toLowerCase(),
                verifyToken==null?0:1,verifyToken));
    }
}
