package cn.belvivo.smart_home.home.animation;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.smart_home.home.main.list.animator.BaseItemAnimator;

/**
 * Only removals are animated here. Preparation and additions do nothing, so added items appear
 * without any animation from this class.
 */
public class ScaleRemoveAnimator extends BaseItemAnimator {

    @Override
    protected void prepareAnimation(RecyclerView.ViewHolder item) {

    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        ViewPropertyAnimatorCompat animate = ViewCompat.a(holder.itemView);
        animate.d(0.6f);
        animate.e(0.6f);
        animate.a(0f);
        animate.f(300L);
        animate.h(new RemoveListener(holder));
        animate.j(0L);
        animate.l();
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {

    }
}
