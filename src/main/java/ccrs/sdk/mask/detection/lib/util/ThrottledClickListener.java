package ccrs.sdk.mask.detection.lib.util;

import android.os.SystemClock;
import android.view.View;

/** Passes on a click only when the last one passed on is at least the interval ago. */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private final long intervalMillis;
    private long lastClick;

    public ThrottledClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < intervalMillis) {
            return;
        }
        lastClick = now;
        onThrottledClick(view);
    }

    public abstract void onThrottledClick(View view);
}
