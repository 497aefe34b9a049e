/*
 * Shows a full-screen dialog where the user types a quick reply, with a live "length/max" counter
 * whose max comes from an integer resource. Tapping OK trims the text: empty input shows a toast,
 * and non-empty input goes to the registered DialogListener while the dialog stays open. While
 * that input is handled, the caller can swap the OK button for a spinner with startLoading and
 * stopLoading. show() attaches the text watcher and opens the keyboard; dismiss() hides the
 * keyboard, detaches the watcher and resets the spinner. Every dismissal posts a
 * QuickDialogCloseEvent on the default EventBus.
 */
package com.belvivo.im.imui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvivo.im.R;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.imui.event.QuickDialogCloseEvent;
import com.belvivo.im.imui.util.LocaleUtil;
import com.belvivo.im.imui.util.UiThread;
import com.belvivo.im.imui.view.ImLoadingView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

public class AddQuickReplyDialog extends Dialog implements View.OnClickListener, TextWatcher {
    private TextView tv_title;
    private EditText mContent;
    private TextView mTvCount;
    /**
     * Receives the trimmed, non-empty text from OK; while it is null, OK with valid text does
     * nothing visible.
     */
    private DialogListener mDialogListener;
    private ImLoadingView mLoading;
    private TextView mTvRight;
    public static final String TAG = "AddQuickDialog";

    public AddQuickReplyDialog(@NonNull Context context) {
        super(context, R.style.im_full_screen_dialog);
        setContentView(R.layout.sdk_im_add_quick_reply_dialog_default);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mContent = (EditText) findViewById(R.id.et_content);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        // File.separator is "/" on Android, so the counter reads "0/" followed by the configured
        // maximum.
        mTvCount.setText("0" + File.separator + mContent.getResources().getInteger(R.integer.im_quick_max));
        TextView tvLeft = (TextView) findViewById(R.id.tv_cancle);
        tvLeft.setOnClickListener(this);

        mLoading = findViewById(R.id.mLoading);
        mTvRight = (TextView) findViewById(R.id.tv_ok);
        mTvRight.setOnClickListener(this);

        tv_title.setText(LocaleUtil.getLocalContext(getContext()).getString(R.string.sdk_im_please_input_you_want_set_quick_reply));
        mTvRight.setText(LocaleUtil.getLocalContext(getContext()).getString(R.string.sdk_im_ok));
        tvLeft.setText(LocaleUtil.getLocalContext(getContext()).getString(R.string.cancel_conversation));
        // Fires on every dismissal, whether from cancel, dismiss(boolean) or the dialog's own
        // close, so listeners get one close event per dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new QuickDialogCloseEvent());
            }
        });
    }

    private void showSoftInput() {
        // The keyboard request for the content field runs 30 ms later through UiThread, not
        // synchronously inside show().
        UiThread.runUIDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(mContent);
            }
        }, 30);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count uses the raw length, including leading and trailing spaces, while OK trims;
        // e.g. "  hi " shows 5 but submits "hi".
        int len = 0;
        if (!TextUtils.isEmpty(s)) {
            len = s.length();
        }
        mTvCount.setText(len + File.separator + mContent.getResources().getInteger(R.integer.im_quick_max));
    }

    /**
     * true clears the draft before closing, so the next show starts empty; false keeps the typed
     * text. The clear runs while the watcher is still attached, so the counter also drops to 0
     * before dismiss() removes the watcher.
     */
    public void dismiss(boolean isRefresh) {
        ImLogger.logInfoTagged(TAG, "dismiss(" + isRefresh + ")");
        if (isRefresh) {
            mContent.setText("");
        }

        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancle) {
            dismiss(false);
        } else if (v.getId() == R.id.tv_ok) {
            // Whitespace-only input trims to "" and is treated like empty input, so it triggers
            // the toast instead of the listener.
            String str = mContent.getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                ImToast.showToast(LocaleUtil.getLocalContext(getContext()).getString(R.string.im_always));
            } else {
                // The dialog is not closed here; the listener or its caller must call dismiss, for
                // example dismiss(true) after a successful save.
                if (mDialogListener != null) {
                    mDialogListener.ok(str);
                }
            }

        }
    }

    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    @Override
    public void show() {
        super.show();
        // Full width and content height are applied after super.show(), once the window exists.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // The counter resets to "0/max" on every show.
        mTvCount.setText("0" + File.separator + mContent.getResources().getInteger(R.integer.im_quick_max));
        if (mContent != null) {
            // Registered here and removed in dismiss(), so the counter updates only while the
            // dialog is open.
            mContent.addTextChangedListener(this);
        }
        showSoftInput();
    }

    /**
     * INVISIBLE keeps the OK button's space in the layout, so the spinner replaces it without
     * shifting the toolbar; stopLoading reverses both views.
     */
    public void startLoading() {
        mTvRight.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.VISIBLE);
        mLoading.start();
    }

    public void stopLoading() {
        mTvRight.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.INVISIBLE);
        mLoading.stop();
    }


    @Override
    public void dismiss() {
        // Order: hide the keyboard, detach the watcher, restore OK and stop the spinner so the
        // next show starts clean, then super.dismiss(), which triggers the close event.
        KeyboardUtil.hideKeyboard(mContent);
        if (mContent != null) {
            mContent.removeTextChangedListener(this);
        }
        mTvRight.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.INVISIBLE);
        mLoading.stop();
        super.dismiss();
    }

    public interface DialogListener {
        void ok(String strQuickReply);
    }
}
