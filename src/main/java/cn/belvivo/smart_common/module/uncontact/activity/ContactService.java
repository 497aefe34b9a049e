/*
 * Declares the Retrofit endpoints for the passenger-contact flow. Each method posts a form-encoded
 * request with a city code, an order number and two integer fields, and returns an RxJava
 * Observable that emits a BaseEntity wrapping a ContactInfoDto. The three calls share the same
 * header, form fields and response type. They differ only in path: querying contact progress,
 * asking for help contacting the passenger, and reporting that contact was made.
 */
package cn.belvivo.smart_common.module.uncontact.activity;

import cn.belvivo.smart_common.DTO.ContactInfoDto;

import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * In every method the second int argument is sent as the form field driverType and the fourth as
 * bizType, so callers must put each value in that position whatever the parameter names say.
 * Because every endpoint returns the same wrapped ContactInfoDto, a single response handler can
 * process the result of any of them.
 */
public interface ContactService {

    //查询被服务的乘客联系进度
    @POST("numen/queryContactCusProcessor/1.0")
    @Headers("e:1")
    @FormUrlEncoded
    Observable<BaseEntity<ContactInfoDto>> queryContactProcessor(@Field("cityCode") String cityCode,
                                                                 @Field("driverType") int bizType,
                                                                 @Field("orderNo") String orderNo,
                                                                 @Field("bizType") int getBizType);


    //帮我联系乘客
    @POST("numen/helpContactCustomer/1.0")
    @Headers("e:1")
    @FormUrlEncoded Observable<BaseEntity<ContactInfoDto>> helpContact(@Field("cityCode") String cityCode,
                                                                       @Field("driverType") int bizType,
                                                                       @Field("orderNo") String orderNo,
                                                                       @Field("bizType") int getBizType);

    //已联系上乘客
    @POST("numen/alreadyContactCustomer/1.0")
    @Headers("e:1")
    @FormUrlEncoded Observable<BaseEntity<ContactInfoDto>> alreadyContact(@Field("cityCode") String cityCode,
                                                                          @Field("driverType") int bizType,
                                                                          @Field("orderNo") String orderNo,
                                                                          @Field("bizType") int getBizType);
}
