/*
 * Holds one process-wide manager whose state is the enabled flag, the new-tip flag, the activity
 * currently carrying the widget, and the widget itself. Callers enable it, then attach and remove
 * it per activity. setNewTipsVisible restyles whatever widget exists, and disabling detaches it at
 * once.
 */
package belvivo.sdk.book_center.view.widget;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating "reservation orders" entry: a small widget attached to the content of whitelisted
 * activities while they are in front (attachToActivity on resume, removeFromActivity on stop). It
 * shows a new-order tip when there are orders waiting, and a tap on it calls the close callback,
 * which opens the book center.
 */
public class BookingDesktopManager {

    public interface CloseCallback {
        void onClose();
    }

    /**
     * init replaces this wholesale, so an instance fetched earlier keeps its old settings.
     */
    private static BookingDesktopManager instance;

    private final Application application;
    private final List<String> whitelist;
    private final CloseCallback closeCallback;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * Starts false, so attachToActivity does nothing until setEnabled(true); enabling alone shows
     * nothing until the next attach.
     */
    private boolean enabled;
    private boolean newTipsVisible;
    private Activity currentActivity;
    private TextView widget;

    private BookingDesktopManager(Application application, List<String> whitelist, CloseCallback closeCallback,
                                  int screenWidth, int screenHeight) {
        this.application = application;
        this.whitelist = whitelist == null ? new ArrayList<String>() : whitelist;
        this.closeCallback = closeCallback;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public static synchronized void init(Application application, List<String> whitelist, CloseCallback closeCallback,
                                         int screenWidth, int screenHeight) {
        instance = new BookingDesktopManager(application, whitelist, closeCallback, screenWidth, screenHeight);
    }

    /**
     * Before init, an instance with no whitelist and no callback stands in, so callers need no check.
     */
    public static synchronized BookingDesktopManager getInstance() {
        if (instance == null) {
            instance = new BookingDesktopManager(null, null, null, 0, 0);
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Detaches from the tracked activity right away; the widget is built anew on the next
        // attach.
        if (!enabled && currentActivity != null) {
            removeFromActivity(currentActivity);
        }
    }

    public boolean isNewTipsVisible() {
        return newTipsVisible;
    }

    public void setNewTipsVisible(boolean visible) {
        this.newTipsVisible = visible;
        updateWidget();
    }

    public String getCurrentActivityName() {
        return currentActivity == null ? "" : currentActivity.getClass().getName();
    }

    public boolean isWidgetShown() {
        // True only while the widget sits in a view tree and is visible; after removal the
        // detached widget object stays in the field.
        return widget != null && widget.getParent() != null && widget.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the widget on a whitelisted activity while the book center is enabled.
     */
    public void attachToActivity(Activity activity) {
        // The whitelist holds fully qualified class names, compared with getClass().getName().
        if (activity == null || !enabled || !whitelist.contains(activity.getClass().getName())) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        // android.R.id.content must be a FrameLayout; any other container leaves the widget
        // unattached.
        if (!(content instanceof FrameLayout)) {
            return;
        }
        // A view can have only one parent, so the widget left on a previous activity is removed
        // before a new one is built.
        if (widget != null && widget.getParent() != null) {
            ((ViewGroup) widget.getParent()).removeView(widget);
        }
        widget = new TextView(activity);
        widget.setTextColor(Color.WHITE);
        widget.setTextSize(12);
        widget.setGravity(Gravity.CENTER);
        // 8dp, rounded down: at density 2.625 this is 21px.
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        widget.setPadding(pad, pad, pad, pad);
        widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeCallback != null) {
                    closeCallback.onClose();
                }
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        ((FrameLayout) content).addView(widget, lp);
        currentActivity = activity;
        // Applies the current tip state, since a freshly made widget has no text or background.
        updateWidget();
    }

    public void removeFromActivity(Activity activity) {
        // Only the activity that last attached may remove the widget. When a newer activity
        // resumes before the old one stops, the old one's stop leaves the new widget and
        // currentActivity in place.
        if (widget != null && widget.getParent() != null && activity == currentActivity) {
            ((ViewGroup) widget.getParent()).removeView(widget);
        }
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    private void updateWidget() {
        if (widget == null) {
            return;
        }
        // The label and colour switch together: with new orders shown, the text gains the
        // new-order part and the background turns from grey to orange.
        widget.setText(newTipsVisible ? "预约单 · 新订单" : "预约单");
        GradientDrawable bg = new GradientDrawable();
        // A 16dp corner radius: at density 3 this is 48px.
        bg.setCornerRadius(widget.getResources().getDisplayMetrics().density * 16);
        bg.setColor(newTipsVisible ? Color.parseColor("#FF5B2A") : Color.parseColor("#4A4A4A"));
        widget.setBackground(bg);
    }
}
