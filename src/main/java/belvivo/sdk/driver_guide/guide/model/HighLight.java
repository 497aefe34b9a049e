package belvivo.sdk.driver_guide.guide.model;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import belvivo.sdk.driver_guide.core.util.ViewLocationUtil;

/**
 * A highlighted view: its shape, corner radius (round rectangle), padding around the view (may be
 * negative) and an optional click listener for taps on the highlighted area.
 */
public class HighLight {

    public enum Shape {
        CIRCLE,
        OVAL,
        RECTANGLE,
        ROUND_RECTANGLE
    }

    private final View target;
    private final Shape shape;
    private final int round;
    private final int padding;
    private final View.OnClickListener onClickListener;

    public HighLight(View target, Shape shape, int round, int padding, View.OnClickListener onClickListener) {
        this.target = target;
        this.shape = shape == null ? Shape.RECTANGLE : shape;
        this.round = round;
        this.padding = padding;
        this.onClickListener = onClickListener;
    }

    public View getTarget() {
        return target;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public int getPadding() {
        return padding;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /** The highlighted area in parent's coordinates. */
    public RectF getRectF(View parent) {
        Rect rect = ViewLocationUtil.getLocationInView(parent, target);
        return new RectF(rect.left - padding, rect.top - padding, rect.right + padding, rect.bottom + padding);
    }
}
