/*
 * Plays an entry transition from a picture passed in the activity's intent. The bitmap is shown in
 * a frame that starts at the intent's width and height and, over 400 ms, shrinks to a full-width
 * 96dp card just under the title bar while the picture fades out and the title and mask fade in.
 * start must be called after the activity's content is set, because runEnterAnimation looks up
 * views by ID and inflates a ViewStub. The animator field links the running animation to
 * cancelAnimation, and event bus posts mark the start and the end before the optional listener is
 * told.
 */
package belvivo.sdk.book_center.center.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.eventbus.EventBusAnimationFinish;
import belvivo.sdk.book_center.eventbus.EventBusAnimationStart;
import belvivo.sdk.book_center.util.CommonUtil2;

import org.greenrobot.eventbus.EventBus;

public class PictureEnterAnimator {

    public interface AnimationEndListener{
        void onAnimationEnd();
    }

    private Activity activity;
    private ValueAnimator animator;

    public PictureEnterAnimator(Activity activity){
        this.activity = activity;
    }

    /**
     * Inflating the stub creates the animation views; the stub then leaves the hierarchy and
     * cannot be found again, so this runs at most once per activity.
     */
    private void runEnterAnimation(final Bitmap bitmap,final AnimationEndListener listener) {
        ((ViewStub)activity.findViewById(R.id.driver_book_activity_book_center_animation_view)).inflate();

        final View swipeRefreshView = activity.findViewById(R.id.swipe_refresh);
        final View titleView = activity.findViewById(R.id.driver_book_layout_title);
        final View maskView = activity.findViewById(R.id.mask_view);
        final View targetParent = activity.findViewById(R.id.target_view_parent);
        final ImageView targetView = (ImageView) activity.findViewById(R.id.target_view);
        // INVISIBLE rather than GONE keeps the frame in layout, so its bottom and margins can be
        // measured before onAnimationStart shows it.
        targetParent.setVisibility(View.INVISIBLE);

        targetView.setImageBitmap(bitmap);

        // Waiting for a layout pass gives getBottom and the layout params real values instead of
        // zeros.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //布局结束只执行一次
                targetParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                //设置动画参数
                animator = ValueAnimator.ofFloat(0.0f, 1.0f);

                // Screen width minus 12dp on each side; on a 1080px screen at density 3 that is
                // 1080 - 72 = 1008.
                final int endWidth = activity.getResources().getDisplayMetrics().widthPixels - 2* CommonUtil2.dpToPx(12, activity);
                final int endHeight = CommonUtil2.dpToPx(96, activity);
                int endBottom = activity.findViewById(R.id.driver_book_layout_title).getBottom();

                // Both extras default to 0, in which case the frame grows from nothing instead of
                // shrinking.
                final int startWidth = activity.getIntent().getIntExtra("width",0);
                final int startHeight = activity.getIntent().getIntExtra("height",0);
                final int startBottom = targetParent.getBottom() + 0;
                final int startBottomMargin = ((ViewGroup.MarginLayoutParams)targetParent.getLayoutParams()).bottomMargin;

                // Raising the bottom margin by this amount moves the frame's bottom from
                // startBottom to endBottom + endHeight, right under the title: with startBottom
                // 1800, title bottom 200 and endHeight 288, bottomMove is 1312.
                final int bottomMove = startBottom - endBottom - endHeight;

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        // The value runs linearly from 0 to 1, so at 0.5 width, height and margin
                        // are each halfway between their start and end values.
                        float animatedValue = (float) animator.getAnimatedValue();

                        //view宽度高度同时变化
                        ((ViewGroup.MarginLayoutParams)targetParent.getLayoutParams()).width = (int) (startWidth - (startWidth - endWidth) * animatedValue);
                        ((ViewGroup.MarginLayoutParams)targetParent.getLayoutParams()).height = (int) (startHeight - (startHeight - endHeight) * animatedValue);

                        ((ViewGroup.MarginLayoutParams)targetParent.getLayoutParams()).bottomMargin = (int) (bottomMove * animatedValue) + startBottomMargin;

                        //使设置的参数生效
                        targetParent.requestLayout();

                        // Title and mask fade in as the picture fades out, so the card appears to
                        // turn into the page.
                        titleView.setAlpha(animatedValue);
                        maskView.setAlpha(animatedValue);

                        targetView.setAlpha(1f - animatedValue);
                    }
                });

                animator.setDuration(400);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Animator.cancel also reaches this callback, so the finish event, bitmap
                        // recycling and listener call happen on cancel too.
                        EventBus.getDefault().post(new EventBusAnimationFinish());

                        // The bitmap was decoded only for this animation, so it is freed once the
                        // animation is over.
                        bitmap.recycle();

                        targetParent.setVisibility(View.GONE);
                        swipeRefreshView.setVisibility(View.VISIBLE);

                        if(listener != null)
                            listener.onAnimationEnd();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        EventBus.getDefault().post(new EventBusAnimationStart());

                        targetParent.setVisibility(View.VISIBLE);
                        swipeRefreshView.setVisibility(View.GONE);
                    }
                });
                animator.start();
            }
        });
    }

    /**
     * Returns true only when the animation was started; it returns false for a restored instance,
     * when the flag is not set, or when no picture bytes were passed.
     */
    public boolean start(Bundle savedInstanceState,final AnimationEndListener listener){
        // A non-null saved state means the activity was recreated, so the transition is not
        // replayed.
        if(savedInstanceState != null){
            return false;
        }

        boolean doAnimation = activity.getIntent().getBooleanExtra("key_do_animation",false);

        byte[] bytes = activity.getIntent().getByteArrayExtra("picture");

        if(doAnimation && bytes != null){
            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            runEnterAnimation(bitmap,listener);

            return true;
        }

        return false;
    }

    public void cancelAnimation(){
        if(animator != null){
            // Zero duration before cancel makes the animation end at once; cancel then runs the
            // end callback, and clearing the field turns later calls into no-ops.
            animator.setDuration(0);
            animator.cancel();
            animator = null;
        }
    }
}
