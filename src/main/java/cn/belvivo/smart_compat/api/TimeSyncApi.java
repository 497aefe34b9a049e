package cn.belvivo.smart_compat.api;

import cn.belvivo.smart_compat.DTO.TimeOffsetDTO;

import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 同步时间接口
 *
 * @Description: 同步时间接口
 */

public interface TimeSyncApi {
    /**
     * 同步时间
     *
     * @param timeStamp 当前时间戳
     */
    @Headers("e:1")
    @FormUrlEncoded
    @POST("cap/syncTime/1.0")
    Observable<BaseEntity<TimeOffsetDTO>> syncTime(@Field("timestamp") String timeStamp);
}
