/*
 * Snapshot of one image load, taken from a RequestBuilder when the request is constructed. The
 * constructor resolves defaults: a fallback scale type for any unset slot, the loading image when
 * no placeholder is given, and a processed url kept beside the raw one. Fields are public and read
 * by the loader. Because values are assigned once here, later writes to the builder's fields do
 * not reach an existing request.
 */
package belvivo.sdk.uximage;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * 一次加载：由 RequestBuilder 复制而来，交给 FrescoImageLoader。
 * url 是按 optionFlags 处理后的地址（如 webp），backupUrl 是原地址，处理后的地址失败时回退到它。
 */
public class ImageLoadRequest {

    public UXImageView targetView;
    public String url;
    public String backupUrl;
    public Uri uri;
    public int resourceId;
    public File cacheFile;
    public UrlChangeListener urlListener;
    public UXImageHelper.LoadListener loadListener;
    public Object callerContext;

    public boolean animated;
    /**
     * 动画播放的轮数，大于 0 且不是 Integer.MAX_VALUE 时播完这些轮后停在最后一帧
     */
    public int tapToRetry;

    public boolean circleCrop;
    public int roundTopLeft;
    public int roundTopRight;
    public int roundBottomRight;
    public int roundBottomLeft;
    public int borderWidth;
    public int borderColor;
    public int rotationAngle;

    public ImageView.ScaleType actualScaleType;
    public int placeholderResId;
    public Drawable placeholderDrawable;
    public ImageView.ScaleType placeholderScaleType;
    public int retryImageId;
    public ImageView.ScaleType retryScaleType;
    public int failureImageId;
    public ImageView.ScaleType failureScaleType;
    public int backgroundImageId;
    public ImageView.ScaleType backgroundScaleType;

    public int resizeWidth;
    public int resizeHeight;
    public boolean progressiveEnabled;

    public ImageLoadRequest(UXImageHelper.RequestBuilder builder) {
        // The builder's own default wins over the class-wide constant, and every scale type left
        // null below resolves to this value.
        ImageView.ScaleType fallback = builder.defaultScaleType != null
                ? builder.defaultScaleType : UXImageHelper.RequestBuilder.DEFAULT_SCALE_TYPE;
        targetView = builder.targetView;
        // The raw url is kept as the fallback target, while url holds the form ImageUrlHelper
        // returns for the builder's option flags.
        backupUrl = builder.url;
        url = ImageUrlHelper.processUrlIfEnabled(builder.optionFlags, builder.url);
        uri = builder.uri;
        resourceId = builder.resourceId;
        cacheFile = builder.cacheFile;
        urlListener = builder.urlListener;
        loadListener = builder.loadListener;
        // The caller context is the target view itself, not a separate object taken from the
        // builder.
        callerContext = builder.targetView;

        // Asking for autoPlay alone is enough to mark the request animated.
        animated = builder.animated || builder.autoPlay;
        // The boolean flag becomes a loop count of 1 or 0. With 1, AnimationFrameListener stops
        // the animation the first time its stop frame is drawn.
        tapToRetry = builder.tapToRetry ? 1 : 0;

        circleCrop = builder.circleCrop;
        roundTopLeft = builder.roundTopLeft;
        roundTopRight = builder.roundTopRight;
        roundBottomRight = builder.roundBottomRight;
        roundBottomLeft = builder.roundBottomLeft;
        borderWidth = builder.borderWidth;
        rotationAngle = builder.rotationAngle;

        actualScaleType = builder.actualScaleType != null ? builder.actualScaleType : fallback;
        // The loading image stands in for the placeholder when no placeholder is given.
        placeholderResId = builder.placeholderResId != 0 ? builder.placeholderResId : builder.loadingResId;
        placeholderDrawable = builder.placeholderDrawable;
        placeholderScaleType = builder.placeholderScaleType != null ? builder.placeholderScaleType : fallback;
        retryImageId = builder.retryImageId;
        retryScaleType = builder.retryScaleType != null ? builder.retryScaleType : fallback;
        failureImageId = builder.failureImageId;
        failureScaleType = builder.failureScaleType != null ? builder.failureScaleType : fallback;
        backgroundScaleType = builder.backgroundScaleType != null ? builder.backgroundScaleType : fallback;

        resizeWidth = builder.resizeWidth;
        resizeHeight = builder.resizeHeight;
        progressiveEnabled = builder.progressiveEnabled;
    }

    /**
     * True when any corner radius is non-zero, so even one rounded corner, or a negative value,
     * counts.
     */
    public boolean hasRoundedCorners() {
        return roundTopLeft != 0 || roundTopRight != 0 || roundBottomRight != 0 || roundBottomLeft != 0;
    }
}
