/*
 * Item animator that shrinks a removed row to 60% of its size while fading it to transparent over
 * 300 ms, with no start delay. The pre-remove and add hooks are left empty, so this class adds no
 * motion of its own for those steps.
 */
package cn.belvivo.smart_home.module.takingorder.homemessage;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.smart_home.module.takingorder.homemessage.baseanimator.BaseItemAnimator;

public class RookieCourseScaleInTopAnimator extends BaseItemAnimator {

    @Override
    protected void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .scaleX(0.6f)
                .scaleY(0.6f)
                .alpha(0f)
                .setDuration(300)
                .setListener(new BaseItemAnimator.DefaultRemoveVpaListener(holder))
                .setStartDelay(0)
                .start();
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {

    }
}
