package cn.belvivo.smart_common.http;

import android.app.Activity;

import com.belvivo.rxretrofit.subscriber.DialogSubscriber;

/**
 * Request callback bound to a page: shows the loading dialog on the activity while the request
 * runs; the response's data goes to onCCSuccess, failures to onFailed / onBizError.
 */
public abstract class CcSubscriber<T> extends DialogSubscriber<T> {

    public CcSubscriber(Activity activity) {
        super(activity);
    }

    /** showErrorToast: a failure message is shown as a toast. */
    public CcSubscriber(Activity activity, boolean showErrorToast) {
        super(activity, showErrorToast);
    }
}
