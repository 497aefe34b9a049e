/*
 * Shows a four-digit code as a row of 44dp square cells, backed by a 1×1 px transparent numeric
 * EditText that actually receives the keystrokes. Every edit flows through afterTextChanged: the
 * cells are redrawn from the input's text, then the listener gets onTextChanged and, when the
 * length reaches four, onInputFinish. Tapping the row focuses the hidden input and asks for the
 * soft keyboard. The input's text is the only stored password; the cells just mirror it.
 */
package cn.belvivo.smart_common.views.GridPasswordView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.SizeUtil;

import cn.belvivo.smart_common.views.GridPasswordView.imebugfixer.ImeDelBugFixedEditText;

/**
 * Row of digit cells for a short code (4 digits). Typing goes to a hidden input; each cell shows
 * one digit (or a dot when the password is hidden). The listener hears every change and when all
 * cells are filled.
 */
public class GridPasswordView extends LinearLayout {

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    /**
     * Sets the cell count, the input's length filter and the finish check at once, so changing it
     * changes all three together.
     */
    private static final int PASSWORD_LENGTH = 4;
    private static final String HIDDEN_CHAR = "●";

    private final TextView[] cells = new TextView[PASSWORD_LENGTH];
    private ImeDelBugFixedEditText input;
    private boolean passwordVisible;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int cellSize = SizeUtil.dpToPx(44, context);
        int margin = SizeUtil.dpToPx(6, context);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(22);
            cell.setTextColor(Color.parseColor("#333333"));
            cell.setBackgroundColor(Color.parseColor("#F2F2F2"));
            LayoutParams lp = new LayoutParams(cellSize, cellSize);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            addView(cell, lp);
            cells[i] = cell;
        }
        input = new ImeDelBugFixedEditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps the text at four characters, so a fifth typed digit is dropped.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        input.setCursorVisible(false);
        input.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and background plus the 1×1 size keep the real input invisible while it
        // can still take focus and keys.
        input.setTextColor(Color.TRANSPARENT);
        addView(input, new LayoutParams(1, 1));
        input.setDelKeyEventListener(new ImeDelBugFixedEditText.DelKeyListener() {
            @Override
            public void onDelPressed() {
                // Removes one digit per delete press, e.g. "123" becomes "12"; the text change
                // then refreshes the cells like any other edit.
                Editable text = input.getText();
                if (text != null && text.length() > 0) {
                    text.delete(text.length() - 1, text.length());
                }
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCells();
                String psw = getPassWord();
                if (listener != null) {
                    listener.onTextChanged(psw);
                    // Fires on every change that leaves four characters, including setPassword
                    // with four digits, and again after a digit is deleted and retyped.
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.requestFocus();
                // The keyboard may be shown only once the hidden input has focus, so requestFocus
                // comes first.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, 0);
                }
            }
        });
    }

    /**
     * Cells past the text length are cleared, so going from "123" to "12" empties the third cell;
     * filled cells show the digit or "●".
     */
    private void refreshCells() {
        String psw = getPassWord();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i < psw.length()) {
                cells[i].setText(passwordVisible ? String.valueOf(psw.charAt(i)) : HIDDEN_CHAR);
            } else {
                cells[i].setText("");
            }
        }
    }

    public String getPassWord() {
        return input.getText() == null ? "" : input.getText().toString();
    }

    /**
     * Goes through the same filter and watcher as typing, so listener callbacks fire and longer
     * text is cut to its first four characters.
     */
    public void setPassword(String password) {
        input.setText(password == null ? "" : password);
    }

    /**
     * Also reaches the listener, as onTextChanged("").
     */
    public void clearPassword() {
        input.setText("");
    }

    /** true shows the digits, false shows dots. */
    public void setPasswordVisibility(boolean visible) {
        // Redraws at once without touching the text or calling the listener.
        passwordVisible = visible;
        refreshCells();
    }

    public void setPasswordBold(boolean bold) {
        for (TextView cell : cells) {
            cell.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }
}
