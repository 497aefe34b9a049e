/*
 * Declares the Retrofit form-POST endpoint that returns the application-center entries for a user
 * and city, wrapped in BaseEntity.
 */
package cn.belvivo.smart_home.appcenter;

import cn.belvivo.smart_home.dto.AppCenterDTO;

import com.belvivo.rxretrofit.BaseEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

interface AppCenterApi {

    /**
     * Both arguments are sent as url-encoded form fields in the request body, under the names uid
     * and cityCode.
     */
    @Headers("e:1")
    @FormUrlEncoded
    @POST("cabby-manage/applicationCenter/1.0")
    Observable<BaseEntity<List<AppCenterDTO.ApplicationBean>>> fetchApplications(@Field("uid") long uid,
                                                                                 @Field("cityCode") String cityCode);
}
