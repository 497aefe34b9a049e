/*
 * Six-digit code entry drawn as a row of boxes. One EditText with a transparent background and
 * text lies over the boxes and takes the taps and typing. After each change, afterTextChanged
 * copies the digits into the boxes one per box. It then calls onCodeComplete when all six are
 * present, and onCodeIncomplete for any shorter text, including each digit typed before the sixth.
 */
package cn.belvivo.smart_home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of digit boxes for a 6-digit code (withdrawal password, SMS code). Digits typed go into one
 * hidden field and are shown one per box; the listener hears when all boxes are filled and when a
 * filled code loses a digit again.
 */
public class VerificationCodeInput extends FrameLayout {

    /**
     * Sets both the number of boxes and the length filter, so changing it keeps the two in step.
     */
    private static final int CODE_LENGTH = 6;

    private final LinearLayout boxes;
    private final EditText input;
    private OnCodeCompleteListener listener;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#12131A"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setBackgroundColor(Color.parseColor("#F2F3F5"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // 4 dp on each side of every box, converted to pixels for the current screen density.
            lp.leftMargin = lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            boxes.addView(box, lp);
        }
        // The boxes are added first so the EditText added later lies on top and receives touches.
        addView(boxes, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input at six characters, so the text never outruns the boxes.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setCursorVisible(false);
        input.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and background hide the real field; only the boxes show the digits.
        input.setTextColor(Color.TRANSPARENT);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                showCode(code);
                // The boxes update even with no listener set.
                if (listener == null) {
                    return;
                }
                // Fires on every change that leaves six digits, so editing one digit of a full
                // code reports completion again.
                if (code.length() == CODE_LENGTH) {
                    listener.onCodeComplete(code);
                } else {
                    listener.onCodeIncomplete();
                }
            }
        });
        addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Box i shows the i-th character, and boxes past the code's length are blanked; for "123" the
     * last three boxes are empty.
     */
    private void showCode(String code) {
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((TextView) boxes.getChildAt(i)).setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    public void setOnCompleteListener(OnCodeCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the boxes; the listener hears onCodeIncomplete.
     */
    public void clearInput() {
        // Goes through the text watcher, so the boxes are blanked the same way as when typing.
        input.setText("");
    }

    public void clearCode() {
        clearInput();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The hidden field has to be disabled too, since it takes the input rather than this
        // container.
        input.setEnabled(enabled);
    }

    public void showKeyboard() {
        // Focus has to be on the hidden field before the keyboard is asked for, so that typed
        // digits reach it.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public interface OnCodeCompleteListener {
        void onCodeComplete(String code);

        void onCodeIncomplete();
    }
}
