/*
 * Gives a RelativeLayout a rounded shape from the ShapeView attributes, with the choice fixed once
 * in the constructor. When useRadiusClip is true, draw clips the background and all children to a
 * rounded rectangle taken from radii. When it is false, a GradientDrawable carrying the fill
 * colour, stroke and corner radius is set as the background and draw clips nothing.
 */
package cn.belvivo.smart_common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.belvivo.smart_common.R;

/**
 * 形状RelativeLayout
 */
public class ShapeRelativeLayout extends RelativeLayout {

    /**
     * 填充颜色
     */
    private int solidColor;

    /**
     * 矩形框的颜色
     */
    private int strokeColor;

    /**
     * 矩形框线的宽度
     */
    private int strokeSize;

    /**
     * 圆角半径
     */
    private int cornerRadius;

    /**
     * Set only from the useRadiusClip attribute; it decides between path clipping and a shaped
     * background.
     */
    private boolean clipByRadius;
    /**
     * Corner radii as four x/y pairs, clockwise from top-left, the layout Path.addRoundRect
     * expects; left at zero the clip has square corners.
     */
    private float[] radii;

    public ShapeRelativeLayout(Context context) {
        this(context, null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Saved before clipping and restored after drawing, so the clip applies only to this
        // view's own drawing.
        canvas.save();
        if (clipByRadius) {
            Path path = new Path();
            int composeShaderPadding = 0;
            // With composeShaderPadding at zero, this covers the view's bounds from its origin.
            RectF rectF = new RectF(0 + composeShaderPadding, 0 + composeShaderPadding, getWidth() + composeShaderPadding,
                    getHeight() + composeShaderPadding);
            path.addRoundRect(rectF, radii, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Gives each corner equal x and y radii. It does not invalidate, so the new shape appears at
     * the next draw, and only in clip mode.
     */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topLeft;
        radii[2] = topRight;
        radii[3] = topRight;
        radii[4] = bottomRight;
        radii[5] = bottomRight;
        radii[6] = bottomLeft;
        radii[7] = bottomLeft;
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new Paint();
        //创建剪切圆角路径所需的半径
        radii = new float[8];
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeView);
        solidColor = typedArray.getColor(R.styleable.ShapeView_solidColor, 0);
        strokeColor = typedArray.getColor(R.styleable.ShapeView_strokeColor, 0);
        strokeSize = typedArray.getDimensionPixelSize(R.styleable.ShapeView_strokeSize, 0);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeView_cornersRadius, 0);
        clipByRadius = typedArray.getBoolean(R.styleable.ShapeView_useRadiusClip, false);
        typedArray.recycle();
        // The solid and stroke colours are ignored in clip mode, and a zero corner radius keeps
        // the clip rectangular.
        if (clipByRadius) {
            if (cornerRadius > 0) {
                setRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
            }
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(solidColor);
            shape.setCornerRadius(cornerRadius);
            shape.setStroke(strokeSize, strokeColor);
            // setBackground is available from API 16; below that, setBackgroundDrawable is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(shape);
            } else {
                setBackgroundDrawable(shape);
            }
        }

    }
}
