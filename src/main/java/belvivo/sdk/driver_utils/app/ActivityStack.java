/*
 * Reports which activity is on top by asking ActivityTracker at each call; no state is held here.
 */
package belvivo.sdk.driver_utils.app;

import android.app.Activity;

import belvivo.sdk.driver_utils.common.ActivityTracker;

/**
 * 当前页面 (由 {@link ActivityTracker} 记录的最近 resume 的页面)
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return ActivityTracker.getInstance().getActivity();
    }

    public boolean isTop(Activity activity) {
        // The null check makes a null argument false even when getTopActivity() is also null.
        return activity != null && activity == getTopActivity();
    }
}
