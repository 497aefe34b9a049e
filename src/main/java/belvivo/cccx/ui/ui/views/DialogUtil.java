/*
 * Builds two kinds of dialog. show adapts the optional ClickListener to MiddleConfirmDialog's
 * callback, applies the outside-touch setting after construction, and shows the dialog only while
 * the activity is alive. makeLoadingDialog builds a spinner-and-text view in code and leaves
 * showing it to the caller.
 */
package belvivo.cccx.ui.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import belvivo.cccx.ui.ui.views.dialog.MiddleConfirmDialog;

/**
 * 常用弹窗
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * 显示确认框（点按钮后关闭）
     *
     * @param cancelable          返回键可关闭
     * @param cancelOnTouchOutside 点击外部可关闭
     */
    public static Dialog show(Activity activity, String message, String title, String leftText, String rightText,
                              boolean cancelable, boolean cancelOnTouchOutside, ClickListener listener) {
        // Delegates with autoDismiss set to true, so either button closes the dialog before the
        // listener runs.
        return show(activity, message, title, leftText, rightText, cancelable, cancelOnTouchOutside, listener, true);
    }

    /**
     * @param autoDismiss 点按钮后关闭
     */
    public static Dialog show(Activity activity, String message, String title, String leftText, String rightText,
                              boolean cancelable, boolean cancelOnTouchOutside, final ClickListener listener,
                              boolean autoDismiss) {
        // Each callback null-checks the listener, so with a null listener the buttons only close
        // the dialog, and only when autoDismiss is set.
        MiddleConfirmDialog dialog = new MiddleConfirmDialog(activity, title, message, leftText, rightText,
                cancelable, autoDismiss, new MiddleConfirmDialog.MiddleConfirmCallback() {
            @Override
            public void onLeftClick(String action) {
                if (listener != null) {
                    listener.onLeftClicked();
                }
            }

            @Override
            public void onRightClick(String action) {
                if (listener != null) {
                    listener.onRightClicked();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // This must follow construction. The MiddleConfirmDialog constructor ties outside-touch
        // cancelling to cancelable, and this call replaces that with cancelOnTouchOutside.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // When the activity is null or finishing, the dialog is returned without being shown, so
        // callers cannot assume it is visible.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 加载中弹窗（转圈 + 文字），未显示
     */
    public static Dialog makeLoadingDialog(Activity activity, String text) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Base spacing of 16dp in pixels, truncated. At density 2.0 pad is 32: 64px side padding,
        // 32px top and bottom padding, a 16px corner radius and a 16px gap above the text.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(pad / 2f);
        root.setBackground(bg);
        root.addView(new ProgressBar(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, pad / 2, 0, 0);
        root.addView(textView);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            // The transparent window background leaves only the rounded translucent panel visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * 按钮回调；不需要的方法不必覆写
     */
    public abstract static class ClickListener {
        public void onLeftClicked() {
        }

        public void onRightClicked() {
        }

        public void onCancel() {
        }
    }
}
