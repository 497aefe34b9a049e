/*
 * Shrinks a text view's font until the whole text, measured on one line, fits the usable width.
 * onLayout fixes that width once and then calls fitTextSize after every layout pass. fitTextSize
 * measures with a copy of the paint and applies the final size in pixels.
 */
package cn.belvivo.smart_common.views;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoSizeTextView extends AppCompatTextView {
    // 可用显示区域宽度
    private int maxWidth;
    // 额外占用宽度
    private int extraWidth=0;

    private void fitTextSize() {
        // 空文本不进行适配
        if (getText() == null
                || TextUtils.isEmpty(getText().toString())) {
            return;
        }

        // 可用显示区域宽度为0 不进行适配
        if (maxWidth == 0) {
            return;
        }

        float textSize;
        // Measuring on a copy leaves the view's own paint untouched until setTextSize applies the
        // chosen size.
        TextPaint desiredTextPaint = new TextPaint(getPaint());
        textSize = desiredTextPaint.getTextSize();
        // Steps down one pixel per pass; for example, text measuring 120 px at size 40 with
        // maxWidth 100 keeps shrinking until its measured width is 100 or less.
        while (desiredTextPaint.measureText(getText().toString()) > maxWidth) {
            desiredTextPaint.setTextSize(--textSize);
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, desiredTextPaint.getTextSize());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // maxWidth is taken once, from the first layout that leaves a positive usable width.
        // extraWidth is 0 unless changed.
        if(maxWidth==0) {
            maxWidth = Math.max(0, getWidth() - extraWidth -getPaddingLeft() - getPaddingRight());
        }
        fitTextSize();
    }


    public AutoSizeTextView(Context context) {
        super(context);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
