/*
 * Sets rounding directly on the drawee hierarchy. Each setter replaces the hierarchy's single
 * rounding setting, so the last call wins.
 */
package belvivo.sdk.uximage;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;

/**
 * 圆形 / 圆角图片控件：圆角由控件自己设置，加载请求中的边框、旋转不作用于它。
 */
public class UXRoundImageView extends UXImageView {

    public UXRoundImageView(Context context) {
        super(context);
    }

    public UXRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UXRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * true 显示为圆形；false 取消圆形（不再裁剪）
     */
    public void setCircle(boolean circle) {
        // Null clears rounding of any kind, which also discards corner radii set earlier by
        // setRoundCorner.
        getHierarchy().setRoundingParams(circle ? RoundingParams.asCircle() : null);
    }

    /**
     * 四个角的半径（px），顺序：左上、右上、右下、左下
     */
    public void setRoundCorner(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Replaces any circle set earlier; all four radii at 0 give square corners.
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft));
    }
}
