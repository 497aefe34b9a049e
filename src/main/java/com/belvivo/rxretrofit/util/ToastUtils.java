/*
 * Shows network-layer toasts and a single shared loading dialog, always on the main thread. A
 * toast uses the ToastShower set on HttpClient when there is one, and the system toast otherwise.
 * showLoading and dismissLoading share one weakly held dialog, so opening a new one closes the old
 * one first.
 */
package com.belvivo.rxretrofit.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import belvivo.sdk.basis.tool.utils.CommonUtil;

import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.ui.ToastShower;

import java.lang.ref.WeakReference;

/**
 * 网络层的提示: toast 和加载框 (均在主线程显示)
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A weak reference, so the saved dialog does not keep its activity alive; it is only read or
     * written inside main-thread runnables.
     */
    private static WeakReference<ProgressDialog> loading;

    public static void show(final String msg) {
        // Null or empty text shows nothing, and nothing is posted.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A shower set on HttpClient takes over display, and the system toast is then
                // skipped.
                ToastShower shower = HttpClient.getInstance().getToastShower();
                if (shower != null) {
                    shower.showToast(msg);
                    return;
                }
                // Without an app context the message is dropped silently.
                Context context = CommonUtil.getContext();
                if (context != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showLoading(final Activity activity) {
        if (activity == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, since the activity may
                // start finishing in between.
                if (activity.isFinishing()) {
                    return;
                }
                // Closes any earlier dialog first, so two loading calls never stack two dialogs.
                dismissNow();
                ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setMessage("加载中...");
                dialog.setCancelable(false);
                dialog.show();
                loading = new WeakReference<>(dialog);
            }
        });
    }

    public static void dismissLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    private static void dismissNow() {
        ProgressDialog dialog = loading == null ? null : loading.get();
        // The reference is cleared before dismissing, so a second dismiss does nothing even if
        // this one throws.
        loading = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window is already gone with its activity
            }
        }
    }

    private static void runOnMain(Runnable r) {
        // Runs inline on the main thread, so the show or dismiss takes effect before the call
        // returns; other threads post to the queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
