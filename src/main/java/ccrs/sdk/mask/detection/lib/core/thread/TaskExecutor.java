/*
 * Runs a task on the main thread: at once if the caller is already on it, otherwise by posting it
 * to the main looper.
 */
package ccrs.sdk.mask.detection.lib.core.thread;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class TaskExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the task finishes before this method returns; from any other thread
        // it runs later, after the method has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
