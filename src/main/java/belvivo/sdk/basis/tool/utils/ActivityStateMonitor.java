/*
 * Keeps static state fed by one registered set of activity lifecycle callbacks: a weak reference
 * to the latest created or resumed activity, a count of started activities, and a list of
 * listeners. The app counts as foreground while the count is above zero. Listeners are told when
 * the count goes from 0 to 1 and when a stop leaves it at 0. The getters and
 * addActivityStateChangeCallback call ensureInit first.
 */
package belvivo.sdk.basis.tool.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities (after {@link #init(Application)}): the current activity, whether
 * the app is in the foreground, and callbacks when it goes to/comes back from the background.
 */
public class ActivityStateMonitor {

    public interface ActivityStateChangeCallback {
        void changeToForeground();

        void changeToBackground();
    }

    /**
     * Copy-on-write, so lifecycle callbacks can iterate while other threads add or remove
     * listeners.
     */
    private static final List<ActivityStateChangeCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Weak, so this static field does not keep a destroyed activity in memory.
     */
    private static WeakReference<Activity> current;
    private static int startedCount;
    private static Application registered;

    /** Follows the activities of the Application given last (a new Application starts from none). */
    public static synchronized void init(Application app) {
        // The same Application is not registered twice, so events are never counted twice. A new
        // Application resets current and the count before its callbacks are added.
        if (registered == app || app == null) {
            return;
        }
        registered = app;
        current = null;
        startedCount = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Opening B from A starts B (count 2) before A stops (count 1), so no background
                // event fires between them.
                startedCount++;
                if (startedCount == 1) {
                    for (ActivityStateChangeCallback cb : callbacks) {
                        cb.changeToForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Floored at zero, so a stop with no counted start leaves the count at 0, and
                // background listeners are notified again.
                if (startedCount > 0) {
                    startedCount--;
                }
                if (startedCount == 0) {
                    for (ActivityStateChangeCallback cb : callbacks) {
                        cb.changeToBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the one held, so destroying an older
                // activity keeps the current reference.
                if (current != null && current.get() == activity) {
                    current = null;
                }
            }
        });
    }

    /** Registers with the Application from AppContextHolder when init was not called. */
    private static void ensureInit() {
        // If the holder has no context, or its application context is not an Application, nothing
        // is registered. The getters then return null or false.
        if (registered == null) {
            android.content.Context ctx = belvivo.sdk.driver_utils.common.AppContextHolder.getAppContext();
            if (ctx != null && ctx.getApplicationContext() instanceof Application) {
                init((Application) ctx.getApplicationContext());
            }
        }
    }

    public static Activity getCurrentActivity() {
        ensureInit();
        return current == null ? null : current.get();
    }

    public static boolean isAppOnForeground() {
        ensureInit();
        return startedCount > 0;
    }

    public static void addActivityStateChangeCallback(ActivityStateChangeCallback callback) {
        ensureInit();
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void removeActivityStateChangeCallback(ActivityStateChangeCallback callback) {
        callbacks.remove(callback);
    }
}
