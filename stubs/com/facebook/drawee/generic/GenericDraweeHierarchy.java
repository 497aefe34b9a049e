// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * What a drawee view shows: placeholder, actual image (rounded per RoundingParams), failure and
 * retry images, each with its scale type. The stand-in draws them straight into the ImageView.
 */
public class GenericDraweeHierarchy {
    private final Resources resources;
    private ImageView view;

    private RoundingParams roundingParams;
    private ScalingUtils.ScaleType actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP;
    private Drawable placeholder;
    private ScalingUtils.ScaleType placeholderScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    private Drawable failureImage;
    private ScalingUtils.ScaleType failureScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    private Drawable retryImage;
    private ScalingUtils.ScaleType retryScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    /**
     * Stored but never drawn, while Fresco's hierarchy shows the progress bar image during
     * loading.
     */
    private Drawable progressBarImage;
    private ScalingUtils.ScaleType progressBarScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    private Drawable backgroundImage;
    private Bitmap actualBitmap;

    public GenericDraweeHierarchy(Resources resources) {
        this.resources = resources;
    }

    /** Called by the drawee view that shows this hierarchy. */
    public void attachTo(ImageView view) {
        this.view = view;
        if (backgroundImage != null) {
            view.setBackground(backgroundImage);
        }
        if (actualBitmap != null) {
            setImage(actualBitmap);
        } else {
            showPlaceholder();
        }
    }

    public void setRoundingParams(RoundingParams roundingParams) {
        this.roundingParams = roundingParams;
        if (actualBitmap != null && view != null) {
            setImage(actualBitmap);
        }
    }

    public RoundingParams getRoundingParams() {
        return roundingParams;
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        if (scaleType != null) {
            actualImageScaleType = scaleType;
        }
    }

    public ScalingUtils.ScaleType getActualImageScaleType() {
        return actualImageScaleType;
    }

    private Drawable drawable(int resId) {
        return resId == 0 ? null : resources.getDrawable(resId, null);
    }

    public void setPlaceholderImage(int resId) {
        setPlaceholderImage(drawable(resId));
    }

    public void setPlaceholderImage(Drawable drawable) {
        this.placeholder = drawable;
        if (actualBitmap == null) {
            showPlaceholder();
        }
    }

    public void setPlaceholderImage(int resId, ScalingUtils.ScaleType scaleType) {
        setPlaceholderImage(drawable(resId), scaleType);
    }

    public void setPlaceholderImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        if (scaleType != null) {
            placeholderScaleType = scaleType;
        }
        setPlaceholderImage(drawable);
    }

    public void setFailureImage(int resId) {
        failureImage = drawable(resId);
    }

    public void setFailureImage(int resId, ScalingUtils.ScaleType scaleType) {
        failureImage = drawable(resId);
        if (scaleType != null) {
            failureScaleType = scaleType;
        }
    }

    public void setFailureImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        failureImage = drawable;
        if (scaleType != null) {
            failureScaleType = scaleType;
        }
    }

    public void setRetryImage(int resId, ScalingUtils.ScaleType scaleType) {
        retryImage = drawable(resId);
        if (scaleType != null) {
            retryScaleType = scaleType;
        }
    }

    public void setProgressBarImage(int resId, ScalingUtils.ScaleType scaleType) {
        progressBarImage = drawable(resId);
        if (scaleType != null) {
            progressBarScaleType = scaleType;
        }
    }

    public void setBackgroundImage(Drawable drawable) {
        backgroundImage = drawable;
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public boolean hasPlaceholderImage() {
        return placeholder != null;
    }

    /** Shows the placeholder (the image is cleared until a new one arrives). */
    public void showPlaceholder() {
        actualBitmap = null;
        if (view == null) {
            return;
        }
        view.setScaleType(placeholderScaleType.toImageViewScaleType());
        view.setImageDrawable(placeholder);
    }

    public void setImage(Bitmap bitmap) {
        actualBitmap = bitmap;
        if (view == null || bitmap == null) {
            return;
        }
        // The image replaces the placeholder at once; Fresco's hierarchy fades it in, over 300 ms
        // by default.
        view.setScaleType(actualImageScaleType.toImageViewScaleType());
        view.setImageDrawable(new BitmapDrawable(resources, round(bitmap)));
    }

    public void setFailure(Throwable throwable) {
        actualBitmap = null;
        if (view == null) {
            return;
        }
        if (failureImage != null) {
            view.setScaleType(failureScaleType.toImageViewScaleType());
            view.setImageDrawable(failureImage);
        } else if (retryImage != null) {
            view.setScaleType(retryScaleType.toImageViewScaleType());
            view.setImageDrawable(retryImage);
        } else {
            showPlaceholder();
        }
    }

    /** Applies the rounding params to the bitmap (a centred square for circles). */
    private Bitmap round(Bitmap source) {
        // Only the circle flag, the corner radii and the border width and colour are read; the
        // rounding method, padding and overlay colour of Fresco's RoundingParams have no effect
        // here.
        RoundingParams params = roundingParams;
        if (params == null || (!params.getRoundAsCircle() && params.getCornersRadii() == null)) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        if (w <= 0 || h <= 0) {
            return source;
        }
        Bitmap src = source;
        if (params.getRoundAsCircle()) {
            int size = Math.min(w, h);
            src = Bitmap.createBitmap(source, (w - size) / 2, (h - size) / 2, size, size);
            w = size;
            h = size;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, w, h);
        Path path = new Path();
        if (params.getRoundAsCircle()) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, params.getCornersRadii(), Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
        if (params.getBorderWidth() > 0 && params.getBorderColor() != 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(params.getBorderColor());
            border.setStrokeWidth(params.getBorderWidth());
            canvas.drawPath(path, border);
        }
        return out;
    }
}
