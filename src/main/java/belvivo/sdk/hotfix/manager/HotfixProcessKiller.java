/*
 * Kills the app's own process so that a loaded patch takes effect on the next start, but only when
 * the app has gone to the background. register() attaches a screen on/off receiver and an activity
 * foreground/background callback, each created once; unregister() detaches both. Going to the
 * background schedules a check 1.5 s later. The check kills only if the app is still in the
 * background, the screen is on and the patch flag is true. All state is static and shared between
 * these callbacks.
 */
package belvivo.sdk.hotfix.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.ActivityStateMonitor;
import belvivo.sdk.log.Logger;

/**
 * kill自己的进行以复原，是热更新的方式。
 */
public class HotfixProcessKiller {
    /**
     * Set by the receiver; while the screen is off, no kill happens.
     */
    private static boolean screenOff = false;
    private static Context context;
    private static BroadcastReceiver screenReceiver;
    private static ActivityStateMonitor.ActivityStateChangeCallback activityCallback;

    /**
     * Set through setPatchResult; HotfixManager resets it to false at init and at each execute().
     */
    private static boolean isPatchResult = false;


    /**
     * Bound to the main looper, so the delayed checks run on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable killRunnable;

    private static void killIfBackground() {

        Logger.i("Hotfix.HotfixProcessKiller", "app is background now, i can kill quietly() -> " +
                "isPatchResult=" + isPatchResult + "\t mScreenOff=" + screenOff);

        // Both conditions must hold; otherwise the call only logs.
        if (isPatchResult && !screenOff) {
            Process.killProcess(Process.myPid());
        }

    }

    public static void setPatchResult(boolean patchAvailable) {
        HotfixProcessKiller.isPatchResult = patchAvailable;
    }

    public static void register(Context context) {
        // Stored for unregister(), which uses it to remove the receiver.
        HotfixProcessKiller.context = context;

        // 针对亮/灭屏做出的监听
        if (screenReceiver == null) {
            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = (intent == null) ? "" : intent.getAction();
                    if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, action)) {
                        screenOff = true;
                    } else if (TextUtils.equals(Intent.ACTION_SCREEN_ON, action)) {
                        screenOff = false;
                    }
                }
            };
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_SCREEN_OFF);
            iFilter.addAction(Intent.ACTION_SCREEN_ON);
            context.registerReceiver(screenReceiver, iFilter);
        }


        // 针对 Activity 前后台做出的监听
        if (activityCallback == null) {
            activityCallback = new ActivityStateMonitor.ActivityStateChangeCallback() {


                @Override
                public void changeToForeground() {
                    // Returning to the foreground within the delay cancels the pending kill.
                    if (killRunnable != null) {
                        handler.removeCallbacks(killRunnable);
                        killRunnable = null;
                    }
                }

                @Override
                public void changeToBackground() {

                    killRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the timer fires, so a quick return to the
                            // foreground also stops the kill.
                            if (!ActivityStateMonitor.isAppOnForeground()) {
                                killIfBackground();
                            }
                        }
                    };
                    // Kill check runs 1500 ms after the switch to the background.
                    handler.postDelayed(killRunnable, 1500);

                }
            };
            ActivityStateMonitor.addActivityStateChangeCallback(activityCallback);
        }
    }

    public static void unregister() {
        // Removing a receiver that is not registered throws IllegalArgumentException, which is
        // caught so the callback can still be removed.
        try {
            if (screenReceiver != null) {
                context.unregisterReceiver(screenReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Both fields are set to null so the next register() creates and attaches them again.
        screenReceiver = null;
        if (activityCallback != null) {
            ActivityStateMonitor.removeActivityStateChangeCallback(activityCallback);
        }
        activityCallback = null;
    }
}
