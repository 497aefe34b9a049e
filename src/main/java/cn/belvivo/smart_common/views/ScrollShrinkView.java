/*
 * Draws a horizontal slide-to-confirm control: a round thumb with an icon sits on a coloured bar
 * that shrinks from the left as the thumb is dragged right, and a label fades out over the first
 * half of the track. onTouchEvent moves thumbX. On release it either snaps the thumb back through
 * animateStep, or runs it to the end, reports the current step to the StepListener, disables input
 * and parks the thumb mid-track through animateTo. setStep cancels that parking move and slides
 * the thumb home, and animateStep applies the step's colour and re-enables input once the thumb is
 * within 10 px of minX. All drawing reads thumbX, minX, trackWidth and the shared paints, and
 * onMeasure recomputes trackWidth.
 */
package cn.belvivo.smart_common.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import belvivo.sdk.basis.tool.utils.SizeUtil;

import cn.belvivo.smart_common.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollShrinkView extends View {

    /**
     * Thumb radius in pixels, and the unit for the rest of the layout: with radius 90 px (30 dp at
     * density 3), minX is 135 and the thumb centre travels from x=135 to width-135.
     */
    private int radius = SizeUtil.dpToPx(30.0F, getContext());
    /**
     * Leftmost thumb centre, one and a half radii in, which leaves half a radius of margin beyond
     * the thumb's left edge.
     */
    int minX = (int) (radius * 1.5);
    private int thumbX = minX;
    private int trackWidth;
    /**
     * Drawing height for the bar, the circles and text centring; it is fixed here, not taken from
     * the measured height.
     */
    private int height = SizeUtil.dpToPx(60.0F, getContext());
    private String label = "已到达上车点";
    /**
     * Step reported to the listener on a completed slide; setStep changes it only for values 1 to
     * 3.
     */
    private int step = 1;
    private String[] messages = new String[] {"到达上车点", "开始计费", "结束计费"};
    /**
     * Per-step colours, used only when the list holds exactly three entries; otherwise built-in
     * colours apply for each step.
     */
    private List<Integer> colors = new ArrayList<>();
    private StepListener stepListener;
    private Paint rectPaint;
    private Paint circlePaint;
    private Paint textPaint;
    private Paint innerCirclePaint;

    /**
     * False from the end of a completed slide until animateStep brings the thumb home; while
     * false, touches are refused and the bar and end circle are not drawn.
     */
    boolean enabled = true;
    private Bitmap iconBitmap;
    int iconWidth = 0;
    int iconHeight = 0;
    private int downX;
    private int downY;

    String customText = "";

    /**
     * Holds only the mid-track parking animation started by animateTo, so setStep can cancel it.
     */
    ValueAnimator positionAnimator;

    public interface StepListener {
        void onStepChanged(int currentStep);
    }

    public ScrollShrinkView(Context context) {
        super(context);
    }

    public List<Integer> getColors() {
        return colors;
    }

    public int getCurrentStep() {
        return step;
    }

    /**
     * Returns the custom text when it is set, otherwise the current label, which setStep blanks
     * until animateStep's first frame picks a message.
     */
    public String getText() {
        if (TextUtils.isEmpty(customText)) {
            return label;
        } else {
            return customText;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void init(Context context) {
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        innerCirclePaint = new Paint();
        innerCirclePaint.setColor(Color.parseColor("#40F9F9F9"));
        innerCirclePaint.setAntiAlias(true);
        rectPaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(SizeUtil.dpToPx(22.0F, getContext()));
        Typeface bold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        textPaint.setTypeface(bold);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.common_icon_start1);

        Bitmap dst = prepareBitmap(src);
        iconBitmap = dst;
        iconWidth = dst.getWidth();
        iconHeight = iconBitmap.getHeight();

        // Starts in the step-1 colour: the first list entry when three colours are set, else the
        // built-in one.
        if (colors.size() == 3) {
            rectPaint.setColor(colors.get(0));
            circlePaint.setColor(colors.get(0));
        } else {
            rectPaint.setColor(Color.parseColor("#14A825"));
            circlePaint.setColor(Color.parseColor("#14A825"));
        }
    }

    private Bitmap prepareBitmap(Bitmap src) {
        return src;
    }

    /**
     * Moves the thumb from start to end over 500 ms. On each frame it sets the label to
     * messages[stepType - 1], unless custom text is set.
     */
    public void animateStep(int start, int end, final int stepType) {
        ValueAnimator positionAnimation = ValueAnimator.ofInt(start, end);
        positionAnimation.setDuration(500);
        positionAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbX = (int) animation.getAnimatedValue();
                try {
                    if (TextUtils.isEmpty(customText)) {
                        // A stepType outside 1 to 3 gives an invalid index, for example 4 gives
                        // index 3, and the catch below then shows the last message.
                        label = messages[stepType - 1];
                    } else {
                        label = customText;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    label = messages[messages.length - 1];
                }
                // Thumb is back at the start: apply the step's colours and re-enable dragging
                if (thumbX - minX < 10) {
                    // This runs on every frame within 10 px of minX, not only the last. A stepType
                    // other than 1 to 3 changes no colours but still re-enables input.
                    switch (stepType) {
                        case 1:
                            if (colors.size() == 3) {
                                rectPaint.setColor(colors.get(0));
                                circlePaint.setColor(colors.get(0));
                            } else {
                                rectPaint.setColor(Color.parseColor("#14A825"));
                                circlePaint.setColor(Color.parseColor("#14A825"));
                            }
                            iconBitmap = prepareBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.common_icon_start1));
                            break;

                        case 2:
                            if (colors.size() == 3) {
                                rectPaint.setColor(colors.get(1));
                                circlePaint.setColor(colors.get(1));
                            } else {
                                circlePaint.setColor(Color.parseColor("#E67D15"));
                                rectPaint.setColor(Color.parseColor("#E67D15"));
                            }
                            iconBitmap = prepareBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.common_icon_start1));
                            break;

                        case 3:
                            if (colors.size() == 3) {
                                rectPaint.setColor(colors.get(2));
                                circlePaint.setColor(colors.get(2));
                            } else {
                                circlePaint.setColor(Color.parseColor("#2C89E6"));
                                rectPaint.setColor(Color.parseColor("#2C89E6"));
                            }
                            iconBitmap = prepareBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.common_icon_start1));
                            break;
                    }
                    // Only this line sets enabled back to true after a completed slide turns it
                    // off.
                    enabled = true;
                }
                invalidate();
            }
        });
        positionAnimation.start();
    }

    @Override
    @SuppressLint("ObjectCreatedInOnDrawDetector")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar runs from the thumb centre to the right end and is capped by a circle there, so
        // the visible bar shrinks as thumbX grows.
        if (enabled) {
            canvas.drawRect(thumbX, 0, minX + trackWidth, height, rectPaint);
            canvas.drawCircle(minX + trackWidth, height / 2, radius, circlePaint);
        }
        // The thumb is a full circle in the step colour, then a translucent disc 3 dp smaller,
        // then the icon centred on thumbX.
        canvas.drawCircle(thumbX, height / 2, radius, circlePaint);
        canvas.drawCircle(thumbX, height / 2, radius - SizeUtil.dpToPx(3.0F, getContext()), innerCirclePaint);
        Bitmap icon = Bitmap.createBitmap(iconBitmap, 0, 0, iconBitmap.getWidth(), iconBitmap.getHeight(), null, true);
        canvas.drawBitmap(icon, thumbX - iconWidth / 2, height / 2 - iconHeight / 2, null);
        // Fade the label out as the thumb moves along the track
        if (thumbX - minX > 0) {
            // Integer math runs left to right: with trackWidth 810 and thumbX - minX 135,
            // 135*255/810 = 42, times 2 is 84, giving alpha 171. Alpha drops to 0 just past half
            // the track.
            int alpha = 255 - (thumbX - minX) * 255 / trackWidth * 2;
            if (alpha > 0) {
                textPaint.setAlpha(alpha);
            } else {
                textPaint.setAlpha(0);
            }
        } else {
            textPaint.setAlpha(255);
        }
        // The text box spans trackWidth starting 2.5 radii from the left, so its centre is one
        // radius right of the track's midpoint.
        RectF rectF = new RectF((float) (radius * 2.5), 0, (float) trackWidth + (float) (radius * 2.5), height);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Offset from the box centre to the baseline that centres the text vertically: half the
        // font height minus the descent.
        float baseLine = -fontMetrics.bottom + (fontMetrics.bottom - fontMetrics.top) / 2;
        float cy = rectF.centerY() + baseLine - SizeUtil.dpToPx(1.0F);
        canvas.drawText(label, rectF.centerX() - SizeUtil.dpToPx(2.0F), cy, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Leaves 1.5 radii at each end so the thumb and end circle fit inside the view; a width of
        // 1080 with radius 90 gives 810.
        trackWidth = getMeasuredWidth() - radius * 3;
    }

    public ScrollShrinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the touch unconsumed by this view.
        if (!enabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within 30 px of the down point on both axes are consumed without moving
                // the thumb.
                if (Math.abs(event.getX() - downX) < 30 && Math.abs(event.getY() - downY) < 30) {
                    return true;
                }
                // The thumb follows the finger only strictly inside the track; outside it, the
                // thumb keeps its last position.
                if (event.getX() < minX + trackWidth && event.getX() > minX) {
                    thumbX = (int) event.getX();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Released past three fifths of the track: complete the slide, otherwise snap back
                if (event.getX() - downX > 30 && thumbX - minX + radius > (2 * radius + trackWidth) * 3 / 5) {
                    // The test above needs more than 30 px of rightward travel and thumbX - minX +
                    // radius beyond 3/5 of (2*radius + trackWidth). With radius 90 and trackWidth
                    // 810 that bound is 594, so thumbX must exceed 639. The thumb then runs to the
                    // right end in 300 ms.
                    ValueAnimator animator = ValueAnimator.ofInt(thumbX, trackWidth + minX);
                    animator.setDuration(300);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            thumbX = (int) animation.getAnimatedValue();
                            invalidate();
                        }
                    });
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener gets step as it stood before the slide; step itself
                            // changes only through setStep.
                            if (stepListener != null) {
                                stepListener.onStepChanged(step);
                            }
                            // Input stays off and the thumb stays mid-track until animateStep, as
                            // called by setStep, brings it back near minX.
                            enabled = false;
                            animateTo(trackWidth + minX, trackWidth / 2 + minX);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    animator.start();
                } else {
                    // For a short or incomplete slide, the thumb returns to minX in 500 ms with
                    // the current step's message and colours.
                    animateStep(thumbX, minX, step);
                }
                break;
        }
        return true;
    }

    public void animateTo(int start, int end) {
        // Stored so setStep can cancel it. It is a plain 300 ms position move with no label or
        // colour change.
        positionAnimator = ValueAnimator.ofInt(start, end);
        positionAnimator.setDuration(300);
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbX = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        positionAnimator.start();
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setMessages(String[] messages) {
        // Arrays of any length other than three are ignored and the previous messages are kept.
        if (messages.length == 3) {
            this.messages = messages;
        }
    }

    public void setScrollShrinkLisner(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    public void setStep(int step) {
        // Stops a parking move that is still running, so it does not compete with the return
        // animation for thumbX.
        if (positionAnimator != null) {
            positionAnimator.cancel();
        }
        this.label = "";
        // Values other than 1 to 3 leave step unchanged, but the return animation still runs.
        switch (step) {
            case 1:
                this.step = 1;
                break;
            case 2:
                this.step = 2;
                break;
            case 3:
                this.step = 3;
                break;
        }
        // Always starts from the mid-track parking point, whatever thumbX is now, and ends at
        // minX, where the step's colours apply and input is re-enabled.
        animateStep(trackWidth / 2 + minX, minX, this.step);
    }

    public void setmFreeWalkerMessage(String text) {
        // getText returns this at once; the label switches to it from the next animateStep frame.
        // An empty string brings back the step messages.
        this.customText = text;
    }
}
