/*
 * Builds FaceVerifyApi against ServerConfig.capHost and returns its request Observables
 * unsubscribed. VerifyCodePresenter subscribes to them.
 */
package cn.belvivo.smart_home.module.recognition.verifyCode;

import belvivo.sdk.basis.tool.utils.DeviceUtil;

import cn.belvivo.smart_home.faceverify.FaceVerifyApi;
import cn.belvivo.smart_common.config2.ServerConfig;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class VerifyCodeRepository {
    private final FaceVerifyApi api;

    public VerifyCodeRepository() {
        api = HttpClient.getInstance().createService(ServerConfig.capHost, FaceVerifyApi.class);
    }

    public Observable<BaseEntity<JSONObject>> verifyCode(String phone, String smscode, int verifyType, int faceVerifyType) {
        // Verification also sends this device's id as the first parameter; sending a code does
        // not.
        return api.verifyCode(DeviceUtil.getDeviceId(), phone, smscode, verifyType, faceVerifyType);
    }

    public Observable<BaseEntity<JSONObject>> sendVerifyCode(String phone, int verifyType, int faceVerifyType) {
        return api.sendVerifyCode(phone, verifyType, faceVerifyType);
    }
}
