package cn.belvivo.smart_common.http;

import android.app.Activity;

/**
 * Page-bound request callback (loading dialog on the activity); same hooks as CcSubscriber.
 */
public abstract class ApiSubscriber<T> extends CcSubscriber<T> {

    public ApiSubscriber(Activity activity) {
        super(activity);
    }

    public ApiSubscriber(Activity activity, boolean showErrorToast) {
        super(activity, showErrorToast);
    }
}
