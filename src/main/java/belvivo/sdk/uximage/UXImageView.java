/*
 * SimpleDraweeView subclass that only forwards the three standard view constructors, giving the
 * loader, picker and round views one shared drawee type.
 */
package belvivo.sdk.uximage;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片控件（Fresco drawee）；用 UXImageHelper.createBuilder(view) 加载图片。
 */
public class UXImageView extends SimpleDraweeView {

    public UXImageView(Context context) {
        super(context);
    }

    public UXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UXImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
