/*
 * Keeps the mask check's state in a single process-wide instance. The HTTP client and the context
 * are set once, up front. Each start call records a fresh listener and a random request sequence,
 * then opens the camera page. notifyFailure and release end a run by finishing the activity that
 * was passed to setActivity, not the one passed to start.
 */
package ccrs.sdk.mask.detection.lib;

import android.app.Activity;
import android.content.Context;

import ccrs.sdk.mask.detection.lib.core.callback.MaskResultListener;
import ccrs.sdk.mask.detection.lib.util.Logger;

import com.belvivo.rxretrofit.HttpClient;

import java.util.UUID;

/**
 * The mask check: start opens the camera page for the driver, which uploads the photo; the
 * result or failure goes to the listener given to start.
 */
public class MaskDetectionSdk {
    private static final MaskDetectionSdk INSTANCE = new MaskDetectionSdk();

    private HttpClient httpClient;
    private Context context;
    private Activity activity;
    private MaskResultListener resultListener;
    private String requestSeq;

    private MaskDetectionSdk() {
    }

    public static MaskDetectionSdk getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        Logger.getInstance().setEnabled(debug);
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void start(Activity activity, String licence, String driverId, MaskResultListener listener) {
        this.resultListener = listener;
        // Each start overwrites the sequence and the listener, so only the latest run's values are
        // kept.
        this.requestSeq = UUID.randomUUID().toString();
        Logger.getInstance().log("mask detection start, seq " + requestSeq);
        // This activity is only used to launch the page and is not stored, so notifyFailure and
        // release can close only a page that was registered with setActivity.
        MaskSimilarSysCameraActivity.start(activity, licence, driverId);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getRequestSeq() {
        return requestSeq;
    }

    public MaskResultListener getResultListener() {
        return resultListener;
    }

    /** Reports a failure to the listener and closes the camera page. */
    public void notifyFailure(int code, String message) {
        // The field is read once, so the null check and the call see the same listener.
        MaskResultListener listener = resultListener;
        if (listener != null) {
            listener.onError(code, message);
        }
        // A page that is already finishing is skipped, so finish is not called on it twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void release() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // Only the page and the listener are dropped; the HTTP client, the context and the last
        // request sequence stay set.
        activity = null;
        resultListener = null;
    }
}
