/*
 * Shows a newbie tip bubble below a target view, layered over the activity's content. showTips
 * finds the content FrameLayout, or wraps the content view in a new FrameLayout when it is not
 * one. It then posts the placement, so the target's bounds are read on a later UI pass. The bubble
 * sits under the target's rectangle, enlarged by the four margins, and is aligned to the center,
 * left or right depending on where that rectangle's center falls. hideTips cancels a posted show
 * and removes the bubble. The showing and pendingShow flags keep repeated calls from adding the
 * bubble twice.
 */
package cn.belvivo.smart_common.views;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.driver_guide.core.util.ViewLocationUtil;
import belvivo.sdk.log.LogFacade;

import cn.belvivo.smart_common.R;

/**
 * 功能引导提示
 */
public class FunctionTipsPopup {

    private FrameLayout rootLayout;
    private Activity activity;
    /**
     * Position of the content view in its parent, recorded when a wrapper frame is inserted. It
     * stays -1 when the content view is already a FrameLayout.
     */
    private int insertIndex = -1;
    private View targetView;
    private View tipsView;

    /**
     * 新手引导图
     */
    private ImageView closeImage;
    private ImageView bgImage;

    /**
     * 是否展示中
     */
    private boolean showing;
    /**
     * 是否有待执行的展示
     */
    private boolean pendingShow;
    /**
     * Target bounds in rootLayout coordinates, enlarged outward by the four margins.
     */
    private RectF highlightRect;
    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;

    public FunctionTipsPopup(Activity activity, View targetView, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.activity = activity;
        // Inflated with no parent, so it has no layout params until showTips adds it with its own
        // FrameLayout params.
        tipsView = LayoutInflater.from(activity).inflate(R.layout.travel_epidemic_prevention_newbie_view_tips, null);
        bgImage = tipsView.findViewById(R.id.iv_newbie_bg);
        closeImage = tipsView.findViewById(R.id.iv_newbie_close);
        this.targetView = targetView;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    /**
     * 计算高亮矩形
     */
    private RectF computeHighlightRect() {
        RectF holeRect = new RectF();
        // Coordinates are relative to rootLayout, so showTips must resolve the root first. For
        // example, a target spanning 100 to 200 with marginLeft 8 and marginRight 8 gives left 92
        // and right 208.
        Rect rect = ViewLocationUtil.getLocationInView(rootLayout, targetView);
        holeRect.left = rect.left - marginLeft;
        holeRect.top = rect.top - marginTop;
        holeRect.right = rect.right + marginRight;
        holeRect.bottom = rect.bottom + marginBottom;
        return holeRect;
    }

    /**
     * 隐藏提示
     */
    public void hideTips() {
        // Clearing pendingShow first cancels a show that was posted but has not run yet, even when
        // nothing is showing.
        pendingShow = false;
        boolean shown = showing;
        if (!shown) {
            LogFacade.info("FunctionTips", "防疫按钮没有展示");
            return;
        }
        LogFacade.info("FunctionTips", "hideTips");
        // Removal only happens when the bubble is attached, so calling removeView on a detached
        // view is avoided.
        if (tipsView != null && tipsView.getParent() != null) {
            ViewGroup parent = (ViewGroup) tipsView.getParent();
            parent.removeView(tipsView);
            if (!(parent instanceof FrameLayout)) {
                ViewGroup contentGroup = (ViewGroup) parent.getParent();
                View childAt = parent.getChildAt(0);
                parent.removeAllViews();
                if (childAt != null) {
                    if (insertIndex > 0) {
                        contentGroup.addView(childAt, insertIndex, parent.getLayoutParams());
                    } else {
                        contentGroup.addView(childAt, parent.getLayoutParams());
                    }
                }
            }
        }
        showing = false;
    }

    /**
     * tips 是否展示中
     */
    public boolean isTipsShowing() {
        return showing;
    }

    /**
     * 展示提示
     */
    public void showTips() {
        try {
            LogFacade.info("FunctionTips", "showTipsisShowing:" + showing);
            // The root is resolved on the first show and reused afterwards.
            if (rootLayout == null) {
                View contentView = activity.findViewById(android.R.id.content);
                if (contentView instanceof FrameLayout) {
                    rootLayout = (FrameLayout) contentView;
                } else {
                    // The new FrameLayout takes the content view's slot and layout params in the
                    // parent, then hosts the content full size. This gives the bubble a frame to
                    // overlay.
                    FrameLayout customRootLayout = new FrameLayout(activity);
                    ViewGroup p = (ViewGroup) contentView.getParent();
                    insertIndex = p.indexOfChild(contentView);
                    p.removeView(contentView);
                    if (insertIndex >= 0) {
                        p.addView(customRootLayout, insertIndex, contentView.getLayoutParams());
                    } else {
                        p.addView(customRootLayout, contentView.getLayoutParams());
                    }
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    customRootLayout.addView(contentView, layoutParams);
                    rootLayout = customRootLayout;
                }
            }
            // Set before posting so that a hideTips call made before the Runnable runs cancels
            // this show.
            pendingShow = true;
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Returns if the bubble is already showing, which prevents a double add,
                        // or if it was hidden in the meantime.
                        if (showing || !pendingShow) {
                            return;
                        }
                        showing = true;
                        highlightRect = computeHighlightRect();
                        // Horizontal center of the highlight; for left 92 and right 208 this is
                        // 150.
                        int centerX = (int) (highlightRect.left + (highlightRect.right - highlightRect.left) / 2.0F);
                        // Bands are quarters of the DeviceUtil width less 20dp, shifted by 10dp.
                        // With 1000px and 10dp equal to 30px, min is 280 and max is 780.
                        int screenWidth = DeviceUtil.getWidth() - SizeUtil.dpToPx(20.0F);
                        int max = screenWidth * 3 / 4 + SizeUtil.dpToPx(10.0F);
                        int min = screenWidth / 4 + SizeUtil.dpToPx(10.0F);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        float x = 0;
                        // In the middle band, the bubble starts 60dp left of the center. In the
                        // side cases x stays 0, and gravity plus a 10dp margin decide the
                        // position.
                        if (centerX > min && centerX < max) {/*下方居中*/
                            bgImage.setImageResource(R.drawable.service_newbie_hint_bg);
                            x = centerX - SizeUtil.dpToPx(60.0F);
                        } else if (centerX < min) {/*左下方*/
                            bgImage.setImageResource(R.drawable.service_newbie_hint_bg);
                            layoutParams.gravity = Gravity.LEFT;
                            layoutParams.leftMargin = SizeUtil.dpToPx(10.0F);
                        } else {/*右下方*/
                            layoutParams.gravity = Gravity.RIGHT;
                            layoutParams.rightMargin = SizeUtil.dpToPx(10.0F);
                        }
                        tipsView.setX(x);
                        // The top of the bubble sits on the highlight's bottom edge, which is the
                        // target's bottom plus marginBottom.
                        tipsView.setY((int) highlightRect.bottom);
                        rootLayout.addView(tipsView, layoutParams);
                    } catch (Exception e) {
                        LogFacade.error("FunctionTipsRunnable", e);
                    }
                }
            });
        } catch (Exception e) {
            LogFacade.error("FunctionTips", e);
        }
    }

    /**
     * 设置关闭按钮点击事件
     */
    public void setNewbieCloseOnClickListener(View.OnClickListener onClickListener) {
        // Only wires up the close icon; hiding the bubble is not done here, so the listener must
        // call hideTips if it wants that.
        closeImage.setOnClickListener(onClickListener);
    }
}
