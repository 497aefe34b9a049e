/*
 * Draws a ring: a thin fixed-grey circle always, plus a thicker stroke whose shape depends on
 * state. In states 0 and -1 the thick stroke is a full circle in the default colour and progress
 * is reset to zero. Any other state draws an arc in the active colour starting at the top. Centre,
 * radius and oval are computed in onSizeChanged and read in onDraw, so the view needs a size
 * before it draws.
 */
package ccrs.sdk.mask.detection.lib.view;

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

import androidx.annotation.Nullable;

import ccrs.sdk.mask.detection.lib.R;
import ccrs.sdk.mask.detection.lib.util.DensityUtil;

public class ProgressCircleView extends View {
    private Paint activePaint;
    private Paint backgroundPaint;
    private int defaultColor;
    private int activeColor;

    private int width, height, radius, strokeWidth;
    /**
     * Scales the arc sweep at 120 degrees per unit, so 0.5 sweeps 60 degrees and 3 sweeps a full
     * turn.
     */
    private float progress = 0.0f; // 绘制进度

    /**
     * 0 and -1 select the idle full circle; every other value selects the progress arc.
     */
    private int state = 0;

    private RectF oval;

    private PointF center;

    private ValueAnimator animator;

    public ProgressCircleView(Context context) {
        this(context, null);
    }

    public ProgressCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircleView);
        // Stroke width and both colours come from the styleable attributes, falling back to 6 dp
        // and colour resources.
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.ProgressCircleView_stoke_width, DensityUtil.dpToPx(6.0F));
        defaultColor = typedArray.getColor(R.styleable.ProgressCircleView_stoke_default_color, getResources().getColor(R.color.gray2));
        activeColor = typedArray.getColor(R.styleable.ProgressCircleView_stoke_active_color, getResources().getColor(R.color.car_green));
        typedArray.recycle();

        activePaint = new Paint();
        activePaint.setStyle(Paint.Style.STROKE);
        activePaint.setAntiAlias(true);
        activePaint.setStrokeWidth(strokeWidth);


        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
        // The background ring is 2 px wide with a fixed colour, unaffected by the attributes.
        backgroundPaint.setStrokeWidth(2);
        backgroundPaint.setColor(Color.parseColor("#E7E8E9"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.drawCircle(center.x, center.y, radius, backgroundPaint);

        if (state == 0 || state == -1) {
            // Resetting progress while idle means a later switch to an active state starts from an
            // empty arc unless progress is set again.
            progress = 0.0f;
            activePaint.setColor(defaultColor);
            canvas.drawCircle(center.x, center.y, radius, activePaint);
        } else {
            activePaint.setColor(activeColor);
            float angle = 120 * progress;
            // A start angle of -90 degrees is twelve o'clock, since 0 is three o'clock; the sweep
            // runs clockwise.
            canvas.drawArc(oval, -90, angle, false, activePaint);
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
        width = w;
        height = h;
        // The full stroke width is subtracted before halving, so the stroke's outer edge fits
        // inside the smaller side. For example, w=200, h=300 and stroke 6 give radius 97, and the
        // outer edge reaches 97+3=100.
        radius = w < h ? (w - strokeWidth) / 2 : (h - strokeWidth) / 2;

        // Integer division happens before the float conversion, so a width of 201 gives centre x
        // 100.
        center = new PointF(width / 2, height / 2);
        oval = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
    }

}
