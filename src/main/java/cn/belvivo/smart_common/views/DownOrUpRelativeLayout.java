/*
 * A RelativeLayout that reports press and release to two optional listeners. dispatchTouchEvent
 * tells DispatchTouchListener about each DOWN and UP before passing the event on to the children.
 * onTouchEvent tells TouchListener and always returns true. Both compare getAction() exactly
 * against ACTION_DOWN and ACTION_UP, so MOVE, CANCEL and other actions trigger no callback.
 */
package cn.belvivo.smart_common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DownOrUpRelativeLayout extends RelativeLayout {
    public DownOrUpRelativeLayout(Context context) {
        super(context);
        initView(context);
    }

    public DownOrUpRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DownOrUpRelativeLayout(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
    }

    public interface TouchListener {
        void onDown();

        void onUp();
    }
    
    public interface DispatchTouchListener {
        void onDown();

        void onUp();
    }
    
    TouchListener touchListener;
    DispatchTouchListener dispatchTouchListener;
    public TouchListener getmOnTouchListener() {
        return touchListener;
    }

    public void setmOnTouchListener(TouchListener mOnTouchListener) {
        this.touchListener = mOnTouchListener;
    }
    public DispatchTouchListener getOnDispatchTouchListener() {
        return dispatchTouchListener;
    }

    public void setOnDispatchTouchListener(DispatchTouchListener mOnTouchListener) {
        this.dispatchTouchListener = mOnTouchListener;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (dispatchTouchListener != null) {
                	dispatchTouchListener.onDown();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dispatchTouchListener != null) {
                    dispatchTouchListener.onUp();
                }
                break;
        }
        // The listener calls do not consume the event; normal dispatch to children and to
        // onTouchEvent continues unchanged.
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {// 可以接受事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onDown();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onUp();
                }
                break;
        }
        // Returning true claims the gesture even when no listener is set. Once a DOWN reaches this
        // method, the layout receives the rest of that gesture, including its UP.
        return true;
    }
}
