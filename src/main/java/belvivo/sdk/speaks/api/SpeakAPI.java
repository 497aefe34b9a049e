package belvivo.sdk.speaks.api;

import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Voice server: the city's TTS switch (data JSON {"ttsSwitch":n}) and the audio of a text (data
 * JSON {"audioURL":"..."}).
 */
public interface SpeakAPI {
    @FormUrlEncoded
    @POST("voice/getSpeakConfig/1.0")
    Observable<BaseEntity<String>> getSpeakConfig(@Field("cityCode") String cityCode, @Field("appType") int appType);

    @FormUrlEncoded
    @POST("voice/getSpeakUrl/1.0")
    Observable<BaseEntity<String>> getSpeakUrl(@Field("cityCode") String cityCode, @Field("appType") int appType,
                                               @Field("taskNo") String taskNo, @Field("dispatchRound") String dispatchRound,
                                               @Field("text") String text);
}
