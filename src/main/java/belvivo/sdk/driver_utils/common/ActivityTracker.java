/*
 * Keeps one shared holder for the current Activity and two plain counters. The Activity is held
 * through a weak reference, so it can be garbage collected, after which getActivity returns null.
 */
package belvivo.sdk.driver_utils.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Activity跟踪器，用于跟踪当前Activity
 */
public class ActivityTracker {

    private static ActivityTracker instance = new ActivityTracker();
    /**
     * Both counters are only read and written through their setters and getters; nothing here
     * changes them on its own.
     */
    private int onlineCount = 0;
    private int serverCount = 0;
    private WeakReference<Activity> activityRef;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    public int getServerCount() {
        return serverCount;
    }

    public void setServerCount(int serverCount) {
        this.serverCount = serverCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Answers true whenever it cannot tell: for a null argument, or when no Activity is tracked
     * because none was set or it was collected. Otherwise it compares by identity.
     */
    public boolean isCurrent(Activity activity) {
        if (activity == null) {
            return true;
        }

        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            return true;
        }

        return currentActivity == activity;
    }

    /**
     * Each call replaces the previous reference. The tracked Activity goes away only through a
     * later call or garbage collection.
     */
    public void setActivity(Activity resumeActivity) {
        activityRef = new WeakReference<>(resumeActivity);
    }
}
