/*
 * A confirm dialog that always closes after a button tap, because autoDismiss is fixed to true. It
 * forwards the left, right and cancel events, with their action strings, to an optional listener.
 */
package belvivo.sdk.ui.dialog.action;

import android.app.Activity;

import belvivo.cccx.ui.ui.views.dialog.MiddleConfirmDialog;

/**
 * 操作确认框：点任一按钮后关闭；cancelable 为 true 时返回键 / 点击外部可关闭（回调 onCancel）。
 */
public class ActionDialog extends MiddleConfirmDialog {

    /**
     * The listener may be null. Every forwarded event is then a no-op.
     */
    public ActionDialog(Activity activity, String title, String message, String leftText, String rightText,
                        boolean cancelable, final ActionListener listener) {
        super(activity, title, message, leftText, rightText, cancelable, true, new MiddleConfirmCallback() {
            @Override
            public void onLeftClick(String action) {
                if (listener != null) {
                    listener.onLeftClick(action);
                }
            }

            @Override
            public void onRightClick(String action) {
                if (listener != null) {
                    listener.onRightClick(action);
                }
            }

            // Unlike the plain confirm helpers, cancel reaches the listener here, so callers can
            // tell a dismissal apart from a button choice.
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public interface ActionListener {
        void onCancel();

        void onLeftClick(String value);

        void onRightClick(String value);
    }
}
