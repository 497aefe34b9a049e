/*
 * Item animator that animates only removals: a removed row shrinks to 60% scale and fades out over
 * 300ms with no delay, and a RemoveListener for that holder is attached. The prepare and add hooks
 * do nothing.
 */
package cn.belvivo.smart_home.home.animation;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.smart_home.home.main.list.animator.BaseItemAnimator;

public class ScaleRemoveAnimator extends BaseItemAnimator {

    @Override
    protected void prepareAnimation(RecyclerView.ViewHolder item) {

    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        ViewPropertyAnimatorCompat animate = ViewCompat.animate(holder.itemView);
        animate.scaleX(0.6f);
        animate.scaleY(0.6f);
        animate.alpha(0f);
        animate.setDuration(300L);
        animate.setListener(new RemoveListener(holder));
        animate.setStartDelay(0L);
        animate.start();
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {

    }
}
