/*
 * Shows custom toasts built from layouts. One kind is a centered icon popup for loading, success
 * and failure through showCustom; another is a centered text message through showMessage2 and
 * show. A top toast is also built in init. Each show cancels the previous toast of its kind and
 * builds a fresh one, so only the newest is visible. Below Android 10 with notifications disabled,
 * shows are throttled to one every 4 seconds, and the toast is passed to
 * CompatibleClient.fakeToastClient. init must run before any show.
 */
package cn.belvivo.smart_common.utils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import belvivo.cccx.ui.ui.views.compatible.CompatibleClient;

import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.utils.toast.SafeToast;

public class ToastUtil2 {
    private static Toast popupToast;
    private static TextView popupText;
    private static ImageView popupIcon;
    private static Context appContext;
    private static Toast topToast;
    private static TextView topMessageText;
    private static Toast messageToast;
    private static TextView messageText;

    private static int loadingIconRes;
    private static int successIconRes;
    private static int failIconRes;
    /**
     * Shared by showCustom and showMessage2, so a popup inside the 4-second window also suppresses
     * a message, and the reverse.
     */
    private static long lastShowTime;

    public static void showSuccess(String text) {
        showCustom(2, text);
    }

    private static Toast createToast() {
        int sdk_version = Build.VERSION.SDK_INT;
        // API level 25 gets a SafeToast; every other level gets a plain Toast.
        if (25 == sdk_version) {
            return new SafeToast(appContext);
        } else {
            return new Toast(appContext);
        }
    }

    public static void showFailure(String text) {
        showCustom(3, text);
    }

    /**
     * Stores the context and the icon resources that showCustom picks by type: 1 is loading, 2 is
     * success, 3 is fail. It then builds all three toasts, so appContext must be set before the
     * init calls.
     */
    public static void init(Context context, int loadingRes, int successRes, int failRes) {
        appContext = context;
        loadingIconRes = loadingRes;
        successIconRes = successRes;
        failIconRes = failRes;
        initPopupView();
        initMessageToast();
        initTopToast();
    }

    /**
     * 在使用ToastUtil之前必须初始化ToastUtil
     */
    private static void initPopupView() {
        popupToast = createToast();
        View view = LayoutInflater.from(appContext).inflate(R.layout.common_popupview, null);
        popupIcon = view.findViewById(R.id.popupview_loading_iv);
        popupText = view.findViewById(R.id.popupview_loading_tv);

        popupToast.setGravity(Gravity.CENTER, 0, 0);
        popupToast.setView(view);
    }

    private static void initMessageToast() {
        messageToast = createToast();
        View view = LayoutInflater.from(appContext).inflate(R.layout.common_toast_message, null);
        messageText = view.findViewById(R.id.toastview_loading_tv);
        messageToast.setView(view);
        messageToast.setGravity(Gravity.CENTER, 0, 0);
    }

    private static void initTopToast() {
        topToast = createToast();
        View view = LayoutInflater.from(appContext).inflate(R.layout.common_toptoast_message, null);
        topMessageText = view.findViewById(R.id.toastview_loading_tv);
        topToast.setView(view);
        topToast.setGravity(Gravity.TOP, 0, 0);
    }

    private static boolean isNotificationBlocked() {
        // True only below Android 10 when notifications are disabled for the app, which is when
        // both throttling and fakeToastClient apply.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !CompatibleClient.isNotificationEnabled(appContext);
    }

    /**
     * 在使用ToastUtil之前必须初始化ToastUtil
     *
     * @param type 弹窗类型
     * @param text 提示文本
     */
    private static void showCustom(int type, String text) {
        if (isNotificationBlocked()) {
            long now = System.currentTimeMillis();
            // With lastShowTime 10000, a call at now 13000 gives 9000 < 10000 and is dropped. A
            // call at now 14000 gives 10000, which is not less, so it shows and becomes the new
            // stamp.
            if (now - 4000L < lastShowTime) {
                return;
            }
            lastShowTime = now;
        }

        int resId = 0;
        // An unknown type leaves resId at 0.
        switch (type) {
            case 1: {
                resId = loadingIconRes;
                break;
            }
            case 2: {
                resId = successIconRes;
                break;
            }
            case 3: {
                resId = failIconRes;
                break;
            }
        }
        // The old popup is cancelled, and a new toast and view are built on every call rather than
        // reused.
        if (null != popupToast) {
            popupToast.cancel();
        }
        initPopupView();
        if (null == popupToast) {
            throw new RuntimeException("you should init ToastUtil before invoking function showCustom()");
        }
        popupText.setText(text);
        popupIcon.setImageResource(resId);

        if (isNotificationBlocked()) {
            // Applied to the freshly built toast on each call, since the previous one was
            // discarded.
            CompatibleClient.fakeToastClient(popupToast);
        }

        // Failures while showing are caught and printed, so a toast error does not reach the
        // caller.
        try {
            popupToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示文本提示
     *
     * @param text 提示文本
     */
    public static void showMessage2(String text) {
        // messageToast is set only by init, so this fails fast when init was skipped.
        if (null == messageToast) {
            throw new RuntimeException("you should init ToastUtil before invoking function showMessage()");
        }
        if (isNotificationBlocked()) {
            // 最多显示1个Toast，间隔4秒
            long now = System.currentTimeMillis();
            if (now - 4000L < lastShowTime) {
                return;
            }
            lastShowTime = now;
        }

        if (null != messageToast) {
            messageToast.cancel();
        }
        initMessageToast();

        if (isNotificationBlocked()) {
            CompatibleClient.fakeToastClient(messageToast);
        }
        messageText.setText(text);
        try {
            messageToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Same as showMessage2. */
    public static void show(String text) {
        showMessage2(text);
    }

    /**
     * 显示loading弹窗
     *
     * @param text 提示文本
     */
    public static void showLoading(String text) {
        showCustom(1, text);
    }
}
