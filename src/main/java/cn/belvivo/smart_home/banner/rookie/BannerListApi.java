/*
 * Retrofit service declaring one form-encoded POST that queries the banner list by position,
 * terminal and city code, and emits the response body as a JSON object wrapped in BaseEntity.
 */
package cn.belvivo.smart_home.banner.rookie;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface BannerListApi {

    @Headers({"e:1"})
    @FormUrlEncoded
    @POST("cabby-front/queryBannerList/1.0")
    Observable<BaseEntity<JSONObject>> queryBannerList(@Field("position") String position, @Field("terminal") String terminal, @Field("cityCode") String cityCode);
}
