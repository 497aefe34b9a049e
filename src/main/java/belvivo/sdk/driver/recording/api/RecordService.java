/*
 * Single Retrofit endpoint: a form-encoded POST to the given @Url carrying the map as fields and a
 * fixed header.
 */
package belvivo.sdk.driver.recording.api;

import com.belvivo.rxretrofit.BaseEntity;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

public interface RecordService {
    @POST
    @Headers({"e:1"})
    @FormUrlEncoded
    Observable<BaseEntity<String>> post(@Url String url, @FieldMap HashMap<String, String> params);
}
