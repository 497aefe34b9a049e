/*
 * Gives UXMiddleDialog a view built in code: a white rounded panel with an optional bold title, an
 * optional message, a 1px divider and a 48dp button row. The left button and its separator appear
 * only when leftText is non-empty. The right button always appears and is labelled "确定" when
 * rightText is empty. A button click optionally dismisses the dialog and then passes that button's
 * text to the callback. Back-key or outside cancels reach onCancel through the listener set in the
 * constructor.
 */
package belvivo.cccx.ui.ui.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.cccx.ui.ui.views.dialog.base.UXMiddleDialog;

/**
 * 居中确认框：标题、内容、左右两个按钮（左按钮文字为空时只显示右按钮）。
 * cancelable：返回键 / 点击外部可关闭（回调 onCancel）；autoDismiss：点按钮后自动关闭。
 * 按钮回调的参数是按钮文字。
 */
public class MiddleConfirmDialog extends UXMiddleDialog {

    private final String title;
    private final String message;
    private final String leftText;
    private final String rightText;
    private final boolean autoDismiss;
    private final MiddleConfirmCallback callback;
    private int leftTextColor;
    private int rightTextColor;

    public MiddleConfirmDialog(Context context, String title, String message, String leftText, String rightText,
                               boolean cancelable, boolean autoDismiss, MiddleConfirmCallback callback) {
        super(context);
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.autoDismiss = autoDismiss;
        this.callback = callback;
        // One flag controls both back-key and outside-touch cancelling. DialogUtil.show later
        // overrides the outside-touch part.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (MiddleConfirmDialog.this.callback != null) {
                    MiddleConfirmDialog.this.callback.onCancel();
                }
            }
        });
    }

    /**
     * 按钮文字颜色，0 表示默认
     */
    public void setButtonColors(int leftColor, int rightColor) {
        // These colors are read only when createContentView builds the buttons during onCreate, so
        // they take effect only if set before the dialog is first shown.
        this.leftTextColor = leftColor;
        this.rightTextColor = rightColor;
    }

    @Override
    protected View createContentView() {
        Context context = mContext;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.parseColor("#222222"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            // Padding depends on which texts exist. With both texts, the title keeps 8dp below it
            // and the message has no top padding, so the gap between them is 8dp. Without a
            // message, the title gets 20dp below it. A message without a title gets 24dp above it.
            titleView.setPadding(dp(20), dp(20), dp(20), TextUtils.isEmpty(message) ? dp(20) : dp(8));
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.parseColor("#555555"));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(dp(20), TextUtils.isEmpty(title) ? dp(24) : 0, dp(20), dp(20));
            root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (!TextUtils.isEmpty(leftText)) {
            // A color of 0 counts as unset and takes the default.
            TextView left = button(leftText, leftTextColor != 0 ? leftTextColor : Color.parseColor("#666666"));
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback, and only when autoDismiss is
                    // set; otherwise the callback has to close it.
                    if (autoDismiss) {
                        dismiss();
                    }
                    if (callback != null) {
                        callback.onLeftClick(leftText);
                    }
                }
            });
            // Zero width with equal weights splits the row evenly around the 1px separator.
            // Without a left button, the right button fills the row.
            buttons.addView(left, new LinearLayout.LayoutParams(0, dp(48), 1f));
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#EEEEEE"));
            buttons.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The fallback changes only the label. onRightClick still receives rightText as given,
        // even when it is null or empty.
        TextView right = button(TextUtils.isEmpty(rightText) ? "确定" : rightText,
                rightTextColor != 0 ? rightTextColor : Color.parseColor("#1F7CFF"));
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss) {
                    dismiss();
                }
                if (callback != null) {
                    callback.onRightClick(rightText);
                }
            }
        });
        buttons.addView(right, new LinearLayout.LayoutParams(0, dp(48), 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return root;
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel. At density 2.625, dp(8) is 21.0 + 0.5, which gives 21, and
        // dp(48) gives 126.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface MiddleConfirmCallback {
        void onLeftClick(String action);

        void onRightClick(String action);

        void onCancel();
    }
}
