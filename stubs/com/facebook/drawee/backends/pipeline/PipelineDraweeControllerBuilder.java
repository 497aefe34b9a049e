// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder extends AbstractDraweeControllerBuilder {

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        setImageRequest(uri == null ? null : ImageRequest.fromUri(uri));
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(String uriString) {
        return setUri(uriString == null || uriString.length() == 0 ? null : Uri.parse(uriString));
    }
}
