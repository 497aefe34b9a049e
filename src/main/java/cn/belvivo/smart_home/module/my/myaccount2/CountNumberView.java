/*
 * A text view that counts a formatted amount from originNumber up or down to a target over one
 * second. setOriginNumber sets the start value and shows it at once. animateTo then builds a fresh
 * ValueAnimator from originNumber to the target, writing each frame's value through
 * AmountFormatUtil and writing the exact target when the animator ends. Every call starts from
 * originNumber, which animateTo never changes.
 */
package cn.belvivo.smart_home.module.my.myaccount2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import cn.belvivo.smart_common.utils.AmountFormatUtil;

public class CountNumberView extends AppCompatTextView {

    /**
     * Animation length in milliseconds.
     */
    private int duration = 1000;
    private ValueAnimator animator;
    private long originNumber;

    public CountNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateTo(final long endNum) {
        // Cancelling also fires the old animator's end listener, so its own target is written
        // before the new run begins.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        animator = ValueAnimator.ofObject(new TypeEvaluator<Long>() {
            // Per-animator memory of the last computed value; it starts at 0.
            long previous;//取上一个值

            @Override
            public Long evaluate(float fraction, Long startValue, Long endValue) {
                if (startValue == null || endValue == null) {
                    return originNumber;
                }

                if (startValue.longValue() == endValue.longValue()) {
                    return startValue;
                }
                // When the two ends have opposite signs the count starts from 0, e.g. -300 to 200
                // runs from 0 to 200.
                if (startValue > 0 && endValue < 0 || startValue < 0 && endValue > 0) {
                    startValue = 0L;
                }

                long value = (long) (startValue + fraction * (endValue - startValue));
                // A frame is shown only if its magnitude exceeds the last one; otherwise the
                // previous frame's value is returned. Counting 1000 to 200 at fractions 0.1 and
                // 0.2 gives 920 and then 920 again, because 840 is smaller than 920.
                long mValue = Math.abs(value) - Math.abs(previous) > 0 ? value : previous;
                previous = value;
                return mValue;
            }

        }, originNumber, endNum);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long num = (long) animation.getAnimatedValue();
                // Frames equal to originNumber are skipped, leaving the text already set by
                // setOriginNumber.
                if (num == originNumber) {
                    return;
                }
                setText(AmountFormatUtil.format(num));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Writes the exact target, since the evaluator's truncated or lagging frame values
                // may stop short of it.
                setText(AmountFormatUtil.format(endNum));
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation when the view leaves the window; a later animateTo builds a new
        // animator.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void setOriginNumber(long originNumber) {
        this.originNumber = originNumber;
        setText(AmountFormatUtil.format(originNumber));
    }
}
