/*
 * Shows a two-button confirmation dialog and reports the user's choice to a ConfirmCallback.
 * onCreate sets the window to no title and a transparent background, then fills it with the
 * uxdr_dialog layout sized to its content. Back presses and outside touches cannot close it, so
 * only the buttons do. Each click dismisses the dialog first, then calls onConfirm for the right
 * button and cancel for any other.
 */
package belvivo.sdk.driver.recording.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import belvivo.sdk.driver.recording.R;
import belvivo.sdk.driver.recording.callback.ConfirmCallback;

/**
 * 用于显示录音的弹窗提示，扩展 Dialog
 * <p>
 * 文件名: RecordDialog
 * <p>
 */
public class RecordDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private ConfirmCallback listener;

    public RecordDialog(@NonNull Context context, ConfirmCallback callback) {
        super(context);
        this.listener = callback;
    }

    /**
     * 监听点击事件
     */
    private void bindClickListeners() {
        contentView.findViewById(R.id.ux_tv_right).setOnClickListener(this);
        contentView.findViewById(R.id.ux_tv_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is already closed when the callback runs.
        dismiss();
        if (v.getId() == R.id.ux_tv_right) {
            // 确定开始录音
            listener.onConfirm();
        } else {
            // 暂不录音
            listener.cancel();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        if (win == null) {
            // With no window, no content is set and no click listeners are bound.
            return;
        }
        // requestFeature has to come before setContentView, or Android throws.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The throwaway FrameLayout parent lets the layout's root parameters be resolved without
        // attaching the view to it.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.uxdr_dialog, new FrameLayout(getContext()), false);
        setContentView(contentView, params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindClickListeners();
    }

}
