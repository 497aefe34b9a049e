/*
 * Draws one dashed line: along the top edge by default, or down the left edge when the orientation
 * attribute is 1. Color and orientation are read from styled attributes once, in the constructor.
 * Each onDraw call extends the shared path and builds a new DashPathEffect before stroking it.
 */
package cn.belvivo.smart_common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import cn.belvivo.smart_common.R;

public class DashedLineView extends View {
    // 默认颜色  #b1b2b3
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#b1b2b3");

    private Paint paint = null;

    // 线的颜色
    private int lineColor;
    // 路径
    private Path path = null;
    // 间隔
    private float[] dashIntervals;
    private PathEffect pathEffect = null;
    private int orientation;

    public DashedLineView(Context context) {
        this(context, null);
    }

    public DashedLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomAttributes(attrs);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setCustomAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.dashedline);
        lineColor = ta.getColor(R.styleable.dashedline_lineColor, DEFAULT_LINE_COLOR);
        // Any value other than 1, including the default 0, selects the horizontal line.
        orientation = ta.getInt(R.styleable.dashedline_orientation, 0);

        paint = new Paint();
        path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
        ta.recycle();
    }

    @SuppressLint({ "DrawAllocation", "ObjectCreatedInOnDrawDetector" })
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.moveTo(0, 0);
        if(orientation == 1){
            path.lineTo(0, getHeight());
        } else {
            path.lineTo(getWidth(), 0);
        }
        if (dashIntervals == null) {
            // When no intervals have been set, dashes and gaps are each 4 pixels long.
            dashIntervals = new float[] { 4, 4, 4, 4 };
        }
        pathEffect = new DashPathEffect(dashIntervals, 0);
        paint.setPathEffect(pathEffect);
        // The stroke width is taken from the view's width in both orientations.
        paint.setStrokeWidth(getWidth());
        canvas.drawPath(path, paint);
    }
}
