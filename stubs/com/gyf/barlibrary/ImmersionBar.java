// Stand-in for the ImmersionBar status-bar library (com.gyf.barlibrary; not served): sets the status
// bar colour, light/dark icons and fitsSystemWindows of the window with plain Window/View calls, and
// watches the window height for the soft keyboard. Only the members the app calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings from the chained setters wait in one shared instance per window key until init()
 * applies them to the window and its decor view. destroy() removes the layout listener and that
 * instance, so a later with() for the same key starts from a fresh instance.
 */
public class ImmersionBar {

    /** One bar per activity (or activity+dialog), as the library keeps it, so destroy() finds it. */
    private static final Map<String, ImmersionBar> BARS = new HashMap<>();

    private final Activity activity;
    private final Window window;
    private final String key;

    private boolean darkFont;
    private boolean fits;
    private int fitsColorRes;
    private boolean fitsColorSet;
    private Integer statusBarColor;
    private boolean keyboardEnable;
    private OnKeyboardListener keyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean keyboardShown;

    private ImmersionBar(Activity activity, Window window, String key) {
        this.activity = activity;
        this.window = window;
        this.key = key;
    }

    public static ImmersionBar with(Activity activity) {
        String key = activity.getClass().getName() + "@" + System.identityHashCode(activity);
        return of(activity, activity.getWindow(), key);
    }

    public static ImmersionBar with(Activity activity, Dialog dialog) {
        String key = activity.getClass().getName() + "@" + System.identityHashCode(activity)
                + "#" + System.identityHashCode(dialog);
        return of(activity, dialog.getWindow(), key);
    }

    private static synchronized ImmersionBar of(Activity activity, Window window, String key) {
        ImmersionBar bar = BARS.get(key);
        if (bar == null) {
            bar = new ImmersionBar(activity, window, key);
            BARS.put(key, bar);
        }
        return bar;
    }

    /** Dark status-bar icons need API 23 (light status bar flag). */
    public static boolean isSupportStatusBarDarkFont() {
        // Only the API level counts here, whereas the library also reports support on MIUI 6 and
        // Flyme 4 or later below API 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        this.darkFont = dark;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits, int colorRes) {
        this.fits = fits;
        this.fitsColorRes = colorRes;
        this.fitsColorSet = true;
        return this;
    }

    public ImmersionBar statusBarColorInt(int color) {
        this.statusBarColor = color;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        this.keyboardListener = listener;
        return this;
    }

    public void init() {
        if (window == null) {
            return;
        }
        int color = Color.TRANSPARENT;
        if (statusBarColor != null) {
            color = statusBarColor;
        } else if (fits && fitsColorSet) {
            color = activity.getResources().getColor(fitsColorRes);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (!fits) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkFont && isSupportStatusBarDarkFont()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);

        View content = decor.findViewById(android.R.id.content);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            ((ViewGroup) content).getChildAt(0).setFitsSystemWindows(fits);
        }

        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if ((keyboardEnable || keyboardListener != null) && layoutListener == null) {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkKeyboard();
                }
            };
            decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void checkKeyboard() {
        View decor = window.getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int total = decor.getRootView().getHeight();
        int keyboardHeight = total - visible.bottom;
        // A change of more than a fifth of the window height is the soft keyboard, not a bar.
        boolean shown = total > 0 && keyboardHeight > total / 5;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardChange(shown, shown ? keyboardHeight : 0);
            }
        }
    }

    public void destroy() {
        if (layoutListener != null && window != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        keyboardListener = null;
        synchronized (ImmersionBar.class) {
            BARS.remove(key);
        }
    }
}
