package com.belvivo.rxretrofit.subscriber;

import android.app.Activity;
import android.app.Dialog;

import com.belvivo.rxretrofit.util.ToastUtils;

/**
 * Shows a loading indicator when the subscription starts and hides it in onFinish: the given
 * Dialog if one was passed, otherwise the shared loading view from ToastUtils for the given
 * Activity. Each constructor sets only one of the two.
 */
public abstract class DialogSubscriber<T> extends ToastSubscriber<T> {

    private Activity mActivity;

    private Dialog mDialog;


    public DialogSubscriber(Activity activity) {
        super(false);
        mActivity = activity;
    }

    public DialogSubscriber(Dialog dialog) {
        super(false);
        mDialog = dialog;
    }

    public DialogSubscriber(Activity activity, boolean showErrorToast){
        super(showErrorToast);
        mActivity = activity;
    }

    public DialogSubscriber(Dialog dialog, boolean showErrorToast){
        super(showErrorToast);
        mDialog = dialog;
    }

    @Override
    protected void onFinish() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else {
            ToastUtils.dismissLoading();
        }
    }

    @Override
    public void onStart() {
        // mDialog takes priority; the Activity constructors leave it null, so the loading view is
        // shown for mActivity instead.
        if (mDialog != null) {
            mDialog.show();
        } else {
            ToastUtils.showLoading(mActivity);
        }
    }
}
