package cn.belvivo.smart_common.http;

import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

/**
 * Callback of a request made without a page dialog: the response's data goes to onCCSuccess,
 * a business or network failure to onFailed (with a toast when asked for).
 */
public abstract class ApiCallback<T> extends ToastSubscriber<T> {

    public ApiCallback() {
        super();
    }

    /** showErrorToast: a failure message is shown as a toast. */
    public ApiCallback(boolean showErrorToast) {
        super(showErrorToast);
    }
}
