/*
 * Fluent front over a RequestBuilder made for one view. Each call writes to that builder and
 * returns this, and show() hands the builder to its own show. ImageLoadRequest then copies those
 * settings and fills in the defaults.
 */
package belvivo.sdk.uximage;

import android.widget.ImageView;

/**
 * 链式加载：UXImageRequest.with(view).load(url).placeholder(id).resize(w, h).show()。
 * 内部用 UXImageHelper.RequestBuilder 交给加载器。
 */
public class UXImageRequest {

    private final UXImageHelper.RequestBuilder builder;

    private UXImageRequest(UXImageView view) {
        builder = UXImageHelper.createBuilder(view);
    }

    public static UXImageRequest with(UXImageView view) {
        return new UXImageRequest(view);
    }

    public static UXImageRequest from(UXImageView view) {
        // Alias of with; each call makes a fresh builder, so two requests never share settings.
        return with(view);
    }

    /**
     * 网络地址或本地文件路径
     */
    public UXImageRequest load(String url) {
        builder.setUrl(url);
        return this;
    }

    public UXImageRequest load(int resourceId) {
        builder.setResourceId(resourceId);
        return this;
    }

    /**
     * 解码尺寸（px），宽高都大于 0 时生效
     */
    public UXImageRequest resize(int width, int height) {
        // Stored as given, with no range check here.
        builder.resizeWidth = width;
        builder.resizeHeight = height;
        return this;
    }

    public UXImageRequest size(int width, int height) {
        return resize(width, height);
    }

    public UXImageRequest placeholder(int resId) {
        builder.setPlaceholderResId(resId);
        return this;
    }

    public UXImageRequest error(int resId, ImageView.ScaleType scaleType) {
        // A null scaleType falls back to the default scale type when the ImageLoadRequest is
        // built.
        builder.failureImageId = resId;
        builder.failureScaleType = scaleType;
        return this;
    }

    public UXImageRequest scaleType(ImageView.ScaleType scaleType) {
        builder.setScaleType(scaleType);
        return this;
    }

    /**
     * 动图自动播放
     */
    public UXImageRequest autoPlay(boolean autoPlay) {
        // ImageLoadRequest treats autoPlay as animated, so this alone enables animation.
        builder.autoPlay = autoPlay;
        return this;
    }

    public void show() {
        builder.show();
    }
}
