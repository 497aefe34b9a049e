// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;

/**
 * Chained setters fill package-visible fields that build() copies into an ImageRequest.
 */
public class ImageRequestBuilder {
    Uri sourceUri;
    ResizeOptions resizeOptions;
    ImageDecodeOptions decodeOptions = ImageDecodeOptions.defaults();
    boolean progressiveRenderingEnabled;
    boolean autoRotateEnabled;
    ImageRequest.RequestLevel lowestPermittedRequestLevel = ImageRequest.RequestLevel.FULL_FETCH;

    private ImageRequestBuilder() {
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        ImageRequestBuilder builder = new ImageRequestBuilder();
        builder.sourceUri = uri;
        return builder;
    }

    public static ImageRequestBuilder newBuilderWithResourceId(int resId) {
        return newBuilderWithSource(com.facebook.common.util.UriUtil.getUriForResourceId(resId));
    }

    public ImageRequestBuilder setSource(Uri uri) {
        this.sourceUri = uri;
        return this;
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        this.resizeOptions = resizeOptions;
        return this;
    }

    public ImageRequestBuilder setImageDecodeOptions(ImageDecodeOptions options) {
        this.decodeOptions = options;
        return this;
    }

    public ImageRequestBuilder setProgressiveRenderingEnabled(boolean enabled) {
        this.progressiveRenderingEnabled = enabled;
        return this;
    }

    public ImageRequestBuilder setAutoRotateEnabled(boolean enabled) {
        this.autoRotateEnabled = enabled;
        return this;
    }

    public ImageRequestBuilder setLowestPermittedRequestLevel(ImageRequest.RequestLevel level) {
        this.lowestPermittedRequestLevel = level;
        return this;
    }

    /**
     * No checks run here, so a null source still gives a request, whereas Fresco's build() throws
     * a BuilderException when no source is set.
     */
    public ImageRequest build() {
        return new ImageRequest(this);
    }
}
