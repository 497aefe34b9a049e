/*
 * Retrofit interface for the available-city list: a form-encoded POST carrying the uid that
 * returns an rx Observable. CityListRepository builds it on ServerConfig.capHost.
 */
package cn.belvivo.smart_common.search;

import cn.belvivo.smart_common.DTO.CityListDTO;

import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CityListApi {

    /**
     * 获取已开通城市列表
     */
    @POST("cabby-front/acquireAvailableCity/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    rx.Observable<BaseEntity<CityListDTO>> acquireAvailableCity(
            @Field("uid") long uid);

}
