package cn.belvivo.smart_common.http;

import android.app.Activity;

/**
 * Page-bound request callback (loading dialog on the activity); same hooks as CcSubscriber.
 */
public abstract class ActivitySubscriber<T> extends CcSubscriber<T> {

    public ActivitySubscriber(Activity activity) {
        super(activity);
    }

    public ActivitySubscriber(Activity activity, boolean showErrorToast) {
        super(activity, showErrorToast);
    }
}
