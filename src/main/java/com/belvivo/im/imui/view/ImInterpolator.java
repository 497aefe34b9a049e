package com.belvivo.im.imui.view;

import android.view.animation.Interpolator;

/**
 * Ease-out with a small overshoot, for chat bubbles popping in.
 */
public class ImInterpolator implements Interpolator {

    private static final float TENSION = 1.2f;

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * ((TENSION + 1) * t + TENSION) + 1.0f;
    }
}
