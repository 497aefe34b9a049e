/*
 * Declares the Retrofit endpoint for cancelling an order: one form-encoded POST whose arguments
 * become named form fields, answered as an RxJava Observable of a BaseEntity that wraps a fastjson
 * JSONObject. CancelOrderRepository builds it and fills in the city code.
 */
package cn.belvivo.smart_common.module.ordercancel.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface CancelOrderApi {

    /**
     * Argument order matters to callers: cityCode sits between orderLabel and orderType. Every
     * request also carries the fixed header e: 1.
     */
    @FormUrlEncoded
    @Headers("e:1")
    @POST("dc/cancelOrder/1.0")
    Observable<BaseEntity<JSONObject>> postCancelOrder(@Field("orderNo") String orderNo,
                                                        @Field("bizType") int bizType,
                                                        @Field("lat") double lat,
                                                        @Field("lng") double lng,
                                                        @Field("orderLabel") int orderLabel,
                                                        @Field("cityCode") String cityCode,
                                                        @Field("orderType") int orderType,
                                                        @Field("groupType") int groupType);
}
