// Stand-in for the AMap 3D map SDK (not usable here: native renderer, API key, vendor servers): plain model class.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.Marker;

public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    protected long duration;
    protected Interpolator interpolator;
    protected AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Applies the end state of the animation to the marker and tells the listener. */
    public void applyTo(Marker marker) {
        if (listener != null) {
            listener.onAnimationStart();
        }
        applyEndState(marker);
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    protected abstract void applyEndState(Marker marker);
}
