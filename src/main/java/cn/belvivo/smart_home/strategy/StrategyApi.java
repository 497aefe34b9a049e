/*
 * Declares one form-encoded POST that fetches the client strategy config as a raw JSONObject,
 * keyed by uid, driverNo, cityCode and moduleId.
 */
package cn.belvivo.smart_home.strategy;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface StrategyApi {
    @POST("/cabby-front/queryStrategy/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<JSONObject>> queryStrategy(@Field("uid") long uid,
                                                     @Field("driverNo") long driverNo,
                                                     @Field("cityCode") String cityCode,
                                                     @Field("moduleId") String moduleId);
}
