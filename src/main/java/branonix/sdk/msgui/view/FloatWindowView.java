/*
 * Hosts one BaseUiView in a system overlay window anchored to the top of the screen. setUiView
 * swaps the card inside, show adds this view to the WindowManager once, and dismiss removes it.
 * The added flag keeps repeated show or dismiss calls from touching the window twice.
 */
package branonix.sdk.msgui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import branonix.sdk.msgui.util.MsgUiLog;

/**
 * 悬浮窗容器 (需要悬浮窗权限): 放入一张消息卡片, 显示在屏幕顶部
 */
public abstract class FloatWindowView extends FrameLayout {

    private final WindowManager windowManager;
    private boolean added;

    public FloatWindowView(Context context) {
        // Built on the application context when one is available, so the overlay does not hold an
        // Activity.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void setUiView(BaseUiView view) {
        removeAllViews();
        if (view != null) {
            // A view may have only one parent, so the card is first detached from any previous
            // container; otherwise addView would throw.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void show() {
        if (added || windowManager == null) {
            return;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.RGBA_8888;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP;
        // Not focusable leaves keyboard and key events with the app beneath, and not touch modal
        // passes touches outside the card through to it.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        try {
            windowManager.addView(this, lp);
            added = true;
        } catch (RuntimeException e) {
            MsgUiLog.error("FloatWindowView", "show failed: " + e);
        }
    }

    public void dismiss() {
        if (!added || windowManager == null) {
            return;
        }
        try {
            windowManager.removeViewImmediate(this);
        } catch (RuntimeException e) {
            MsgUiLog.error("FloatWindowView", "dismiss failed: " + e);
        }
        added = false;
    }

    public boolean isShowing() {
        return added;
    }
}
