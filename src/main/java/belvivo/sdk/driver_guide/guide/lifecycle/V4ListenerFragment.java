/*
 * A support Fragment that passes start, stop, view destruction and destruction to a single
 * LifecycleCallbacks listener, each after the superclass method runs.
 */
package belvivo.sdk.driver_guide.guide.lifecycle;

import androidx.fragment.app.Fragment;

/**
 * 无界面的fragment，将生命周期回调转发给 setLifecycle() 设置的监听
 */

public class V4ListenerFragment extends Fragment {
    /**
     * Package-private and may be null. While it is null every event is dropped, so events that
     * happen before setLifecycle are not replayed.
     */
    LifecycleCallbacks lifecycle;

    public void setLifecycle(LifecycleCallbacks lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecycle != null) lifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycle != null) lifecycle.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lifecycle != null) lifecycle.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycle != null) lifecycle.onDestroy();
    }
}
