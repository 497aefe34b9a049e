/*
 * Posts a form-encoded mask check made of an API key, a driver number, a base64 image and a
 * request sequence. A new service is built on every call rather than cached, so the environment
 * host is read afresh for each request, and a change of environment applies to the next call.
 */
package ccrs.sdk.mask.detection.lib.core.api;

import belvivo.sdk.env.cache.EnvManager;

import ccrs.sdk.mask.detection.lib.MaskDetectionSdk;
import ccrs.sdk.mask.detection.lib.check.bean.MaskDetectionResult;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The mask server's call, through the HTTP client the SDK was given, to the current environment's
 * host; sent on an IO thread and answered on the main thread.
 */
public final class MaskRequestService {

    public static final MaskRequestService api = new MaskRequestService();

    /**
     * The parameters are sent as the form fields apiKey, driverNumber, img and requestSeq, to a
     * path relative to the environment host.
     */
    interface Api {
        @FormUrlEncoded
        @POST("mask-sdk/checkMask/1.0")
        Observable<BaseEntity<MaskDetectionResult>> checkMask(@Field("apiKey") String apiKey,
                @Field("driverNumber") String driverNumber, @Field("img") String imageBase64,
                @Field("requestSeq") String requestSeq);
    }

    private MaskRequestService() {
    }

    public Observable<BaseEntity<MaskDetectionResult>> checkMask(String apiKey, String driverNumber, String imageBase64,
                                                                 String requestSeq) {
        // Uses the client given to the SDK when there is one, otherwise the shared default client.
        HttpClient client = MaskDetectionSdk.getInstance().getHttpClient();
        if (client == null) {
            client = HttpClient.getClient();
        }
        // The Retrofit observable is cold: nothing is sent until the caller subscribes. Work then
        // runs on an IO thread and results arrive on the main thread.
        return client.createService(EnvManager.getCurrentEnv().getCapHost(), Api.class)
                .checkMask(apiKey, driverNumber, imageBase64, requestSeq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
