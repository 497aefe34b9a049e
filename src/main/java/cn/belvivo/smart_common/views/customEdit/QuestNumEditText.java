/*
 * Multi-line text box with a character counter, inflated from a layout into this RelativeLayout.
 * setCountMode should come before applyLimit (or build), because the initial counter text is
 * chosen from the mode at that moment. applyLimit installs the length filter and the watcher. On
 * each change the watcher trims overflow, refreshes the counter and reports the length. The touch
 * listener set in the constructor lets the inner EditText scroll its own text when the text is
 * taller than its box, instead of the parent taking the gesture.
 */
package cn.belvivo.smart_common.views.customEdit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvivo.smart_common.R;

/**
 * 可配置多行文本输入框
 */

public class QuestNumEditText extends RelativeLayout {

    private EditText editText;
    private TextView countView;
    //字数统计模式
    private String countMode = "Singular";
    private OnCountChangedListener textListener;

    public QuestNumEditText setCountMode(String countMode) {
        this.countMode = countMode;
        return this;
    }

    //最大字数
    private int maxCount = 300;

    public QuestNumEditText(Context context) {
        this(context, null);
    }

    /**
     * Adds 1 for every char, whether it is at most 255 or not, so the result equals s.length();
     * for example "ab中" gives 3. The double sum is rounded back to a long.
     */
    public static long countChars(CharSequence s) {
        double count = 0d;
        for(int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if(c <= 255) {
                count += 1;
            } else {
                count += 1;
            }
        }
        return Math.round(count);
    }

    private long getInputCount() {
        return countChars(editText.getText().toString());
    }

    /**
     * With maxCount 300 and 12 chars, Singular shows "288". Percentage's expression reduces to the
     * count itself and shows "12/300".
     */
    private void refreshCount() {
        if (countMode.equals("Singular")) {
            //单数
            countView.setText(String.valueOf(maxCount - getInputCount()));
        } else if (countMode.equals("Percentage")) {
            //分数
            countView.setText((maxCount - (maxCount - getInputCount())) + "/" + String.valueOf(maxCount));
        }
    }

    /**
     * scrollRange is the text layout height minus the visible content area. A 500 px layout in a
     * 300 px view with 20 px top and bottom padding gives 500 - 260 = 240. When the text fits, the
     * range is zero or negative, and a negative range with scrollY 0 returns false. getLayout() is
     * read directly, so this runs only after the EditText is laid out.
     */
    public boolean canScroll() {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        } else {
            return (scrollY > 0 || scrollY < scrollRange - 1);
        }
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public QuestNumEditText setEditHeight(int height) {
        editText.setHeight(height);
        return this;
    }

    public QuestNumEditText applyLimit() {
        if (countMode.equals("Singular")) {
            //单数
            countView.setText(String.valueOf(maxCount));
        } else if (countMode.equals("Percentage")) {
            //分数
            countView.setText("0" + "/" + String.valueOf(maxCount));
        }

        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        editText.addTextChangedListener(textWatcher);
        return this;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reports the raw length rather than countChars, and nothing is reported until a
            // listener is set.
            if (s != null && textListener != null) {
                textListener.onCountChanged(s.length());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // The watcher is detached while deleting so that each s.delete does not re-enter
            // afterTextChanged; it is reattached after the loop.
            editText.removeTextChangedListener(textWatcher);

            // Each pass deletes the char before the cursor and moves the cursor back. If the text
            // reaches 302 chars with the cursor at the end, two passes delete the last two chars.
            while (countChars(s.toString()) > maxCount) {
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            editText.addTextChangedListener(textWatcher);
            refreshCount();
        }
    };

    public void setTextChangedListener(OnCountChangedListener textListener) {
        this.textListener = textListener;
    }

    /** Count listener in the form callers name it. */
    public void setTextChangedListener(final OnTextChangedListener listener) {
        setTextChangedListener(listener == null ? null : new OnCountChangedListener() {
            @Override
            public void onCountChanged(int count) {
                listener.onTextChanged(count);
            }
        });
    }

    /** Same as applyLimit. */
    public QuestNumEditText build() {
        return applyLimit();
    }

    public QuestNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.quest_num_edittext, this, true);
        editText = (EditText) view.findViewById(R.id.etContent);
        countView = (TextView) view.findViewById(R.id.tvNum);

        //添加滚动事件获取父控控件事件
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the text can scroll, the parent is asked not to intercept, so drags scroll
                // the text; on ACTION_UP interception is allowed again. Returning false keeps the
                // EditText's own touch handling.
                if (canScroll()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 文本变化监听
     */
    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

    public interface OnTextChangedListener {
        void onTextChanged(int count);
    }
}
