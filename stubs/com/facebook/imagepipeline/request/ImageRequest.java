// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;

/**
 * Read-only request whose fields the package-private constructor copies from an
 * ImageRequestBuilder, so a request comes only from build() or fromUri(), which gives null for a
 * null Uri.
 */
public class ImageRequest {

    public enum RequestLevel {
        FULL_FETCH, DISK_CACHE, ENCODED_MEMORY_CACHE, BITMAP_MEMORY_CACHE
    }

    private final Uri sourceUri;
    private final ResizeOptions resizeOptions;
    private final ImageDecodeOptions decodeOptions;
    private final boolean progressiveRenderingEnabled;
    private final boolean autoRotateEnabled;
    private final RequestLevel lowestPermittedRequestLevel;

    ImageRequest(ImageRequestBuilder builder) {
        this.sourceUri = builder.sourceUri;
        this.resizeOptions = builder.resizeOptions;
        this.decodeOptions = builder.decodeOptions;
        this.progressiveRenderingEnabled = builder.progressiveRenderingEnabled;
        this.autoRotateEnabled = builder.autoRotateEnabled;
        this.lowestPermittedRequestLevel = builder.lowestPermittedRequestLevel;
    }

    public static ImageRequest fromUri(Uri uri) {
        return uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri).build();
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public ResizeOptions getResizeOptions() {
        return resizeOptions;
    }

    public ImageDecodeOptions getImageDecodeOptions() {
        return decodeOptions;
    }

    public boolean getProgressiveRenderingEnabled() {
        return progressiveRenderingEnabled;
    }

    public boolean getAutoRotateEnabled() {
        return autoRotateEnabled;
    }

    public RequestLevel getLowestPermittedRequestLevel() {
        return lowestPermittedRequestLevel;
    }
}
