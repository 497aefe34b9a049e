/*
 * Declares one Retrofit call: a form-encoded POST to the relative path dc/arrive/1.0. Its four
 * string arguments become form fields, and the answer comes back as an Rx Observable of BaseEntity
 * wrapping OrderInfosDto. Coordinates travel as strings, so callers format them.
 */
package cn.belvivo.smart_common.dcarrival;

import cn.belvivo.smart_common.DTO.OrderInfosDto;

import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

public interface DcArrivalApi {

    /**
     * 司机到达上车点
     */
    @FormUrlEncoded
    @Headers("e:1")
    @POST("dc/arrive/1.0")
    Observable<BaseEntity<OrderInfosDto>> arrive(@Field("orderNo") String orderNo,
                                                 @Field("bizType") String bizType,
                                                 @Field("lat") String lat,
                                                 @Field("lng") String lng);
}
