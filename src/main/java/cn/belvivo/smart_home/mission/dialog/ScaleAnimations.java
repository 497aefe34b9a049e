/*
 * Builds an unstarted pair of scaleX and scaleY animators over the same range and duration, for
 * callers to start or chain.
 */
package cn.belvivo.smart_home.mission.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleAnimations {

    /**
     * 缩放动画
     */
    public static AnimatorSet scale(View view, float from, float to, int durationMills) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", from, to);
        scaleX.setDuration(durationMills);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", from, to);
        scaleY.setDuration(durationMills);
        AnimatorSet animatorSet = new AnimatorSet();
        // with() runs both axes together so the view scales uniformly.
        animatorSet.play(scaleX).with(scaleY);

        return animatorSet;
    }
}
