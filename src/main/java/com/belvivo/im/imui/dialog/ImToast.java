/*
 * Every toast is posted through UiThread.runUI, while the loading methods work on the shared
 * static map directly and show or dismiss dialogs, which Android requires on the main thread.
 * showLoading and hideLoading must be called with the same tag, and onDestyoy dismisses and
 * forgets whatever is left.
 */
package com.belvivo.im.imui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import belvivo.sdk.basis.tool.utils.CommonUtil;

import com.belvivo.im.imui.util.UiThread;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Toasts and loading dialogs of the chat screens. The host app can take them over through
 * setListener; without a listener plain Android toasts and progress dialogs are used. Loading
 * dialogs are kept by the tag of the screen that showed them.
 */
public class ImToast {

    public interface ToastListener {
        void showToast(String str);

        Dialog getLoadingDialog(Activity activity, String tips);
    }

    private static ToastListener sListener;
    /**
     * One dialog per tag; a later showLoading for the same tag replaces the entry only when the
     * old dialog is no longer showing.
     */
    private static final Map<Long, Dialog> LOADINGS = new HashMap<>();

    public static void setListener(ToastListener listener) {
        sListener = listener;
    }

    public static void showToast(final String str) {
        UiThread.runUI(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when showToast is called.
                if (sListener != null) {
                    sListener.showToast(str);
                } else {
                    Toast.makeText(CommonUtil.getContext(), str, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void showLoading(Activity activity, boolean cancelable, long tag) {
        // A finishing activity cannot host a new window, so nothing is shown or stored for it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog old = LOADINGS.get(tag);
        // A dialog still showing for this tag is kept: calling showLoading twice with tag 7 shows
        // one dialog, and a single hideLoading(7) closes it.
        if (old != null && old.isShowing()) {
            return;
        }
        Dialog dialog = createLoading(activity, "加载中...");
        dialog.setCancelable(cancelable);
        LOADINGS.put(tag, dialog);
        dialog.show();
    }

    public static void hideLoading(long tag) {
        // Removing first frees the tag even when the dialog was already gone or dismiss throws.
        Dialog dialog = LOADINGS.remove(tag);
        if (dialog != null && dialog.isShowing()) {
            try {
                // dismiss can throw when the owning window is already gone; the error is only
                // printed.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses every loading dialog still open.
     */
    public static void onDestyoy() {
        Iterator<Map.Entry<Long, Dialog>> it = LOADINGS.entrySet().iterator();
        while (it.hasNext()) {
            Dialog dialog = it.next().getValue();
            // Removing through the iterator keeps the loop valid while it empties the map.
            it.remove();
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This dialog is not stored in the map, so hideLoading and onDestyoy never close it; the
     * caller owns it.
     */
    public static Dialog getDownloadDialog(Activity activity) {
        if (activity == null) {
            return null;
        }
        return createLoading(activity, "下载中...");
    }

    private static Dialog createLoading(Activity activity, String tips) {
        if (sListener != null) {
            // A null from the listener falls back to a ProgressDialog rather than to no dialog.
            Dialog dialog = sListener.getLoadingDialog(activity, tips);
            if (dialog != null) {
                return dialog;
            }
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(tips);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
