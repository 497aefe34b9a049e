/*
 * Retrofit interface for two form-encoded POST calls, each returning an RxJava Observable of
 * BaseEntity that wraps a fastjson JSONObject. One call queries a track, the other requests a
 * route recommendation. The host is supplied when the interface is created, as SubNaviActivity
 * does with ServerConfig.capHost.
 */
package cn.belvivo.smart_common.module.navi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface NaviApi {
    /**
     * SubNaviActivity calls this with the order's customer location query id and its bizType
     * turned into a string. It reads "lat" and "lng" from the result to place the customer marker.
     */
    @Headers("e:1")
    @FormUrlEncoded
    @POST("mesh-server/trackQuery/1.0")
    Observable<BaseEntity<JSONObject>> queryTrack(@Field("customerNo") String customerNo, @Field("bizType") String bizType);


    /**
     * Every field except orderType is sent as a string, so callers must format coordinates and
     * polylines themselves before the call.
     */
    @Headers("e:1")
    @FormUrlEncoded
    @POST("genius/polylineRecommend/1.0/")
    Observable<BaseEntity<JSONObject>> selectRoute(@Field("bizType") String bizType,
                                                              @Field("cityCode") String cityCode,
                                                              @Field("orderNo") String orderNo,
                                                              @Field("polylineLocation") String polylineLocation,
                                                              @Field("polylineEndLg") String polylineEndLg,
                                                              @Field("polylineEndLt") String polylineEndLt,
                                                              @Field("polylineStartLg") String polylineStartLg,
                                                              @Field("polylineStartLt") String polylineStartLt,
                                                              @Field("polylines") String polylines,
                                                              @Field("orderType") int orderType);

}
