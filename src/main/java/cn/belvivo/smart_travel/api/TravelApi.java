/*
 * Declares the Retrofit service for a trip in progress: fetching the driver track, customer tags
 * and order detail, syncing time, checking whether an order was revoked, and the trip steps of
 * reaching the destination, starting and stopping billing, and changing the destination. Every
 * method posts form-encoded fields with an "e:1" header to a path relative to the base URL given
 * when the proxy is created. Each returns an RxJava Observable of BaseEntity that sends the
 * request when subscribed.
 */
package cn.belvivo.smart_travel.api;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.FeeDetail;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit generates the implementation, and TravelApiClient obtains it from HttpClient with
 * ServerConfig.capHost. bizType is a String everywhere except updateDestination, where it and
 * destinationNo are numbers sent as decimal text, and that method's params map adds further fields
 * to the same form body.
 */
public interface TravelApi {

    /**
     * The track is keyed by a field named customerNo; TravelApiClient.queryTrack passes its
     * orderNo argument into it.
     */
    @Headers("e:1")
    @POST("mesh-server/trackQuery/1.0")
    @FormUrlEncoded
    Observable<BaseEntity<JSONObject>> queryTrack(@Field("customerNo") String customerNo, @Field("bizType") String bizType);


    /**
     * 获取用户标签
     */
    @Headers("e:1")
    @POST("cp-order/queryCustomerTag/1.0")
    @FormUrlEncoded
    Observable<BaseEntity<JSONObject>> queryCustomerTag(@Field("customerPhone") String customerPhone);

    /**
     * 订单详情
     */
    @Headers("e:1")
    @POST("cabby-front/queryOrderDetail/1.0")
    @FormUrlEncoded
    Observable<BaseEntity<DcOrder>> queryOrderDetail(@Field("orderNo") String orderNo, @Field("bizType") String bizType);

    /**
     * 同步时间
     */
    @Headers("e:1")
    @POST("cap/syncTime/1.0")
    @FormUrlEncoded
    Observable<BaseEntity<String>> syncTime(@Field("timestamp") String timestamp);

    /**
     * 询问订单状态
     */
    @Headers("e:1")
    @POST("dc/isOrderRevoke/1.0")
    @FormUrlEncoded
    Observable<BaseEntity<JSONObject>> isOrderRevoke(@Field("orderNo") String orderNo, @Field("bizCode") String bizCode);

    /**
     * 到达目的地打卡
     */
    @Headers("e:1")
    @POST("dc/reachDestination/1.0")
    @FormUrlEncoded
    Observable<BaseEntity<JSONObject>> reachDestination(
            @Field("orderNo") String orderNo,
            @Field("bizType") String bizType,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("locationNo") String locationNo
    );

    /**
     * 开始计费
     */
    @Headers("e:1")
    @POST("dc/startBill/1.0")
    @FormUrlEncoded
    Observable<BaseEntity<JSONObject>> startBill(@Field("orderNo") String orderNo, @Field("bizType") String bizType, @Field("lat") String lat, @Field("lng") String lng);


    /**
     * 停止计费
     */
    @Headers("e:1")
    @POST("dc/stopBill/2.0")
    @FormUrlEncoded
    Observable<BaseEntity<FeeDetail>> stopBill(@Field("orderNo") String orderNo, @Field("bizType") String bizType, @Field("lat") String lat, @Field("lng") String lng);

    /**
     * 修改目的地
     * @param params 其他可选参数
     */
    @Headers("e:1")
    @POST("cabby-front/updateOrderDestination/2.0")
    @FormUrlEncoded
    Observable<BaseEntity<JSONObject>> updateDestination(@Field("endLg") String endLg,
                                                         @Field("endLt") String endLt,
                                                         @Field("endLocation") String endLocation,
                                                         @Field("endPoiId") String endPoiId,
                                                         @Field("orderNo") String orderNo,
                                                         @Field("bizType") int bizType,
                                                         @Field("destinationNo") long destinationNo,
                                                         @FieldMap HashMap<String, String> params);
}
