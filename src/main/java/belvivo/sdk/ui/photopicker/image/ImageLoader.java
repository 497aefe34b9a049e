/*
 * A thin fluent wrapper over UXImageRequest for album thumbnails. with builds a new request bound
 * to the view and preset to centre crop. load and resize pass their values straight through, and
 * show starts the request.
 */
package belvivo.sdk.ui.photopicker.image;

import android.widget.ImageView;

import belvivo.sdk.uximage.UXImageRequest;
import belvivo.sdk.uximage.UXImageView;

import java.io.File;

/**
 * 相册里的图片加载：ImageLoader.with(view).load(file).resize(w, h).show()
 */
public final class ImageLoader {

    private final UXImageRequest request;

    private ImageLoader(UXImageView view) {
        request = UXImageRequest.with(view);
        request.scaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public static ImageLoader with(UXImageView view) {
        return new ImageLoader(view);
    }

    public ImageLoader load(File file) {
        // A null file becomes a null path instead of throwing.
        request.load(file == null ? null : file.getAbsolutePath());
        return this;
    }

    public ImageLoader load(String path) {
        request.load(path);
        return this;
    }

    public ImageLoader resize(int width, int height) {
        request.resize(width, height);
        return this;
    }

    public void show() {
        request.show();
    }
}
