/*
 * Declares the two form-encoded face server calls and wraps each in a Call that sends it later.
 * Every request builds a fresh Retrofit service from the client held by LivenessHub and the
 * current environment's capHost, so a switch of environment applies to the next call. Call.execute
 * subscribes on the IO scheduler and delivers to the subscriber on the main thread.
 */
package belvivo.sdk.face.base.recognition.api;

import belvivo.sdk.env.cache.EnvManager;
import belvivo.sdk.face.base.check.bean.FaceExist;
import belvivo.sdk.face.base.check.bean.FaceRecognitionResult;
import belvivo.sdk.face.base.recognition.LivenessHub;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The face server's calls, sent through the HTTP client the SDK was given (FaceSdk.setHttpClient)
 * to the current environment's host.
 */
public final class FaceApi {

    public static final Service service = new Service();

    private FaceApi() {
    }

    interface Api {
        @FormUrlEncoded
        @POST("face-sdk/recognizeFace/1.0")
        Observable<BaseEntity<FaceRecognitionResult>> recognizeFace(@Field("apiKey") String apiKey,
                @Field("driverNumber") String driverNumber, @Field("img") String imgBase64,
                @Field("sdkVersion") String sdkVersion);

        @FormUrlEncoded
        @POST("face-sdk/checkFaceExist/1.0")
        Observable<BaseEntity<FaceExist>> checkFaceExist(@Field("apiKey") String apiKey,
                @Field("driverNumber") String driverNumber, @Field("sdkVersion") String sdkVersion);
    }

    public static final class Service {
        private Api api() {
            // Read at every call, not cached, so the client and current environment must be set
            // before the first request; a null one throws here.
            HttpClient client = LivenessHub.getInstance().getRetrofitClient();
            return client.createService(EnvManager.getCurrentEnv().getCapHost(), Api.class);
        }

        public Call<FaceRecognitionResult> recognizeFace(String apiKey, String driverNumber, String imgBase64, String sdkVersion) {
            // The Observable is only built here; nothing is sent until execute subscribes.
            return new Call<>(api().recognizeFace(apiKey, driverNumber, imgBase64, sdkVersion));
        }

        public Call<FaceExist> checkFaceExist(String apiKey, String driverNumber, String sdkVersion) {
            return new Call<>(api().checkFaceExist(apiKey, driverNumber, sdkVersion));
        }
    }

    /** One request: sent on an IO thread, answered on the main thread. */
    public static final class Call<T> {
        private final Observable<BaseEntity<T>> request;

        Call(Observable<BaseEntity<T>> request) {
            this.request = request;
        }

        public void execute(ToastSubscriber<T> subscriber) {
            // Each execute subscribes anew, so calling it twice sends the request twice.
            request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        }
    }
}
