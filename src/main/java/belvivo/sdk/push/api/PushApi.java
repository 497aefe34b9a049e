/*
 * Retrofit declaration of one form-encoded POST relative to the client's base URL; each parameter
 * becomes a form field under its @Field name, and the call yields an RxJava Observable of the
 * wrapped response.
 */
package belvivo.sdk.push.api;

import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Reports this device's push token for a user to the push backend (host given to PushApiProvider).
 */
public interface PushApi {
    @FormUrlEncoded
    @POST("push/updatePushInfo/1.0")
    Observable<BaseEntity<String>> updatePushInfo(@Field("custId") String custId,
                                                  @Field("ccOrderId") String ccOrderId,
                                                  @Field("appType") String appType,
                                                  @Field("platform") String platform,
                                                  @Field("token") String token,
                                                  @Field("channel") String channel);
}
