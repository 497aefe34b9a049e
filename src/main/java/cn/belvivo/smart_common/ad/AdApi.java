/*
 * Retrofit interface for two form-encoded POST calls to the advertising service: one pulls the ad
 * list for a device, screen position and location, the other reports an ad event from a free-form
 * field map. Both carry the header "e:1" and return Rx Observables wrapping BaseEntity, so no
 * request is made until something subscribes. AdRepository builds the instance through HttpClient
 * and fills in the device and driver fields.
 */
package cn.belvivo.smart_common.ad;

import cn.belvivo.smart_common.DTO.AdDataDTO;

import com.belvivo.rxretrofit.BaseEntity;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Every pullAdvert parameter is a String, so callers must format numbers such as width, height or
 * coordinates themselves; reportAdvertData sends each map entry as one form field under its own
 * key.
 */
public interface AdApi {
    //分发广告活动数据
    @Headers({"e:1"})
    @FormUrlEncoded
    @POST("advert-bss/pullAdvert/1.0.0")
    Observable<BaseEntity<ArrayList<AdDataDTO>>> pullAdvert(@Field("deviceId") String deviceId,
                                                     @Field("terminal") String terminal,
                                                     @Field("bizline") String bizline,
                                                     @Field("position") String position,
                                                     @Field("cityCode") String cityCode,
                                                     @Field("lat") String lat,
                                                     @Field("lng") String lng,
                                                     @Field("width") String width,
                                                     @Field("height") String height,
                                                     @Field("network") String network,
                                                     @Field("brand") String brand
    );


    //上报广告/投放数据
    @Headers({"e:1"})
    @FormUrlEncoded
    @POST("advert-bss/reportAdvertData/1.0")
    Observable<BaseEntity<String>> reportAdvertData(@FieldMap Map<String, String> params);
}
