/*
 * Builds a two-button confirm dialog with a title and a message but leaves showing it to the
 * caller. Button taps go to a simple listener that gets no action value. The button colours are
 * applied after the dialog is built.
 */
package belvivo.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import belvivo.cccx.ui.ui.views.dialog.MiddleConfirmDialog;

/**
 * 确认框的创建（不显示）
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * @param cancelable       返回键 / 点击外部可关闭
     * @param autoDismiss      点按钮后关闭
     * @param leftTextColor    左按钮文字颜色，0 为默认
     * @param rightTextColor   右按钮文字颜色，0 为默认
     */
    public static Dialog createDialog(Activity activity, String title, String message, String leftText, String rightText,
                                      boolean cancelable, final ClickListener listener, boolean autoDismiss,
                                      int leftTextColor, int rightTextColor) {
        // The action strings from the dialog are dropped. A null listener turns both taps into
        // no-ops.
        MiddleConfirmDialog dialog = new MiddleConfirmDialog(activity, title, message, leftText, rightText,
                cancelable, autoDismiss, new MiddleConfirmDialog.MiddleConfirmCallback() {
            @Override
            public void onLeftClick(String action) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }

            @Override
            public void onRightClick(String action) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }

            // This callback is left empty, so ClickListener has no cancel event and hears nothing
            // when the dialog is cancelled.
            @Override
            public void onCancel() {
            }
        });
        dialog.setButtonColors(leftTextColor, rightTextColor);
        return dialog;
    }

    public interface ClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
