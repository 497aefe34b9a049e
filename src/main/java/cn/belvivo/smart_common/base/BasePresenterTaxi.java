/*
 * Presenter base class that follows a LifecycleOwner. It registers as an observer as soon as it is
 * constructed. On ON_DESTROY it runs the parent teardown and then detaches itself. The owner
 * passed in must be non-null.
 */
package cn.belvivo.smart_common.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import common.mvp.base.presenter.BasePresenter2;

public abstract class BasePresenterTaxi extends BasePresenter2 implements LifecycleObserver {
    private Lifecycle lifecycle;
    private boolean observing;

    public BasePresenterTaxi(LifecycleOwner lifecycleOwner) {
        lifecycle = lifecycleOwner.getLifecycle();
        registerLifecycle();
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



    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching after the parent teardown lets that teardown run while still observed, and
        // stops further lifecycle events.
        unregisterLifecycle();
    }

    @Override
    public final void onViewAttached() {

    }
}
