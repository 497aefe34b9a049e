/*
 * Adds no behavior of its own: both constructors hand straight to UXImageView, so picker images
 * load exactly as that Fresco drawee does.
 */
package belvivo.sdk.ui.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import belvivo.sdk.uximage.UXImageView;

/**
 * 相册中的图片控件
 */
public class FrescoImageView extends UXImageView {

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
