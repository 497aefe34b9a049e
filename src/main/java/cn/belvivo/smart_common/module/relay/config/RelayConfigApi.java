/*
 * Declares the Retrofit call that saves a driver's relay order configuration: a form-encoded POST
 * that sends the city code and two integer flags and returns an Observable of a BaseEntity
 * wrapping a JSON object.
 */
package cn.belvivo.smart_common.module.relay.config;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface RelayConfigApi {

    @FormUrlEncoded
    @POST("cabby-manage/saveDriverOrderConfig/1.0")
    @Headers({"e:1"})
    Observable<BaseEntity<JSONObject>> saveConfig(@Field("cityCode") String cityCode,
                                                  @Field("isRelayOrder") int isRelayOrder,
                                                  @Field("isRejectRelayOrderTmp") int isRejectRelayOrderTmp);
}
