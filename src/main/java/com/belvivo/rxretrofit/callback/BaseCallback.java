/*
 * Adds nothing to ToastSubscriber. Both constructors pass through, and the no-argument form keeps
 * error toasts enabled.
 */
package com.belvivo.rxretrofit.callback;

import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

/**
 * 同 {@link ToastSubscriber}
 */
public abstract class BaseCallback<T> extends ToastSubscriber<T> {

    public BaseCallback() {
        super();
    }

    public BaseCallback(boolean showErrorToast) {
        super(showErrorToast);
    }
}
