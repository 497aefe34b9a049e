/*
 * Wraps an evaluation text box limited to 100 characters, with a "n/100" counter. The box is one
 * line tall while empty and unfocused, and five lines otherwise. Text changes and focus changes
 * both recompute the height. setData binds a message's text, disables editing after submission and
 * attaches the focus listener. Until the first setData, focus changes do not resize the box or
 * show the keyboard.
 */
package com.belvivo.im.imui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.track.UXTrack;

import com.belvivo.im.R;
import com.belvivo.im.imui.bean.HumanEvaluateMessageData;

public class HumanEvaluateEditText extends FrameLayout {
    private static final int MAX_LINE = 5;
    private EditText mEtEvaluate;
    private TextView mTvEvaluateCount;

    private OnEvaluateStateChangeListener mOnEvaluateStateChangeListener;

    public HumanEvaluateEditText(@NonNull Context context) {
        super(context);
        init();
    }

    public HumanEvaluateEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HumanEvaluateEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.im_layout_human_bad_evaluate, this, true);
        mEtEvaluate = findViewById(R.id.et_evaluate);
        mEtEvaluate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        mEtEvaluate.addTextChangedListener(mTextWatcher);
        mEtEvaluate.setTag(mTextWatcher);
        mEtEvaluate.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the text fits in MAX_LINE lines, the parent may intercept touches as
                // usual. Once the text is longer, the parent is told not to intercept from down
                // until up, so drags scroll the text. Returning false keeps the EditText's own
                // touch handling.
                if (mEtEvaluate.getLineCount() <= MAX_LINE) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        mTvEvaluateCount = findViewById(R.id.tv_evaluate_count);
        // Sets the starting counter and height. No listener can be set yet inside the constructor,
        // so neither call notifies one.
        onTextChanged();
        onFocusChanged();
    }

    private void onFocusChanged() {
        textHeightChanged();
        if (mEtEvaluate.hasFocus()) {
            // Runs again on every setData, so a focused box records the event and asks for the
            // keyboard each time it is rebound.
            UXTrack.trackEvent("E052201");
            mEtEvaluate.setHintTextColor(Color.parseColor("#d0d0d2"));
            KeyboardUtil.showKeyboard(mEtEvaluate);
            if (mOnEvaluateStateChangeListener != null) {
                mOnEvaluateStateChangeListener.onKeyBoardShow();
            }
        } else {
            mEtEvaluate.setHintTextColor(Color.parseColor("#c6c6cc"));
        }
    }

    private void onTextChanged() {
        // The LengthFilter from init also applies to text set by setData, so the count stays at
        // 100 or below.
        mTvEvaluateCount.setText(mEtEvaluate.getText().length() + "/100");
        textHeightChanged();
        if (mOnEvaluateStateChangeListener != null) {
            mOnEvaluateStateChangeListener.onEvaluateChanged(mEtEvaluate.getText().toString());
        }
    }

    private void textHeightChanged() {
        boolean isBigHeight = false;
        // For example, a focused empty box gets 5 lines and 24dp bottom padding, while an
        // unfocused empty box gets 1 line and 12dp.
        if (mEtEvaluate.hasFocus() || !TextUtils.isEmpty(mEtEvaluate.getText())) {
            isBigHeight = true;
        }
        mEtEvaluate.setLines(isBigHeight ? MAX_LINE : 1);
        mEtEvaluate.setPadding(SizeUtil.dpToPx(12), SizeUtil.dpToPx(12), SizeUtil.dpToPx(12), SizeUtil.dpToPx((isBigHeight ? 24 : 12)));
    }

    public String getText() {
        return mEtEvaluate.getText().toString();
    }

    public void setData(HumanEvaluateMessageData data) {
        mEtEvaluate.setEnabled(!data.isClickSubmit());
        // The tag holds the watcher added by init or the previous setData, so rebinding removes it
        // before adding again.
        if (mEtEvaluate.getTag() instanceof TextWatcher) {
            mEtEvaluate.removeTextChangedListener((TextWatcher) mEtEvaluate.getTag());
        }
        mEtEvaluate.addTextChangedListener(mTextWatcher);
        mEtEvaluate.setTag(mTextWatcher);
        mEtEvaluate.setOnFocusChangeListener(mOnFocusChangeListener);
        // setText goes through the watcher that was just added again, so the counter, height and
        // listener update before the focus state is applied.
        mEtEvaluate.setText(data.getEvaluateStr());
        onFocusChanged();
    }

    /**
     * Field initializers run after super() and before init(), so init can already register this
     * watcher.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            HumanEvaluateEditText.this.onTextChanged();
        }
    };

    private final OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            onFocusChanged();
        }
    };


    /**
     * Replaces any earlier listener. Passing null stops notifications, since every call site
     * checks for null.
     */
    public void setOnTextChangedListener(OnEvaluateStateChangeListener onEvaluateStateChangeListener) {
        mOnEvaluateStateChangeListener = onEvaluateStateChangeListener;
    }

    public interface OnEvaluateStateChangeListener {
        void onEvaluateChanged(String evaluateStr);

        void onKeyBoardShow();
    }

}
