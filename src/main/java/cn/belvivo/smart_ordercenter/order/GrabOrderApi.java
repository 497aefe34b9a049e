/*
 * Retrofit declarations for order grabbing: a grab request for one order, a query of grab results
 * for several orders in one call, and an order detail lookup. Every endpoint is a form-encoded
 * POST carrying the header e:1 and returns an RxJava Observable of a BaseEntity.
 */
package cn.belvivo.smart_ordercenter.order;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_ordercenter.dto.RealOrderGrabResultDto;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * grabRealOrder sends the coordinates and every order field except togetherCall as strings, while
 * queryOrderDetail takes orderNo and bizType as numbers. queryConfirmResults packs all orders into
 * one string field and gets a list of results back.
 */
public interface GrabOrderApi {
	


    /**
     * 抢单
     */
    @POST("dc/grabRealOrder/1.0")
    @Headers("e:1")
    @FormUrlEncoded
    Observable<BaseEntity<JSONObject>> grabRealOrder(@Field("orderNo") String orderNo, @Field("bizType") String bizType,
                                                     @Field("demandNo") String demandNo, @Field("togetherCall") int togetherCall, @Field("orderType") String orderType,
                                                     @Field("costCityCode") String costCityCode, @Field("robOrigin") String robOrigin,
                                                     @Field("dispatchTime") String dispatchTime, @Field("expireDispatchTime") String expireDispatchTime,
                                                     @Field("lng")String lng,@Field("lat")String lat);


    /**
     * 查询多个抢单结果
     */
    @POST("dc/queryOrderConfirmResultBatch/1.0")
    @Headers("e:1")
    @FormUrlEncoded
    Observable<BaseEntity<List<RealOrderGrabResultDto>>> queryConfirmResults(@Field("orders") String orders);


    /**
     * 查询订单详情
     */
    @POST("cabby-front/queryOrderDetail/1.0")
    @Headers("e:1")
    @FormUrlEncoded
    Observable<BaseEntity<DcOrder>> queryOrderDetail(@Field("orderNo") long orderNo, @Field("bizType") int bizType);


}
