/*
 * Abstract subscriber that forwards both constructors to ToastSubscriber and adds nothing of its
 * own.
 */
package com.belvivo.rxretrofit.subscriber;

/**
 * 同 {@link ToastSubscriber}
 */
public abstract class ToastSubscriberHolder<T> extends ToastSubscriber<T> {

    public ToastSubscriberHolder() {
        super();
    }

    public ToastSubscriberHolder(boolean showErrorToast) {
        super(showErrorToast);
    }
}
