/*
 * A full-width list dialog at the bottom of the screen, with its whole layout built in code in
 * onCreate. Each item gets a 52dp row followed by a 1px divider, then comes an 8dp grey gap and
 * the footer row. Item and footer clicks dismiss the dialog and then report to the callback.
 * Back-key or outside cancels reach onCancel through the listener set in the constructor.
 */
package belvivo.cccx.ui.ui.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部列表选择框：每项一行，底部一个按钮（footer，默认“取消”）；点任一项或按钮后关闭。
 */
public class BottomChooseDialog extends Dialog {

    private final Activity activity;
    private final String footer;
    private final List<String> items;
    private final BottomChooseCallback callback;

    public BottomChooseDialog(Activity activity, String footer, List<String> items, BottomChooseCallback callback) {
        super(activity);
        this.activity = activity;
        // Null or empty footer text falls back to "取消", so the footer row always has a label.
        this.footer = TextUtils.isEmpty(footer) ? "取消" : footer;
        // A null list becomes an empty one, which leaves just the gap and the footer. A given list
        // is kept by reference and read when onCreate runs.
        this.items = items == null ? new ArrayList<String>() : items;
        this.callback = callback;
        // Fires only on cancel, not on the dismiss() calls made by rows and footer, so a click
        // never also reports onCancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (BottomChooseDialog.this.callback != null) {
                    BottomChooseDialog.this.callback.onCancel();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, because window features have to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            // Copied into finals so each row's listener reports its own index and text.
            final int position = i;
            final String item = items.get(i);
            TextView row = row(item, Color.parseColor("#333333"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (callback != null) {
                        callback.onItemClcik(position, item);
                    }
                }
            });
            root.addView(row);
            View line = new View(activity);
            line.setBackgroundColor(Color.parseColor("#EEEEEE"));
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        View gap = new View(activity);
        gap.setBackgroundColor(Color.parseColor("#F5F5F5"));
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
        TextView footerView = row(footer, Color.parseColor("#666666"));
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onFooterClick(footer);
                }
            }
        });
        root.addView(footerView);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width at the bottom. With the transparent window background, only the white
            // rows show.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    private TextView row(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
        return view;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. At density 2.625, dp(52) is 136.5 + 0.5, which gives 137,
        // and dp(8) is 21.0 + 0.5, which gives 21.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface BottomChooseCallback {
        void onFooterClick(String footer);

        /**
         * Receives the zero-based row index and that row's text.
         */
        void onItemClcik(int position, String item);

        void onCancel();
    }
}
