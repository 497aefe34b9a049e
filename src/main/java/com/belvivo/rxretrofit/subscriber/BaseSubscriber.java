/*
 * Forwards each item to onSuccess and completion to onFinish, leaving onError to subclasses;
 * nothing here calls onFinish after an error.
 */
package com.belvivo.rxretrofit.subscriber;

import com.belvivo.rxretrofit.util.ToastUtils;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    private boolean mShowErrorToast = false;

    public BaseSubscriber() {
    }

    public BaseSubscriber(boolean showErrorToast) {
        super();
        mShowErrorToast = showErrorToast;
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    @Override
    public abstract void onError(Throwable throwable);

    protected void onFailed(int errCode, String errorMsg) {
        // Shows errorMsg as a toast only when built with showErrorToast true; errCode is not used
        // here.
        if (mShowErrorToast) {
            ToastUtils.showToast(errorMsg);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    protected abstract void onFinish();

    protected abstract void onSuccess(T t);
}
