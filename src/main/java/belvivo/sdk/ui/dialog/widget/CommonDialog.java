/*
 * A confirm dialog whose constructor exposes the autoDismiss flag. It forwards all three
 * MiddleConfirmDialog events, cancel included, to a Callback that may be null. setDismissible can
 * change how the dialog is cancelled after it has been created.
 */
package belvivo.sdk.ui.dialog.widget;

import android.content.Context;

import belvivo.cccx.ui.ui.views.dialog.MiddleConfirmDialog;

/**
 * 通用确认框：标题、内容、左右按钮（左按钮文字为空时只有右按钮）。
 */
public class CommonDialog extends MiddleConfirmDialog {

    /**
     * @param cancelable  返回键 / 点击外部可关闭
     * @param autoDismiss 点按钮后关闭
     */
    public CommonDialog(Context context, String title, String message, String leftText, String rightText,
                        boolean cancelable, boolean autoDismiss, final Callback callback) {
        super(context, title, message, leftText, rightText, cancelable, autoDismiss, new MiddleConfirmCallback() {
            @Override
            public void onLeftClick(String action) {
                if (callback != null) {
                    callback.onLeftClick(action);
                }
            }

            @Override
            public void onRightClick(String action) {
                if (callback != null) {
                    callback.onRightClick(action);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * false：只能通过按钮关闭（返回键、点击外部无效）
     */
    public void setDismissible(boolean dismissible) {
        // Both calls are needed. setCancelable governs the back key and setCanceledOnTouchOutside
        // governs taps outside. Passing true turns both back on, overriding the cancelable value
        // given to the constructor.
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    /**
     * The msg argument of each button method is the action string the dialog passes for that
     * button.
     */
    public interface Callback {
        void onLeftClick(String msg);

        void onRightClick(String msg);

        void onCancel();
    }
}
