/*
 * A two-option sliding switch: a layout with left and right texts and a slider view is inflated
 * into this FrameLayout. Clicking the unselected text flips leftSelected and animates the slider's
 * translationX to 0 for left or to the gap between the texts for right. When the animation ends,
 * OnSlideListener is notified and the text colors are updated. setCurrentMode sets the state from
 * code and posts a near-instant animation that recolors without notifying the listener.
 */
package cn.belvivo.smart_common.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belvivo.sdk.basis.tool.utils.SizeUtil;

import cn.belvivo.smart_common.R;

/**
 * 通用滑动切换按钮
 */
public class CommonSwitchButton extends FrameLayout implements View.OnClickListener{

    private View slider;

    private TextView leftText, rightText;

    /**
     * Horizontal distance between the right and left texts, computed on the first animation; 0
     * means it has not been measured yet.
     */
    private float sliderOffset;

    /**
     * Starts on the left; onClick ignores taps on the side that is already selected.
     */
    private boolean leftSelected = true;

    private OnSlideListener slideListener;

    public interface OnSlideListener{
        /**
         * 模式变化回调
         * @param isLeft 是否为左边选项(菜单)
         */
        void onModeChanged(boolean isLeft);
    }

    public CommonSwitchButton(@NonNull Context context) {
        this(context, null);
    }

    public CommonSwitchButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSwitchButton(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSwitchButton);
        // defaultBg defaults to true, so the rounded white background is applied unless the
        // attribute turns it off.
        boolean defaultBg = typedArray.getBoolean(R.styleable.CommonSwitchButton_defaultBg, true);
        typedArray.recycle();
        initView(context, defaultBg);
    }

    private void initView(Context context, boolean defaultBg) {
        // Inflated with attachToRoot false so addView below can attach it with its own centered
        // params, fixed at 44dp high.
        View view = LayoutInflater.from(context).inflate(R.layout.common_layout_switch_button, this, false);
        if (defaultBg) {
            view.setBackgroundResource(R.drawable.common_white_circle_22dp_bg);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.height = SizeUtil.dpToPx(44f);
        addView(view, params);

        // These lookups search this view's children, so they depend on addView having run first.
        leftText = findViewById(R.id.switch_tv_left);
        rightText = findViewById(R.id.switch_tv_right);
        slider = findViewById(R.id.switch_view_slider);

        //绑定点击事件
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * 开始滑动动画
     * @param fastForward 快进到目标位置
     */
    private void startSlideAnimation(boolean fastForward) {
        // Uses the texts' current x positions, which are only meaningful after layout. For
        // example, left at 0 and right at 90 give an offset of 90. Once nonzero, the value is
        // kept, so a later setSliderWidth does not recompute it.
        if (sliderOffset == 0) {
            sliderOffset = rightText.getX() - leftText.getX();
        }
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(slider, "translationX", leftSelected ? 0 : sliderOffset)
                .setDuration(fastForward ? 1 : 100);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only user-driven slides notify the listener. leftSelected is read when the
                // animation ends, and the colors update in both cases.
                if (!fastForward && slideListener != null) {
                    slideListener.onModeChanged(leftSelected);
                }
                updateTextColors();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        objectAnimator.start();
    }

    /**
     * 根据当前状态修改文字颜色
     */
    private void updateTextColors() {
        if (leftSelected) {
            leftText.setTextColor(Color.WHITE);
            rightText.setTextColor(Color.parseColor("#424242"));
        } else {
            leftText.setTextColor(Color.parseColor("#424242"));
            rightText.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_tv_left) {
            if (leftSelected) return;
            leftSelected = true;
            startSlideAnimation(false);
        } else if (id == R.id.switch_tv_right) {
            if (!leftSelected) return;
            leftSelected = false;
            startSlideAnimation(false);
        }
    }

    /**
     * 设置当前模式
     * @param selectLeft 是否为左边模式
     */
    public void setCurrentMode(boolean selectLeft){
        leftSelected = selectLeft;
        // Posting defers the animation to a later turn of the UI message queue, giving layout a
        // chance to place the texts before their x positions are read.
        leftText.post(new Runnable() {
            @Override
            public void run() {
                startSlideAnimation(true);
            }
        });
    }

    public void setSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * 设置每一个tab的宽度
     * @param width 宽度
     */
    public void setSliderWidth(int width){
        // The slider gets the same width as each tab, so it covers exactly one option.
        ViewGroup.LayoutParams layoutParams = leftText.getLayoutParams();
        layoutParams.width = width;
        leftText.setLayoutParams(layoutParams);

        layoutParams = rightText.getLayoutParams();
        layoutParams.width = width;
        rightText.setLayoutParams(layoutParams);

        layoutParams = slider.getLayoutParams();
        layoutParams.width = width;
        slider.setLayoutParams(layoutParams);
    }

    /**
     * 设定开关两侧的文字
     * @param leftTitle 左侧文字
     * @param rightTitle 右侧文字
     */
    public void setTitleText(String leftTitle, String rightTitle){
        leftText.setText(leftTitle);
        rightText.setText(rightTitle);
    }
}
