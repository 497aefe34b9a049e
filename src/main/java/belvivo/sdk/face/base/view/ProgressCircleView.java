/*
 * Draws a ring that fills in 120-degree segments, or shows a full ring in a status colour.
 * setProgress stores the level. Levels 0 and -1 stop any animation and paint the whole ring in a
 * set colour or fully transparent. Other levels start animateProgress, which sweeps one segment
 * per 300 ms and chains to the next segment while the stored level is ahead of it. onSizeChanged
 * computes the center, radius and arc bounds that onDraw uses, so drawing depends on a size having
 * been set first.
 */
package belvivo.sdk.face.base.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import belvivo.sdk.face.base.R;
import belvivo.sdk.face.base.util.DensityUtil;

public class ProgressCircleView extends View {

    private Paint backgroundPaint; // 背景画笔
    private Paint activePaint; // 进度画笔
    private int strokeWidth; //画笔宽度
    private int inactiveColor; //默认颜色
    private int activeColor; //选中颜色
    private int progress;    // 进度
    private int viewWidth;   // 宽度
    private int viewHeight;  // 高度
    private int ringRadius;  // 半径

    private PointF center;
    private RectF arcBounds;

    /**
     * onDraw multiplies this by 120 degrees, so 1.0 is a third of the ring and 3.0 a full ring.
     */
    private float sweepFraction; //弧角比例
    private ValueAnimator progressAnimator;

    public ProgressCircleView(Context context) {
        this(context, null);
    }

    private void animateProgress(final int step) {

        // Only one animator runs at a time. A call made while one is running is dropped, and that
        // animator's end handler picks up the newer level instead.
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            progressAnimator.setDuration(300);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Maps the 0..1 animation onto step-1..step: step 2 moves sweepFraction from
                    // 1.0 to 2.0, so the arc grows from 120 to 240 degrees.
                    sweepFraction = (Float) animation.getAnimatedValue() + step - 1;
                    postInvalidate();
                }
            });

            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cleared before chaining so that the next animateProgress call is not blocked
                    // by the null check.
                    progressAnimator = null;
                    // Chains only if the level rose while this step ran, and never past level 3.
                    // Example: setProgress(1) animates step 1; a setProgress(2) made meanwhile is
                    // dropped, then found here and animated as step 2.
                    if (progress > 3 || progress <= step) {
                        return;
                    } else {
                        animateProgress(step + 1);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            progressAnimator.start();
        }
    }

    public ProgressCircleView setProgress(final int progress) {
        // Repeating the same level does nothing, so a running animation is not restarted.
        if (this.progress == progress) {
            return this;
        }
        this.progress = progress;
        if (progress == 0 || progress == -1) {
            if (progressAnimator != null) {
                // cancel() also fires onAnimationEnd. The level is already 0 or -1 there, which is
                // never above a step, so no chaining follows.
                progressAnimator.cancel();
                progressAnimator = null;
            }
            inactiveColor = Color.parseColor((progress == 0 ? "#EE666A" : "#00000000"));
            postInvalidate();
        } else {
            inactiveColor = Color.parseColor("#E7E8E9");
            // The animation starts at this level's own segment: going from 0 straight to 2
            // animates sweepFraction 1.0 to 2.0, so the first segment appears at once.
            animateProgress(progress);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    public ProgressCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircleView);
        // The stroke defaults to 6 dp in pixels. The background ring below always uses a fixed 2
        // px stroke.
        strokeWidth = ta.getDimensionPixelSize(R.styleable.ProgressCircleView_stoke_width, DensityUtil.dp2px(6F));
        inactiveColor = ta.getColor(R.styleable.ProgressCircleView_stoke_default_color, getResources().getColor(R.color.gray2));
        activeColor = ta.getColor(R.styleable.ProgressCircleView_stoke_active_color, getResources().getColor(R.color.car_green));

        ta.recycle();

        activePaint = new Paint();
        activePaint.setStyle(Paint.Style.STROKE);
        activePaint.setAntiAlias(true);
        activePaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(2);
        backgroundPaint.setColor(Color.parseColor("#E7E8E9"));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The thin background ring is drawn first, so the arc or status ring is painted over it.
        canvas.drawCircle(center.x, center.y, ringRadius, backgroundPaint);
        // For 0 and -1 the full ring takes inactiveColor, which setProgress set to the status
        // colour. Other levels draw a clockwise arc from 12 o'clock, e.g. sweepFraction 1.5 gives
        // 180 degrees.
        if ((progress == 0 || progress == -1)) {
            sweepFraction = 0;
            activePaint.setColor(inactiveColor);
            canvas.drawCircle(center.x, center.y, ringRadius, activePaint);
        } else {
            activePaint.setColor(activeColor);
            float startAngle = -90;
            float frontColorSweepAngle = sweepFraction * 120f;
            canvas.drawArc(arcBounds, startAngle, frontColorSweepAngle, false, activePaint);
        }
        canvas.restore();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        // The stroke is centered on the circle, so the stroke width is taken off the size: a
        // 100x120 view with a 6 px stroke gets radius 47, and its outer edge reaches 50.
        ringRadius = w < h ? (w - strokeWidth) / 2 : (h - strokeWidth) / 2;

        // Integer division happens before the PointF is built, so odd sizes round the center down.
        center = new PointF(viewWidth / 2, viewHeight / 2);
        arcBounds = new RectF(center.x - ringRadius, (center.y - ringRadius), (center.x + ringRadius), (center.y + ringRadius));
    }
}
