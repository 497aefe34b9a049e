/*
 * SeekBar whose onTouchEvent always returns false without calling the superclass, so touches
 * neither move the thumb nor get consumed; progress changes only from code such as setProgress.
 */
package cn.belvivo.smart_common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Progress bar in seek-bar style that the user can't drag: only setProgress moves it.
 */
@SuppressLint("AppCompatCustomView")
public class NotTouchSeekBar extends SeekBar {

    public NotTouchSeekBar(Context context) {
        super(context);
    }

    public NotTouchSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotTouchSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false leaves the touch unconsumed, so a parent can still handle it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
