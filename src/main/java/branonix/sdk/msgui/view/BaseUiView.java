/*
 * Base card view for popup messages: it draws a rounded white background, stores the current
 * MsgData and leaves drawing it to the subclass's onBind. Touch handling turns gestures into
 * EventBus posts. It pauses the dismiss timer on touch down, resumes it on release or cancel, and
 * reports a tap or an upward swipe as a DismissUiViewEvent. onInterceptTouchEvent covers touches
 * that start on child views and onTouchEvent covers those the card handles itself; both share
 * downY and moved.
 */
package branonix.sdk.msgui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import branonix.sdk.msgui.bean.MsgData;
import branonix.sdk.msgui.event.DismissUiViewEvent;
import branonix.sdk.msgui.event.RemoveHandlerCallBackEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 弹窗卡片: 点击 -> DismissUiViewEvent(1), 向上划走 -> DismissUiViewEvent(2);
 * 手指按下时暂停计时, 抬起后重新计时
 */
public abstract class BaseUiView extends FrameLayout {

    private MsgData msgData;
    private float downY;
    private boolean moved;
    /**
     * A fixed 12dp distance in pixels, for example 36px at density 3, rather than the platform's
     * own touch slop.
     */
    private final int touchSlop;

    public BaseUiView(Context context) {
        super(context);
        touchSlop = dp(12);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        setBackground(bg);
        setPadding(dp(12), dp(10), dp(12), dp(10));
    }

    /** 展示一条新消息 */
    public void bindMsgData(MsgData data) {
        this.msgData = data;
        onBind(data);
    }

    /** 在正在展示的卡片中滚动更新为新消息 */
    public void rollMsgData(MsgData data) {
        // Does the same as bindMsgData, so onBind must reset every view it touches, or state from
        // the previous message would remain.
        this.msgData = data;
        onBind(data);
    }

    public MsgData getMsgData() {
        return msgData;
    }

    /** 为 true 时不再把新消息滚动到这张卡片里 */
    public boolean isRollRefreshLocked() {
        return false;
    }

    protected abstract void onBind(MsgData data);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            moved = false;
            EventBus.getDefault().post(new RemoveHandlerCallBackEvent(false));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY - ev.getRawY() > touchSlop) {
            moved = true;
            return true;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            EventBus.getDefault().post(new RemoveHandlerCallBackEvent(true));
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                moved = false;
                EventBus.getDefault().post(new RemoveHandlerCallBackEvent(false));
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getRawY() - downY) > touchSlop) {
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // At density 3, a touch going down at 500px and up at 450px gives 50 > 36, which
                // is a swipe; a drag that ends below its start only resumes the timer.
                if (moved && downY - event.getRawY() > touchSlop) {
                    EventBus.getDefault().post(new DismissUiViewEvent(msgData, DismissUiViewEvent.TYPE_SWIPE));
                } else if (!moved) {
                    EventBus.getDefault().post(new DismissUiViewEvent(msgData, DismissUiViewEvent.TYPE_CLICK));
                } else {
                    EventBus.getDefault().post(new RemoveHandlerCallBackEvent(true));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                EventBus.getDefault().post(new RemoveHandlerCallBackEvent(true));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    protected int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
