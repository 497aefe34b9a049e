/*
 * Dialog that ties itself to its host's lifecycle while shown. If the context is a LifecycleOwner,
 * show registers it as an observer. On ON_DESTROY, a still-showing dialog dismisses itself, and
 * dismiss removes the observer. The observing flag keeps adds and removes paired.
 */
package cn.belvivo.smart_common.base;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class BaseDialog extends Dialog implements LifecycleObserver {
    private Lifecycle lifecycle;
    private boolean observing;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        bindLifecycle(context);
    }

    private void bindLifecycle(Context context) {
        // Other contexts leave lifecycle null, so registration and auto-dismiss are skipped.
        if (context instanceof LifecycleOwner) {
            final LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
            lifecycle = lifecycleOwner.getLifecycle();
        }
    }

    private void registerLifecycle() {
        if (lifecycle != null && !observing) {
            observing = true;
            lifecycle.addObserver(this);
        }
    }

    private void unregisterLifecycle() {
        if (lifecycle != null && observing) {
            observing = false;
            lifecycle.removeObserver(this);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ex) {
        }
        // Runs even when the superclass dismiss threw, so the observer is always detached.
        unregisterLifecycle();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Registers even if the superclass show failed; a later dismiss or destroy still
        // unregisters.
        registerLifecycle();
    }
}
