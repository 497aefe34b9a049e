/*
 * Builds the FaceVerifyApi client once, in the constructor, against ServerConfig.CAP and passes
 * calls straight through. It adds no scheduling or error handling, so callers apply schedulers and
 * subscribe themselves.
 */
package cn.belvivo.smart_home.faceverify;

import cn.belvivo.smart_common.DTO.FaceRecNeedVerifyDTO;
import cn.belvivo.smart_common.config2.ServerConfig;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class FaceVerifyService {
    private final FaceVerifyApi api;

    public FaceVerifyService() {
        api = HttpClient.getInstance().createService(ServerConfig.CAP, FaceVerifyApi.class);
    }

    public Observable<BaseEntity<FaceRecNeedVerifyDTO>> queryNeedFaceVerify(String deviceId) {
        return api.queryNeedFaceVerify(deviceId);
    }

    /**
     * Arguments are forwarded in the same order as saveFaceVerify's form fields.
     */
    public Observable<BaseEntity<JSONObject>> saveFaceVerifyResult(String deviceId, String valResult, String fResult, int faceType, int faceRecognitionType) {
        return api.saveFaceVerify(deviceId, valResult, fResult, faceType, faceRecognitionType);
    }


    public Observable<BaseEntity<JSONObject>> getFaceRecognitionParams(String deviceId, int faceRecognitionType) {
        return api.getFaceRecognitionParams(deviceId, faceRecognitionType);
    }
}
