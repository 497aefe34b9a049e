/*
 * Stacks five children vertically and animates the stack between an expanded and a collapsed form,
 * under one of three layout modes held in status (1, 2 or 3). On each layout, onLayout picks child
 * 0 or child 4 as the top view by mode and stacks the top view, child 2, child 1 and child 3 (the
 * toggle) in that order. Its first full pass also installs the toggle's click handler. The
 * toggle's selected flag is the collapsed state: a tap or toggle() flips it and builds an up
 * (collapse) or down (expand) AnimatorSet from the current measured heights and status, scaling an
 * optional external shadow view alongside. setStatus switches mode and requests a new layout, and
 * after each animation ends the state listeners are told the new expanded state 100 ms later.
 */
package cn.belvivo.smart_common.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.log.LogFacade;

import cn.belvivo.smart_common.R;

import java.util.ArrayList;
import java.util.List;

public class TravelInfoViewGroup1 extends RelativeLayout implements Animator.AnimatorListener {
    /**
     * Height of child 0, recorded on each status-1 layout and used as the shift size after the
     * mode changes to 2.
     */
    int topViewHeight = 0;
    /**
     * Set by setStatus for modes 2 and 3 and cleared by every tap, toggle() and status-3 layout;
     * with a selected toggle it makes a status-2 layout shift the lower views up.
     */
    boolean expanding = false;
    /**
     * Once true, the next status-2 expand moves by topViewHeight instead of the third view's
     * height, and then clears this flag.
     */
    boolean offsetApplied = false;
    /**
     * When true, a status-2 expand adds 15dp to its distance; it is reset after use.
     */
    boolean hasExtraOffset = false;
    boolean extraFlag = false;
    /**
     * Length of both the expand and collapse animations, in milliseconds.
     */
    private int animDuration = 240;
    private boolean clickListenerSet = false;
    OnOpenOrCloseClickListener openOrCloseClickListener;
    /**
     * Layout mode: 1 uses child 0 as the top view, 2 uses child 4, and 3 hides both.
     */
    private int status = 1;
    /**
     * Full stack height plus 15dp, divided by the third view's height, refreshed on status-1
     * layouts; the status-1 shadow scale ranges derive from it, and it stays 0 until such a layout
     * runs.
     */
    private float scaleRatio;
    private View topView;
    private View thirdView;
    private View secondView;
    private View toggleView;
    /**
     * Not one of the children; this group only lays it out, scales it and toggles its visibility.
     */
    private View shadowView;

    List<OnStateChangedListener> stateListeners = new ArrayList<>();

    public TravelInfoViewGroup1(Context context) {
        super(context);
    }

    public TravelInfoViewGroup1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TravelInfoViewGroup1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 阴影动画
     */

    private ObjectAnimator createScaleToNormal(View target) {
        // The pivot sits 10dp in from the top-left, so the Y scale grows downward from near the
        // top edge; this status-1 expand animates from 1/scaleRatio to full size, e.g. 0.4 to 1
        // when scaleRatio is 2.5.
        LogFacade.info("TravelInfoViewGroup", "scaleY");
        if (target != null) {
            target.setPivotX(SizeUtil.dpToPx(10, getContext()));
            target.setPivotY(SizeUtil.dpToPx(10, getContext()));
            target.invalidate();
        }
        return ObjectAnimator.ofFloat(target, "scaleY", 1 / scaleRatio, 1f);
    }

    /**
     * Status-3 expand uses a fixed 0.4 to 0.65 range that does not depend on scaleRatio.
     */
    private ObjectAnimator createScaleToMiddle(View target) {
        LogFacade.info("TravelInfoViewGroup", "scaleY");
        if (target != null) {
            target.setPivotX(SizeUtil.dpToPx(10, getContext()));
            target.setPivotY(SizeUtil.dpToPx(10, getContext()));
            target.invalidate();
        }
        return ObjectAnimator.ofFloat(target, "scaleY", 0.4f, 0.65f);
    }

    /**
     * Status-2 expand overshoots from 0.43 to 1.15, which is the start value of the status-2
     * collapse.
     */
    private ObjectAnimator createScaleBounce(View target) {
        LogFacade.info("TravelInfoViewGroup", "scaleY");
        if (target != null) {
            target.setPivotX(SizeUtil.dpToPx(10, getContext()));
            target.setPivotY(SizeUtil.dpToPx(10, getContext()));
            target.invalidate();
        }
        return ObjectAnimator.ofFloat(target, "scaleY", 0.43f, 1.15f);
    }

    /**
     * Status-1 collapse goes from 1 down to 1/(scaleRatio - 0.15); with scaleRatio 2.5 the end is
     * 1/2.35, about 0.43.
     */
    private ObjectAnimator createScaleExpand(View target) {
        LogFacade.info("TravelInfoViewGroup", "scaleY");
        if (target != null) {
            target.setPivotX(SizeUtil.dpToPx(10, getContext()));
            target.setPivotY(SizeUtil.dpToPx(10, getContext()));
            target.invalidate();
        }
        return ObjectAnimator.ofFloat(target, "scaleY", 1f, (float) (1 / (scaleRatio - 0.15)));
    }

    /**
     * Status-3 collapse goes from 0.65, where the status-3 expand ends, down to 0.43.
     */
    private ObjectAnimator createScaleShrink(View target) {
        LogFacade.info("TravelInfoViewGroup", "scaleY");
        if (target != null) {
            target.setPivotX(SizeUtil.dpToPx(10, getContext()));
            target.setPivotY(SizeUtil.dpToPx(10, getContext()));
            target.invalidate();
        }
        return ObjectAnimator.ofFloat(target, "scaleY", 0.65f, 0.43f);
    }

    /**
     * Status-2 collapse goes from 1.15 back to 0.43, reversing the status-2 expand.
     */
    private ObjectAnimator createScaleSettle(View target) {
        LogFacade.info("TravelInfoViewGroup", "scaleY");
        if (target != null) {
            target.setPivotX(SizeUtil.dpToPx(10, getContext()));
            target.setPivotY(SizeUtil.dpToPx(10, getContext()));
            target.invalidate();
        }
        return ObjectAnimator.ofFloat(target, "scaleY", 1.15f, 0.43f);
    }

    /**
     * Reads the toggle's child 1 as a ViewGroup holding an ImageView at index 0 and a TextView at
     * index 1; true shows the pack-up icon, false the unfold icon, and both clear the text.
     * Callers pass false when collapsing and true when expanding.
     */
    private void updateToggleIcon(boolean expanded) {
        if (((ViewGroup) toggleView).getChildAt(1) instanceof ViewGroup) {
            if (expanded) {

                ((ImageView) ((ViewGroup) ((ViewGroup) toggleView).getChildAt(1)).getChildAt(0)).setImageResource(R.drawable.common_icon_pack_up);
                ((TextView) ((ViewGroup) ((ViewGroup) toggleView).getChildAt(1)).getChildAt(1)).setText("");
            } else {
                ((ImageView) ((ViewGroup) ((ViewGroup) toggleView).getChildAt(1)).getChildAt(0)).setImageResource(R.drawable.common_icon_unfold);
                ((TextView) ((ViewGroup) ((ViewGroup) toggleView).getChildAt(1)).getChildAt(1)).setText("");

            }
        } else {
            if (expanded) {
                ((ImageView) ((ViewGroup) ((ViewGroup) ((ViewGroup) toggleView).getChildAt(1)).getChildAt(0)).getChildAt(0)).setImageResource(R.drawable.common_icon_pack_up);
                ((TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) toggleView).getChildAt(1)).getChildAt(0)).getChildAt(1)).setText("");
            } else {
                ((ImageView) ((ViewGroup) ((ViewGroup) ((ViewGroup) toggleView).getChildAt(1)).getChildAt(0)).getChildAt(0)).setImageResource(R.drawable.common_icon_unfold);
                ((TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) toggleView).getChildAt(1)).getChildAt(0)).getChildAt(1)).setText("");

            }
        }
    }

    /**
     * 获取将要下移的动画
     *
     * @param target 下移的view
     * @param distance 移动距离
     * */
    private ObjectAnimator createMoveDownBy(View target, float distance) {
        // Relative move from the current translationY, so an expand undoes whatever offset the
        // last collapse left; e.g. a translation of -300 with distance 300 returns to 0.
        LogFacade.info("TravelInfoViewGroup1", "translationDown" + distance);
        return ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), target.getTranslationY() + distance);
    }

    /**
     * 下移动画会导致向下展开的动画集合
     *
     * */
    private AnimatorSet createDownAnimatorSet() {
        // Builds the expand set without starting it; all distances come from the last measure, so
        // it needs a completed layout that has assigned topView, secondView, thirdView and
        // toggleView.
        LogFacade.info("TravelInfoViewGroup1", "translationDownSet");
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // The toggle is disabled while the set runs so a second tap cannot start an
                // overlapping animation; onAnimationEnd enables it again.
                toggleView.setEnabled(false);
                // Hidden views must be visible before they slide back in; in status 3 the top view
                // stays hidden, matching the status-3 layout.
                if (status != 3) {

                    topView.setVisibility(VISIBLE);
                }
                secondView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                toggleView.setEnabled(true);
                if (shadowView != null) {
                    shadowView.setVisibility(VISIBLE);

                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Status 1 reverses the collapse: each view moves down by the same amount
        // createUpAnimatorSet moved it up, e.g. third -100 + 100 = 0.
        if ((status == 1)) {
            set.playTogether(createMoveDownBy(thirdView, topView.getMeasuredHeight()),
                    createMoveDownBy(secondView, (topView.getMeasuredHeight() + secondView.getMeasuredHeight())),
                    createMoveDownBy(toggleView, (secondView.getMeasuredHeight() + topView.getMeasuredHeight())),
                    createScaleToNormal(shadowView));
        } else if (status == 2) {
            // Moves by topViewHeight (plus 15dp with hasExtraOffset) when a layout already shifted
            // the views up, otherwise by the third view's height; e.g. third 200 and topViewHeight
            // 100 with offsetApplied moves everything down 100.
            int offset = 0;
            if (hasExtraOffset) {
                offset = SizeUtil.dpToPx(15, getContext());
            }
            set.playTogether(createMoveDownBy(thirdView, (offsetApplied ? (topViewHeight + offset) : thirdView.getMeasuredHeight())),
                    createMoveDownBy(secondView, (offsetApplied ? (topViewHeight + offset) : thirdView.getMeasuredHeight()) + secondView.getMeasuredHeight()),
                    createMoveDownBy(toggleView, (secondView.getMeasuredHeight() + (offsetApplied ? (topViewHeight + offset) : thirdView.getMeasuredHeight()))),
                    createScaleBounce(shadowView));
            // Flags reset only after the distances are captured, so the next status-2 expand falls
            // back to the third view's height.
            if (offsetApplied) {
                offsetApplied = false;
            }
            if (hasExtraOffset) {
                hasExtraOffset = false;
            }
            if (extraFlag) {
                extraFlag = false;
            }
        } else if (status == 3) {
            // Only the second view and the toggle slide, by the second view's height; the third
            // view stays put.
            set.playTogether(createMoveDownBy(secondView, secondView.getMeasuredHeight()),
                    createMoveDownBy(toggleView, secondView.getMeasuredHeight()),
                    createScaleToMiddle(shadowView));
        }

        return set;
    }

    /**
     * 创建上移
     * @param target 上移的view
     * @param distance 移动距离
     * */
    private ObjectAnimator createMoveUpTo(View target, float distance) {
        // Absolute target: the move ends at -distance whatever the start, so collapsing twice does
        // not add up.
        LogFacade.info("TravelInfoViewGroup1", "translationUp" + distance);
        return ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), -distance);
    }

    /**
     * Relative counterpart of createMoveDownBy, used by status 3 so its expand and collapse cancel
     * exactly.
     */
    private ObjectAnimator createMoveUpBy(View target, float distance) {
        LogFacade.info("TravelInfoViewGroup1", "translationUp" + distance);
        return ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), target.getTranslationY() - distance);
    }
    /**
     * 上移造成收缩的动画集合
     *
     * */
    private AnimatorSet createUpAnimatorSet() {
        LogFacade.info("TravelInfoViewGroup1", "translationUpSet");
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                toggleView.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (shadowView != null) {
                    shadowView.setVisibility(VISIBLE);
                }
                toggleView.setEnabled(true);
                // Once GONE, these views drop out of the height summed in onMeasure, so the group
                // shrinks to the collapsed stack.
                if (status != 3) {
                    topView.setVisibility(GONE);
                }
                secondView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


        // Example with top 100, third 200, second 150: the third view is laid out at 100 and ends
        // at translation -100, occupying 0-200; the toggle, laid out at 450, ends at -250 and sits
        // at 200; the second view ends at 50-200 behind the third view, which is a later child and
        // drawn over it.
        if ((status == 1)) {
            set.playTogether(createMoveUpTo(thirdView, topView.getMeasuredHeight()),
                    createMoveUpTo(secondView, (topView.getMeasuredHeight() + secondView.getMeasuredHeight())),
                    createMoveUpTo(toggleView, (secondView.getMeasuredHeight() + topView.getMeasuredHeight())),
                    createScaleExpand(shadowView));
        } else if (status == 2) {
            // Status 2 uses the third view's height in place of the top view's, so the third view
            // slides up by its own height.
            set.playTogether(createMoveUpTo(thirdView, thirdView.getMeasuredHeight()),
                    createMoveUpTo(secondView, thirdView.getMeasuredHeight() + secondView.getMeasuredHeight()),
                    createMoveUpTo(toggleView, (secondView.getMeasuredHeight() + thirdView.getMeasuredHeight())),
                    createScaleSettle(shadowView));
        } else if (status == 3) {
            set.playTogether(createMoveUpBy(secondView, secondView.getMeasuredHeight()),
                    createMoveUpBy(toggleView, secondView.getMeasuredHeight()),
                    createScaleShrink(shadowView));
        }

        return set;
    }

    public OnOpenOrCloseClickListener getOpenOrCloseClickListener() {
        return openOrCloseClickListener;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    public int getStatus() {
        return status;
    }

    public void addStateListener(OnStateChangedListener stateListener) {
        this.stateListeners.add(stateListener);
    }

    /**
     * This object is added as a listener to every set started by a tap or toggle(), so this runs
     * after both directions; listeners get isExpanded() 100 ms after the end, read from the live
     * list at that time.
     */
    @Override
    public void onAnimationEnd(Animator animation) {

        if (shadowView != null) {
            shadowView.setVisibility(VISIBLE);

        }
        if (stateListeners != null && stateListeners.size() > 0)
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < stateListeners.size(); i++) {
                        stateListeners.get(i).onStateChanged(isExpanded());
                    }
                }
            }, 100);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * With fewer than five children the plain RelativeLayout rules apply; otherwise positions are
     * set by hand and the children's layout params are not consulted.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //真正的布局方法
        if (this.getChildCount() < 5) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // Status 3 hides both top candidates but keeps the previous topView reference, and marks
        // offsetApplied so that a later status-2 expand uses topViewHeight.
        if (this.status == 1) {
            topView = this.getChildAt(0);
            // A selected (collapsed) toggle keeps child 0 hidden, so a relayout does not reveal
            // the collapsed top view.
            if (toggleView == null || !toggleView.isSelected()) {
                topView.setVisibility(VISIBLE);
            }
            topViewHeight = topView.getMeasuredHeight();
            this.getChildAt(4).setVisibility(GONE);
        } else if (this.status == 2) {
            topView = this.getChildAt(4);
            this.getChildAt(0).setVisibility(GONE);
        } else if (this.status == 3) {
            if (topView == null) {
                topView = this.getChildAt(0);
            }
            this.getChildAt(0).setVisibility(GONE);
            this.getChildAt(4).setVisibility(GONE);
            expanding = false;
            offsetApplied = true;
        }


        if (this.status == 2 || (this.status == 1 && (toggleView == null || !toggleView.isSelected()))) {
            topView.setVisibility(VISIBLE);
        }
        // Offsets use topView's measured height even when it is GONE and not laid out; e.g. top
        // 100, third 200, second 150, toggle 60 gives third 100-300, second 300-450, toggle
        // 450-510.
        int topW = topView.getMeasuredWidth();
        int topH = topView.getMeasuredHeight();
        if (topView.getVisibility() != GONE) {
            topView.layout(0, 0, topW, topH);
        }
        thirdView = this.getChildAt(2);
        int thirdW = thirdView.getMeasuredWidth();
        int thirdH = thirdView.getMeasuredHeight();
        if (thirdView.getVisibility() != GONE) {
            thirdView.layout(0, topView.getMeasuredHeight(), thirdW, thirdH + topView.getMeasuredHeight());
        }

        secondView = this.getChildAt(1);
        int secondW = secondView.getMeasuredWidth();
        int secondH = secondView.getMeasuredHeight();
        if (secondView.getVisibility() != GONE) {
            secondView.layout(0, topView.getMeasuredHeight() + thirdView.getMeasuredHeight(), secondW, secondH + topView.getMeasuredHeight() + thirdView.getMeasuredHeight());
        }
        toggleView = this.getChildAt(3);
        int toggleW = toggleView.getMeasuredWidth();
        int toggleH = toggleView.getMeasuredHeight();
        if (toggleView.getVisibility() != GONE) {
            toggleView.layout(0, topView.getMeasuredHeight() + thirdView.getMeasuredHeight() + secondView.getMeasuredHeight(),
                    toggleW, toggleH + topView.getMeasuredHeight() + thirdView.getMeasuredHeight() + secondView.getMeasuredHeight());
        }

        // A status-2 switch made while collapsed lifts the third view and toggle by thirdH -
        // topViewHeight and sets offsetApplied; e.g. third 200 and topViewHeight 100 lifts both by
        // 100, so the next expand moves by 100.
        if (toggleView.isSelected()) {
            if (expanding) {
                if (status == 2) {
                    offsetApplied = true;
                    LogFacade.info("TravelInfoViewGroup1qq", "");
                    thirdView.layout(thirdView.getLeft(),
                            thirdView.getTop() - (thirdView.getMeasuredHeight() - topViewHeight), thirdView.getRight(),
                            thirdView.getBottom() - (thirdView.getMeasuredHeight() - topViewHeight));
                    toggleView.layout(toggleView.getLeft(),
                            toggleView.getTop() - (thirdView.getMeasuredHeight() - topViewHeight), toggleView.getRight(),
                            toggleView.getBottom() - (thirdView.getMeasuredHeight() - topViewHeight));
                }
            }
        }

        // The shadow keeps its left, top and right and only gets a new bottom: stack height +20dp
        // in status 1, stack height -10dp in status 2, and toggle plus second heights +110dp in
        // status 3.
        if (shadowView != null && shadowView.getVisibility() != GONE) {
            if (status == 1) {
                shadowView.layout(shadowView.getLeft(), shadowView.getTop(), shadowView.getRight(), topView.getMeasuredHeight() + thirdView.getMeasuredHeight() + secondView.getMeasuredHeight() + SizeUtil.dpToPx(20, getContext()));
            } else if (status == 2) {
                shadowView.layout(shadowView.getLeft(), shadowView.getTop(), shadowView.getRight(), topView.getMeasuredHeight() + thirdView.getMeasuredHeight() + secondView.getMeasuredHeight() - SizeUtil.dpToPx(10, getContext()));
            } else if (status == 3) {
                shadowView.layout(shadowView.getLeft(), shadowView.getTop(), shadowView.getRight(), toggleView.getMeasuredHeight() + secondView.getMeasuredHeight() + SizeUtil.dpToPx(110, getContext()));
            }
        }
        if (this.status == 1) {
            // Example: top 100, third 200, second 150 and 15dp = 45px give 495 / 200 = 2.475.
            scaleRatio = (float) (topView.getMeasuredHeight() + thirdView.getMeasuredHeight() + secondView.getMeasuredHeight() + SizeUtil.dpToPx(15, getContext())) / thirdView.getMeasuredHeight();
        }
        // The first full layout installs the handler and clears the toggle's selection, so the
        // group starts out expanded.
        if (!clickListenerSet) {
            clickListenerSet = true;
            toggleView.setSelected(false);
            toggleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outside open/close callback fires before the state flips, in both
                    // directions.
                    expanding = false;
                    if (openOrCloseClickListener != null) {
                        openOrCloseClickListener.onOpenOrCloseClick();
                    }
                    // Unselected means expanded, so this branch collapses; this object is added
                    // before start so onAnimationEnd notifies the state listeners.
                    if (!toggleView.isSelected()) {
                        toggleView.setSelected(true);
                        updateToggleIcon(false);
                        AnimatorSet animatorSet = createUpAnimatorSet();
                        animatorSet.setDuration(animDuration);
                        animatorSet.addListener(TravelInfoViewGroup1.this);
                        animatorSet.start();
                    } else {
                        toggleView.setSelected(false);
                        updateToggleIcon(true);
                        AnimatorSet animatorSet = createDownAnimatorSet();
                        animatorSet.setDuration(animDuration);
                        animatorSet.addListener(TravelInfoViewGroup1.this);
                        animatorSet.start();
                    }
                }
            });
        }
    }

    /**
     * Height is the sum of the VISIBLE children's measured heights, so GONE and INVISIBLE children
     * add nothing; the width keeps what RelativeLayout measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == View.VISIBLE) {
                h += getChildAt(i).getMeasuredHeight();
            }
        }
        setMeasuredDimension(getMeasuredWidth(), h);
    }

    /**
     * Needs a completed layout, since toggleView is only assigned in onLayout.
     */
    public boolean isExpanded() {
        return !toggleView.isSelected();
    }

    /**
     * Same flip as a toggle tap, but without the open/close callback.
     */
    public void toggle() {
        expanding = false;
        if (!toggleView.isSelected()) {

            toggleView.setSelected(true);
            updateToggleIcon(false);
            AnimatorSet animatorSet = createUpAnimatorSet();
            animatorSet.setDuration(animDuration);
            animatorSet.start();
            animatorSet.addListener(this);
        } else {
            toggleView.setSelected(false);
            updateToggleIcon(true);
            AnimatorSet animatorSet = createDownAnimatorSet();
            animatorSet.setDuration(animDuration);
            animatorSet.start();
            animatorSet.addListener(this);
        }
    }

    /** Same as toggle(). */
    public void toggleExpand() {
        toggle();
    }

    /** Same as addStateListener. */
    public void setOnStateChangedListener(OnStateChangedListener stateListener) {
        addStateListener(stateListener);
    }

    public void setOpenOrCloseClickListener(OnOpenOrCloseClickListener openOrCloseClickListener) {
        this.openOrCloseClickListener = openOrCloseClickListener;
    }

    public void setShadowView(View shadowView) {
        this.shadowView = shadowView;
    }

    /**
     * An equal status returns at once. Otherwise the shadow is hidden until the next animation
     * ends, and modes 2 and 3 set expanding for the coming layout; any value other than 1, 2 or 3
     * only hides the shadow and leaves status unchanged.
     */
    public void setStatus(int status) {

        if (this.status == status) {
            return;
        }
        if (shadowView != null) {
            shadowView.setVisibility(GONE);
        }
        if (status == 2) {
            expanding = true;
            this.status = status;
            requestLayout();
            postInvalidate();
        } else if (status == 3) {
            expanding = true;
            this.status = status;
            requestLayout();
            postInvalidate();
        } else if (status == 1) {
            this.status = status;
            requestLayout();
            postInvalidate();

        }
    }

    public interface OnOpenOrCloseClickListener {
        void onOpenOrCloseClick();
    }

    /**
     * expand carries isExpanded() as read when the delayed notification runs.
     */
    public interface OnStateChangedListener {
        void onStateChanged(boolean expand);
    }
}
