/*
 * Declares the form-encoded POST that asks the server whether a newer build exists for this app
 * type, city and device.
 */
package cn.belvivo.update.core;

import cn.belvivo.update.beans.UpdateDtoNew;

import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface UpdateApi {
    /**
     * Every field is a string, so the caller turns the build number and update model into text
     * first, for example 0 becomes "0".
     */
    @Headers("e:1")
    @FormUrlEncoded
    @POST("op-config/appUpdate/1.0")
    Observable<BaseEntity<UpdateDtoNew>> postAppUpdate(@Field("cityCode") String cityCode,
                                                       @Field("os") String os,
                                                       @Field("appType") String appType,
                                                       @Field("deviceId") String deviceId,
                                                       @Field("version") String version,
                                                       @Field("buildVersion") String buildVersion,
                                                       @Field("needGrayUpdate") String needGrayUpdate);
}
