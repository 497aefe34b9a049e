package cn.belvivo.smart_common.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens or closes on an activity, with its height in px,
 * judged from how much of the window's content the keyboard covers.
 */
public class KeyboardHelper {

    public interface KeyboardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final Activity activity;
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean shown;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public void register(final KeyboardListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        unregister();
        rootView = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int screenHeight = rootView.getRootView().getHeight();
                int covered = screenHeight - visible.bottom;
                // More than a sixth of the screen covered counts as the keyboard being up.
                boolean nowShown = covered > screenHeight / 6;
                if (nowShown != shown) {
                    shown = nowShown;
                    listener.onKeyboardChange(nowShown, nowShown ? covered : 0);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unregister() {
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = null;
    }
}
