/*
 * An EditText whose constructors each turn off long-click, so a long press does not start the
 * long-press handling, such as text selection.
 */
package cn.belvivo.smart_common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 禁止长按的EditText
 */
@SuppressLint("AppCompatCustomView")
public class LimitEditText extends EditText {
    public LimitEditText(Context context) {
        super(context);
        setLongClickable(false);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(false);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLongClickable(false);
    }
}
