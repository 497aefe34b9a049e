/*
 * Retrofit interface for driver-side order requests: reminder popup configuration, virtual number
 * binding, route saving, trip status modules, invitation broadcast info, reservation reminder
 * settings, order check reports and the IM entrance switch, spread over several service paths.
 * Each method is a form-encoded POST with the header "e:1" and returns an Rx Observable of
 * BaseEntity, often holding a fastjson JSONObject or a String that the caller has to read.
 * OrderRepository creates the instance against ServerConfig.capHost and forwards calls to it.
 */
package cn.belvivo.smart_common.order;

import cn.belvivo.smart_common.DTO.InvitePassengerDTO;
import cn.belvivo.smart_common.DTO.TravelOrderModule;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Field types vary between endpoints: orderNo is a long in bindPhone but a String elsewhere, and
 * bizType is an int in bindPhone but a String in queryOrderModules and queryImInfoEntrance.
 * Callers must match each signature, and Retrofit writes each value's text form into the body.
 * updateOrderConfig sends every entry of its HashMap as a separate form field.
 */
public interface OrderApi {

    //查询司机请求乘客弹框配置
    @Headers({"e:1"})
    @FormUrlEncoded
    @POST("cabby-front/orderConfigOnTripNotify/1.0")
    Observable<BaseEntity<JSONObject>> getBookOrderConfig(@Field("cityCode") String cityCode);

    //接通虚拟号码
    @Headers({"e:1"})
    @FormUrlEncoded
    @POST("cabby-front/bindPhone/1.0")
    Observable<BaseEntity<JSONObject>> bindPhone(@Field("customerNo") String customerNo,
                                          @Field("driverPhone") String driverPhone,
                                          @Field("customerPhone") String customerPhone,
                                          @Field("orderNo") long orderNo,
                                          @Field("bizType") int bizType
    );

    //保存轨迹
    @Headers({"e:1"})
    @FormUrlEncoded
    @POST("trace-server/savePolyline/1.0")
    Observable<BaseEntity<String>> uploadRoute(@Field("id") String id,
                                         @Field("type") String type,
                                         @Field("polyline") String polyline
    );

    //获取司机端行程状态列表
    @Headers({"e:1"})
    @FormUrlEncoded
    @POST("dc/queryOrderModules/1.0")
    Observable<BaseEntity<List<TravelOrderModule>>> queryOrderModules(@Field("orderNo") String orderNo,
                                                               @Field("bizType") String bizType
    );

    //获取拼单扩圈邀请乘客信息
    @Headers({"e:1"})
    @FormUrlEncoded
    @POST("ump-invite/queryBroadCastInfo/1.0")
    Observable<BaseEntity<InvitePassengerDTO>> queryBroadCastInfo(@Field("bizLine") String bizLine,
                                                           @Field("orderNo") String orderNo,
                                                           @Field("callForOther") int callForOther,
                                                           @Field("customerPhone") String customerPhone,
                                                           @Field("cityCode") String cityCode
    );

    //预约单推单提醒
    @Headers({"e:1"})
    @FormUrlEncoded
    @POST("cabby-front/saveBookOrderNotifyConfig/1.0")
    Observable<BaseEntity<JSONObject>> updateOrderConfig(@FieldMap HashMap<String, String> params);

    //查看订单清单
    @Headers({"e:1"})
    @FormUrlEncoded
    @POST("csc-cs/reportOrderCheck/1.0")
    Observable<BaseEntity<JSONObject>> reportOrderCheck(@Field("orderNo") String orderNo,
                                                 @Field("bizLine") String bizLine
    );

    //查询IM模块开关
    @Headers({"e:1"})
    @FormUrlEncoded
    @POST("cabby-front/queryIMInfoEntrance/1.0")
    Observable<BaseEntity<String>> queryImInfoEntrance(@Field("orderNo") String orderNo,
                                                @Field("bizType") String bizType,
                                                @Field("scene") int scene
    );


}
