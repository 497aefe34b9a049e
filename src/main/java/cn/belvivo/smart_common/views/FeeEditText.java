/*
 * An amount input made of an EditText and a unit label, both inflated from one layout. It starts
 * locked: setFeeEnabled(false) disables the EditText, and onInterceptTouchEvent then takes every
 * touch so the children get none. A focus listener gives the text and the unit the same color. A
 * TextWatcher rewrites the input after each change: it caps integer digits at three and decimals
 * at two, adds a zero before a leading dot, and reduces any input that starts with 0 but not "0."
 * to just "0".
 */
package cn.belvivo.smart_common.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.belvivo.smart_common.R;

/**
 * 带单位的输入框，目前只支持人民币单位
 */
public class FeeEditText extends FrameLayout {
    private EditText editText;
    private TextView unitText;
    private boolean feeLocked;

    public FeeEditText(Context context) {
        this(context, null);
    }

    public FeeEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeeEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two-argument inflate attaches the layout to this view, so the findViewById calls
        // below find its children.
        LayoutInflater.from(context).inflate(R.layout.common_layout_other_fee,this);

        editText = (EditText) findViewById(R.id.et_fee);
        unitText = (TextView) findViewById(R.id.tv_yuan);

        initListeners();
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    /**
     * 获取当前输入内容
     */
    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, touches are intercepted and routed to this layout's own onTouchEvent, so
        // the EditText never receives them.
        if (feeLocked) return true;
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置是否支持修改费用，没有焦点样式为灰色
     *
     * @param feeEnable 是否支持
     */
    public void setFeeEnabled(boolean feeEnable) {
        editText.setEnabled(feeEnable);
        feeLocked = !feeEnable;
    }

    private void initListeners() {
        setFeeEnabled(false);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only an unfocused, empty field gets vip_black_nine; a focused or non-empty field
                // gets vip_black_three.
                int textColor = 0;
                if (!hasFocus) {
                    if (TextUtils.isEmpty(editText.getText())) {
                        textColor = ContextCompat.getColor(getContext(), R.color.vip_black_nine);
                    } else {
                        textColor = ContextCompat.getColor(getContext(), R.color.vip_black_three);
                    }
                } else {
                    textColor = ContextCompat.getColor(getContext(), R.color.vip_black_three);
                }
                unitText.setTextColor(textColor);
                editText.setTextColor(textColor);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each setText below re-enters this watcher with the rewritten text before the
                // current call goes on with its own newStr.
                String newStr=s.toString();
                // Without a dot, the input is cut to its first three characters; for example,
                // "1234" becomes "123".
                if(!newStr.toString().contains(".")&&newStr.length()>3){
                    newStr=newStr.toString().subSequence(0, 3).toString();
                    editText.setText(newStr);
                    editText.setSelection(newStr.length());
                }
                if(newStr.toString().contains(".")){
                    // With a dot, integer digits past the third are removed. For example, "1234.5" becomes
                    // "123.5".
                    if(newStr.substring(0,newStr.indexOf(".")).length()>3){
                        newStr=newStr.toString().subSequence(0, 3).toString()+newStr.substring(newStr.indexOf("."));
                        editText.setText(newStr);
                        editText.setSelection(newStr.length());
                    }
                }

                if(newStr.toString().contains(".")){
                    // More than two characters after the dot are cut; "12.345" has three, so it
                    // becomes "12.34".
                    if(newStr.length()-1-newStr.toString().indexOf(".")>2){
                        newStr = newStr.toString().subSequence(0,
                                newStr.toString().indexOf(".") + 3).toString();
                        editText.setText(newStr);
                        editText.setSelection(newStr.length());
                    }
                }

                // A lone "." becomes "0.", with the cursor placed after the dot.
                if(newStr.toString().trim().substring(0).equals(".")){
                    newStr="0"+newStr;
                    editText.setText(newStr);
                    editText.setSelection(2);
                }

                // Also handles dot-led input such as ".5", which becomes "0.5"; selection 2 puts
                // the cursor just after the dot.
                if(newStr.startsWith(".")){
                    newStr="0"+newStr;
                    editText.setText(newStr);
                    editText.setSelection(2);
                }

                if(newStr.toString().startsWith("0")
                        &&newStr.toString().trim().length()>1){
                    // This checks the second character: "05" is reset to "0", while "0.5" passes
                    // unchanged.
                    if(!newStr.toString().substring(1, 2).equals(".")){
                        editText.setText(newStr.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }

            }
        });
    }

    /**
     * Programmatic values pass through the same TextWatcher, so they are trimmed by the same
     * rules, even while the field is locked.
     */
    public void setText(String text) {
        editText.setText(text);
    }
}
