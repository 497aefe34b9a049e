/*
 * Declares the Retrofit endpoints for the device verification flow. Each method posts form-encoded
 * fields to a path under cabby-manage and returns an rx Observable of BaseEntity, so nothing is
 * sent until that Observable is subscribed. The needs-verification query is typed as
 * FaceRecNeedVerifyDTO, and every other call returns a raw JSONObject payload.
 */
package cn.belvivo.smart_home.faceverify;

import cn.belvivo.smart_common.DTO.FaceRecNeedVerifyDTO;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface FaceVerifyApi {
    /**
     * Asks the server which checks this device needs; the reply's verifyObjectList decides which
     * check the controller shows first.
     */
    @POST("cabby-manage/needFaceVerify/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<FaceRecNeedVerifyDTO>> queryNeedFaceVerify(@Field("deviceId") String deviceId);


    /**
     * Uploads the results of a finished check; faceType and faceRecognitionType go into the form
     * as plain ints.
     */
    @POST("cabby-manage/saveTXFaceVerify/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<JSONObject>> saveFaceVerify(@Field("deviceId") String deviceId,
                                                      @Field("valResult") String valResult,
                                                      @Field("fResult") String fResult,
                                                      @Field("faceType") int faceType,
                                                      @Field("faceRecognitionType") int faceRecognitionType);

    @POST("cabby-manage/verifyCodeValid/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<JSONObject>> verifyCode(@Field("deviceId") String deviceId,
                                                      @Field("phone") String phone,
                                                      @Field("verifyCode") String verifyCode,
                                                      @Field("faceType") int faceType,
                                                      @Field("faceRecognitionType") int faceRecognitionType);

    @POST("cabby-manage/getTXFaceRecognitionParams/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<JSONObject>> getFaceRecognitionParams(@Field("deviceId") String deviceId, @Field("faceRecognitionType") int faceRecognitionType);

    /**
     * Unlike the other calls, this one sends no deviceId, only the phone and the two type ints.
     */
    @POST("cabby-manage/sendFaceVerifyCode/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<JSONObject>> sendVerifyCode(@Field("phone") String phone,
                                                      @Field("faceType") int faceType,
                                                      @Field("faceRecognitionType") int faceRecognitionType);

}
