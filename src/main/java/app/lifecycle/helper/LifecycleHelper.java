/*
 * Drives a LifecycleRegistry owned by this object. start moves it through ON_CREATE and ON_START
 * to STARTED, and stop moves it through ON_STOP and ON_DESTROY to DESTROYED; observers attach
 * through getLifecycle. Both calls first log the class name of the given context, or "null".
 */
package app.lifecycle.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import belvivo.sdk.log.XLogger;

/**
 * 给没有生命周期的组件 (如 Service) 提供 Lifecycle: start 后为 STARTED, stop 后为 DESTROYED,
 * 并记录启动/停止日志
 */
public class LifecycleHelper implements LifecycleOwner {

    private static final String TAG = "LifecycleHelper";

    /**
     * Changed only by start and stop, which pass the registry events in lifecycle order.
     */
    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    public void start(Context context) {
        XLogger.info(TAG, "start " + (context == null ? "null" : context.getClass().getName()));
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public void stop(Context context) {
        XLogger.info(TAG, "stop " + (context == null ? "null" : context.getClass().getName()));
        // A stop with no earlier start returns here, so the registry stays INITIALIZED and
        // receives no events.
        if (registry.getCurrentState() == Lifecycle.State.INITIALIZED) {
            return;
        }
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
