/*
 * Shows a bar with a handle at its left edge; dragging it right widens a coloured panel, and
 * releasing far enough confirms. After attachment, initViews builds the children: a full-width
 * prompt text and a left-anchored sliderContainer holding the fill, the result text and the arrow.
 * onInterceptTouchEvent claims a drag that starts on the handle, and onTouchEvent then resizes
 * sliderContainer to follow the finger. On release, animateToConfirm or animateBack runs, and it
 * reports to the SlideConfirmListener. The flags touching, animating and unlocked gate touch
 * handling. reset, showCompletedState and showLoadingState post changes that set the whole bar to
 * one state.
 */
package belvivo.sdk.book_center.view.slide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.util.CommonUtil2;

public class SlideConfirmLayout extends RelativeLayout {

    /**
     * Grows from sliderWidth to maxWidth as the handle is dragged; its right edge is the handle's
     * position.
     */
    private RelativeLayout sliderContainer;
    /**
     * Coloured fill of sliderContainer; alpha 0 at rest, 1 while dragging or confirmed.
     */
    private View swipedView;
    private TextView engageTextView;
    private View sliderImageView;
    private TextView completedTextView;
    private ConfirmLoadingView loadingView;

    private Context context;

    private int sliderWidth;
    private int sliderImageRes;
    private int resetDuration;
    private int backgroundColor;
    private int completedColor;
    private boolean showLoading;

    private String engageText;
    private float engageTextSize;
    private int engageTextColor;
    private String completedText;
    private float completedTextSize;
    private int completedTextColor;

    /**
     * Full bar width, read once in initViews; all drag limits and the confirm threshold use it.
     */
    private int maxWidth;
    private float cornerRadius;
    private float[] cornerRadii;

    /**
     * X of the previous touch event, so each move adds only the delta since the last event to
     * slideOffset.
     */
    private int touchStartX;
    private int slideOffset;
    private boolean touching, animating, enabled = true;
    private boolean unlocked;

    private SlideConfirmListener listener;
    /**
     * Set on the first attachment; it keeps initViews from running again and picks the post delay
     * in the state-setting methods.
     */
    private boolean attached;

    public SlideConfirmLayout(Context context) {
        this(context, null);
    }

    public SlideConfirmLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideConfirmLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // cornerRadius still holds its default 0 here; readAttributes overwrites all four entries.
        cornerRadii = new float[4];
        cornerRadii[0] = cornerRadius;
        cornerRadii[1] = cornerRadius;
        cornerRadii[2] = cornerRadius;
        cornerRadii[3] = cornerRadius;
        readAttributes(context, attrs, defStyleAttr);
    }

    private boolean isTouchOnSlider(MotionEvent event) {
        float x = event.getX();
        // Only touches inside the handle's resting span at the left edge, bounds excluded, can
        // start a drag.
        return (0 < x && x < sliderWidth);
    }

    private void initViews() {
        context = getContext();
        // Read after attachment, when the measured width is known; addEngageText also reads it to
        // span the whole bar.
        maxWidth = getMeasuredWidth();

        addEngageText();
        addSliderViews();

        setBackgroundResource(R.drawable.driver_common_bg_slide_confirm);

        // The cast needs the background resource to be a shape drawable.
        final GradientDrawable drawable = (GradientDrawable) getBackground();
        drawable.setColor(backgroundColor);
        // setCornerRadii takes an x and a y radius for each of the four corners, so each value in
        // cornerRadii fills two slots.
        final float[] rds = new float[8];
        int i = 0;
        for (float radius : cornerRadii) {
            rds[i++] = radius;
            rds[i++] = radius;
        }
        drawable.setCornerRadii(rds);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlideToConfirm, defStyle, 0);

        sliderImageRes = array.getResourceId(R.styleable.SlideToConfirm_slider_image, 0);
        backgroundColor = array.getColor(R.styleable.SlideToConfirm_slider_background_color, Color.parseColor("#1BB31B"));
        completedColor = array.getColor(R.styleable.SlideToConfirm_slider_color, Color.parseColor("#179617"));
        // getDimension returns pixels; the fallback is 74dp already converted to pixels.
        sliderWidth = (int) array.getDimension(R.styleable.SlideToConfirm_slider_width, CommonUtil2.dpToPx(74.0F, getContext()));
        resetDuration = array.getInteger(R.styleable.SlideToConfirm_slider_reset_duration, 200);
        showLoading = array.getBoolean(R.styleable.SlideToConfirm_show_confirm_loading, false);
        // A negative duration is raised to 0, so both animations then end immediately.
        if (resetDuration < 0) {
            resetDuration = 0;
        }

        cornerRadius = array.getDimension(R.styleable.SlideToConfirm_border_radius, CommonUtil2.dpToPx(8.0F, getContext()));
        for (int i = 0; i < 4; i++) {
            cornerRadii[i] = cornerRadius;
        }

        engageText = array.getString(R.styleable.SlideToConfirm_engage_text);
        if (TextUtils.isEmpty(engageText)) {
            engageText = "滑动抢单";
        }
        engageTextColor = array.getColor(R.styleable.SlideToConfirm_engage_text_color, Color.WHITE);
        // This fallback is 20 pixels, not 20sp, to match the COMPLEX_UNIT_PX text-size calls
        // later.
        engageTextSize = array.getDimension(R.styleable.SlideToConfirm_engage_text_size, 20);


        completedText = array.getString(R.styleable.SlideToConfirm_completed_text);
        if (TextUtils.isEmpty(completedText)) {
            completedText = "抢单中";
        }
        completedTextColor = array.getColor(R.styleable.SlideToConfirm_completed_text_color, Color.WHITE);
        completedTextSize = array.getDimension(R.styleable.SlideToConfirm_completed_text_size, 20);


        array.recycle();
    }

    private void fireCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void fireConfirmed() {
        if (listener != null) {
            listener.onConfirmed();
        }
    }

    private void fireReset() {
        if (listener != null) {
            listener.onReset();
        }
    }

    private void fireStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    private void animateBack() {
        // Clearing touching and setting animating makes onInterceptTouchEvent ignore new touches
        // until onAnimationEnd.
        touchStartX = slideOffset = 0;
        touching = false;
        animating = true;
        // extraWidth is the width to remove. As the update fraction goes from 0 to 1, the width
        // goes from sliderWidth + extraWidth down to sliderWidth.
        final float extraWidth = sliderContainer.getWidth() - sliderWidth;
        sliderImageView.animate()
                .translationX(0)
                .setDuration(resetDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                        // onCancel fires only once the handle is back at rest.
                        fireCancel();
                    }
                })
                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Object value = animation.getAnimatedValue();
                        if (value instanceof Float) {
                            float fraction = (Float) value;
                            float remainingExtra = extraWidth * (1.0f - fraction);
                            float width = sliderWidth + remainingExtra;
                            final ViewGroup.LayoutParams sliderTextParams = sliderContainer.getLayoutParams();
                            sliderTextParams.width = (int) width;
                            sliderContainer.setLayoutParams(sliderTextParams);
                            swipedView.setAlpha(1 - fraction);
                        }
                    }
                }).start();
    }

    private void animateToConfirm() {
        animating = true;
        touching = false;
        if (showLoading) {
            // The loading view is added before the widening starts, on top of the container's
            // other children; it stays idle until onAnimationEnd starts it.
            loadingView = new ConfirmLoadingView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingView.setLayoutParams(params);
            sliderContainer.addView(loadingView);
        }
        final float startWidth = sliderContainer.getWidth();

        final ValueAnimator sizeAnimator =
                ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(resetDuration);
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((float) animation.getAnimatedValue());
                // Linear widening from the release width to full width, e.g. from 300 to 400 at
                // value 0.5 gives 350.
                float currentWidth = startWidth + ((maxWidth - startWidth) * value);
                final ViewGroup.LayoutParams sliderTextParams = sliderContainer.getLayoutParams();
                sliderTextParams.width = (int) currentWidth;
                sliderContainer.setLayoutParams(sliderTextParams);
            }
        });

        sizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting unlocked blocks every further drag until reset clears it.
                unlocked = true;
                animating = false;
                engageTextView.setVisibility(View.GONE);
                sliderImageView.setVisibility(View.GONE);
                completedTextView.setText(completedText);
                // With a loading view the dots replace the result text; otherwise the text is
                // shown.
                if (loadingView != null) {
                    loadingView.startLoading();
                    completedTextView.setVisibility(View.GONE);
                } else {
                    completedTextView.setVisibility(View.VISIBLE);
                }
                // The listener is told only after the bar has been redrawn in its confirmed state.
                fireConfirmed();
            }
        });
        sizeAnimator.start();
    }

    private View getSliderImage() {
        final ImageView imageView = new ImageView(context);
        int w = CommonUtil2.dpToPx(19.0F, getContext());
        int h = CommonUtil2.dpToPx(16.0F, getContext());
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        if (sliderImageRes != 0) {
            imageView.setImageResource(sliderImageRes);
        } else {
            imageView.setImageResource(R.drawable.driver_common_icon_slide_confirm_arrow);
        }
        // Aligned to the container's right edge, so the arrow follows that edge as the container
        // widens.
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL);

        // Centres the arrow within the rightmost sliderWidth of the container, e.g. (74 − 19)/2 in
        // dp terms, rounded down in pixels.
        layoutParams.rightMargin = (sliderWidth - w) / 2;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private void setSwipedBackground(int color) {
        // A fresh drawable each time, so a colour change affects only swipedView.
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        final float[] rds = new float[8];
        int t = 0;
        for (float radius : cornerRadii) {
            rds[t++] = radius;
            rds[t++] = radius;
        }
        drawable.setCornerRadii(rds);
        swipedView.setBackground(drawable);
    }

    private void addEngageText() {
        engageTextView = new TextView(context);
        int measuredWidth = getMeasuredWidth();
        // As wide as the whole bar, so the prompt stays centred on the bar and not on the handle.
        final RelativeLayout.LayoutParams englageTextLayoutParams = new RelativeLayout.LayoutParams(measuredWidth,
                LayoutParams.MATCH_PARENT);
        englageTextLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        engageTextView.setLayoutParams(englageTextLayoutParams);
        engageTextView.setGravity(Gravity.CENTER);
        engageTextView.setText(engageText);
        engageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, engageTextSize);
        engageTextView.setTextColor(engageTextColor);
        engageTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        addView(engageTextView);
    }

    private void addSliderViews() {
        sliderContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                sliderWidth, LayoutParams.MATCH_PARENT);
        // Anchored left so that only the right edge moves when the width changes.
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        sliderContainer.setLayoutParams(layoutParams);

        swipedView = new View(context);
        final RelativeLayout.LayoutParams swipedLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        swipedView.setLayoutParams(swipedLayoutParams);
        sliderContainer.addView(swipedView);
        setSwipedBackground(completedColor);
        // Hidden until a drag starts; onTouchEvent's ACTION_DOWN makes it opaque.
        swipedView.setAlpha(0.0f);

        completedTextView = new TextView(context);
        final RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        completedTextView.setLayoutParams(textViewLayoutParams);
        completedTextView.setGravity(Gravity.CENTER);
        completedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, completedTextSize);
        completedTextView.setTextColor(completedTextColor);
        completedTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        sliderContainer.addView(completedTextView);

        // The order of addView sets drawing order: fill at the bottom, then text, then arrow on
        // top.
        sliderImageView = getSliderImage();
        sliderContainer.addView(sliderImageView);
        // Added after the prompt text, so the widening container covers it.
        addView(sliderContainer);
    }

    public void showCompletedState(final String text) {
        // Runs at once when attached and otherwise after 100ms. If initViews has not run, the
        // child fields are null and the exception is caught and printed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    enabled = false;
                    // Grey fill and full width mark the bar as finished; enabled false is reported
                    // by isSlideEnabled.
                    setSwipedBackground(Color.parseColor("#C7C7C7"));

                    final ViewGroup.LayoutParams sliderTextParams = sliderContainer.getLayoutParams();
                    sliderTextParams.width = maxWidth;
                    sliderContainer.setLayoutParams(sliderTextParams);
                    swipedView.setAlpha(1f);

                    unlocked = true;
                    engageTextView.setVisibility(View.GONE);
                    sliderImageView.setVisibility(View.GONE);
                    // Keeps the earlier result text when no text is given.
                    if (!TextUtils.isEmpty(text)) {
                        completedTextView.setText(text);
                    }

                    // Any running dots are stopped before removal, which ends their self-posting
                    // frame cycle.
                    if (loadingView != null) {
                        loadingView.stopLoading();
                        sliderContainer.removeView(loadingView);
                        loadingView = null;
                    }

                    completedTextView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, attached ? 0 : 100);
    }

    public boolean isSlideEnabled() {
        // This flag is separate from View.isEnabled; it does not block touches, which unlocked and
        // animating control.
        return enabled;
    }


    public void reset() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returns every touch and state field to the values a fresh bar has, so a new
                    // drag can start.
                    enabled = true;
                    touchStartX = 0;
                    slideOffset = 0;
                    unlocked = false;
                    touching = false;

                    final ViewGroup.LayoutParams sliderTextParams = sliderContainer.getLayoutParams();
                    sliderTextParams.width = sliderWidth;
                    sliderContainer.setLayoutParams(sliderTextParams);
                    swipedView.setAlpha(0f);

                    // Restores the normal fill colour, which showCompletedState replaces with
                    // grey.
                    setSwipedBackground(completedColor);

                    engageTextView.setVisibility(View.VISIBLE);
                    sliderImageView.setVisibility(View.VISIBLE);
                    completedTextView.setVisibility(View.GONE);

                    if (loadingView != null) {
                        loadingView.stopLoading();
                        sliderContainer.removeView(loadingView);
                        loadingView = null;
                    }
                    fireReset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, attached ? 0 : 100);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


        // Only the first attachment builds children; later attachments would otherwise add a
        // second set of views.
        if (attached) {
            return;
        }
        attached = true;


        // Posted rather than run here because initViews sizes children from getMeasuredWidth,
        // which is not set yet when attachment is dispatched.
        post(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While confirmed or animating, touches pass to the children and no drag can begin.
        if (unlocked || animating) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOnSlider(event)) {
            touchStartX = (int) event.getX();
            touching = true;
            // Claiming the down event routes it and the rest of the gesture to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true even when ignoring a gesture keeps the events from going to the parent.
        if (!touching || unlocked) {
            return true;
        }
        if (swipedView == null) {
            return true;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            swipedView.setAlpha(1f);
            // Stops ancestors, for example a scrolling parent, from taking over the horizontal
            // drag.
            requestDisallowInterceptTouchEvent(true);
            fireStart();
        } else if (action == MotionEvent.ACTION_MOVE) {
            final int x = (int) event.getX();
            slideOffset += x - touchStartX;
            touchStartX = x;
            // the accumulated offset stays unclamped; only the drawn width is limited
            int offset = 0;
            // Example with sliderWidth 100 and maxWidth 400: slideOffset 350 is capped to 300
            // (width 400), and −20 becomes 0 (width 100).
            if (slideOffset + sliderWidth >= maxWidth) {
                offset = maxWidth - sliderWidth;
            } else if (slideOffset >= 0) {
                offset = slideOffset;
            }
            final ViewGroup.LayoutParams sliderTextParams = sliderContainer.getLayoutParams();
            sliderTextParams.width = offset + sliderWidth;
            sliderContainer.setLayoutParams(sliderTextParams);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Confirms when the unclamped drag reaches two thirds of the bar, e.g. 400·2/3 = 266
            // with integer math, so slideOffset 170 (170 + 100 = 270) confirms.
            boolean confirm = slideOffset + sliderWidth >= maxWidth * 2 / 3;
            if (confirm) {
                animateToConfirm();
                enabled = false;
                return true;
            }
            animateBack();
            enabled = true;
            // Only a drag that did not confirm is reported as a click.
            performClick();
        }
        return true;
    }

    public void setSlideListener(SlideConfirmListener listener) {
        this.listener = listener;
    }

    public void setUnlocked(boolean unlocked) {
        // Setting true blocks touch handling without changing what is drawn.
        this.unlocked = unlocked;
    }

    public void showLoadingState() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    enabled = false;

                    final ViewGroup.LayoutParams sliderTextParams = sliderContainer.getLayoutParams();
                    sliderTextParams.width = maxWidth;
                    sliderContainer.setLayoutParams(sliderTextParams);
                    swipedView.setAlpha(1f);

                    setSwipedBackground(completedColor);

                    unlocked = true;
                    engageTextView.setVisibility(View.GONE);
                    completedTextView.setVisibility(View.GONE);
                    sliderImageView.setVisibility(View.GONE);

                    // Reuses an existing loading view, so repeated calls do not stack dot views;
                    // startLoading ignores a view that is already running.
                    if (loadingView == null) {
                        loadingView = new ConfirmLoadingView(context);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        loadingView.setLayoutParams(params);
                        sliderContainer.addView(loadingView);
                    }
                    loadingView.startLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, attached ? 0 : 100);
    }

}
