/*
 * Builds its content in code: three centered text rows stacked in a white vertical layout, pinned
 * to the bottom of the screen at full width. The camera and gallery rows dismiss first and then
 * call the callback, so the dialog is already closing when the callback runs, and the cancel row
 * only dismisses.
 */
package com.belvivo.im.imui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom chooser: take a photo or pick one from the gallery.
 */
public class SelectImageDialog extends Dialog {

    public interface SelectImageCallback {
        void callCamera();

        void callGallery();
    }

    /**
     * Optional; without it the camera and gallery rows just close the dialog.
     */
    private SelectImageCallback mCallback;

    public SelectImageDialog(Context context) {
        super(context);
    }

    public void setSelectImageCallback(SelectImageCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.callCamera();
                }
            }
        }));
        root.addView(item("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.callGallery();
                }
            }
        }));
        root.addView(item("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(root);
        // Window settings are applied after setContentView, and the null check covers a dialog
        // that has no window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width with wrapped height makes the three rows span the bottom edge like a
            // sheet.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView item(String text, View.OnClickListener listener) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#28282D"));
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        // 14dp turned into pixels: on a screen of density 3 pad is 42px, and the int cast
        // truncates any fraction.
        int pad = (int) (getContext().getResources().getDisplayMetrics().density * 14);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(listener);
        return tv;
    }
}
