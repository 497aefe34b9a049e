/*
 * Creates confirm dialogs and shows them at once, returning the dialog so callers can dismiss it
 * later. Both methods go through show, which skips showing when the activity is null or finishing,
 * yet still returns the dialog. The permission variant maps the left button to onNegative and the
 * right button to onPositive, and it applies the button colours before showing.
 */
package belvivo.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import belvivo.cccx.ui.ui.views.dialog.MiddleConfirmDialog;
import belvivo.sdk.ui.dialog.widget.CommonDialog;

/**
 * 确认框：创建并显示
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * @param cancelable  返回键 / 点击外部可关闭
     * @param autoDismiss 点按钮后关闭
     */
    public static CommonDialog showCommonDialog(Activity activity, String title, String message, String leftText,
                                                String rightText, boolean cancelable, boolean autoDismiss,
                                                CommonDialog.Callback callback) {
        CommonDialog dialog = new CommonDialog(activity, title, message, leftText, rightText, cancelable, autoDismiss, callback);
        show(activity, dialog);
        return dialog;
    }

    /**
     * 权限提示框：左按钮 onNegative，右按钮 onPositive
     *
     * @param leftTextColor  左按钮文字颜色，0 为默认
     * @param rightTextColor 右按钮文字颜色，0 为默认
     */
    public static Dialog showPermissionDialog(Activity activity, String title, String message, String leftText,
                                              String rightText, boolean cancelable, final ButtonCallback callback,
                                              boolean autoDismiss, int leftTextColor, int rightTextColor) {
        MiddleConfirmDialog dialog = new MiddleConfirmDialog(activity, title, message, leftText, rightText,
                cancelable, autoDismiss, new MiddleConfirmDialog.MiddleConfirmCallback() {
            @Override
            public void onLeftClick(String action) {
                if (callback != null) {
                    callback.onNegative();
                }
            }

            @Override
            public void onRightClick(String action) {
                if (callback != null) {
                    callback.onPositive();
                }
            }

            // Cancel is ignored, so ButtonCallback gets neither method when the dialog is
            // cancelled.
            @Override
            public void onCancel() {
            }
        });
        dialog.setButtonColors(leftTextColor, rightTextColor);
        show(activity, dialog);
        return dialog;
    }

    /**
     * Showing a window for an activity that is finishing can fail, so this guard skips it. The
     * returned dialog then simply stays unshown.
     */
    private static void show(Activity activity, Dialog dialog) {
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The names differ from the buttons: onPositive is the right button and onNegative is the left
     * button.
     */
    public interface ButtonCallback {
        void onPositive();

        void onNegative();
    }
}
