package cn.belvivo.smart_common.utils;

import android.widget.ImageView;

import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;

/**
 * Fluent image request for a UXImageView: with(view).url(..).placeholder(..).scaleType(..).show().
 */
public class ImageLoader {

    private ImageLoader() {
    }

    public static Request with(UXImageView view) {
        return new Request(view);
    }

    public static class Request {
        private final UXImageHelper.RequestBuilder builder;

        Request(UXImageView view) {
            builder = ImageLoadUtils.loadWebpImage(view);
        }

        /** Kept for the call chains that name the options step; the request is its own options. */
        public Request options() {
            return this;
        }

        public Request url(String url) {
            builder.setUrl(url);
            return this;
        }

        public Request load(String url) {
            return url(url);
        }

        /** Image shown while loading and when there is no url. */
        public Request defaultImage(int resId) {
            builder.setPlaceholderResId(resId);
            return this;
        }

        public Request placeholder(int resId, ImageView.ScaleType scaleType) {
            builder.setPlaceholderImage(resId, scaleType);
            return this;
        }

        public Request scaleType(ImageView.ScaleType scaleType) {
            builder.setScaleType(scaleType);
            return this;
        }

        public void show() {
            builder.show();
        }
    }
}
