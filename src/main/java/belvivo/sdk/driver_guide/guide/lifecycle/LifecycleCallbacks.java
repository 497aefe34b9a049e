package belvivo.sdk.driver_guide.guide.lifecycle;

/**
 * Lifecycle of the page a guide is shown on, relayed by V4ListenerFragment.
 */
public interface LifecycleCallbacks {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
