// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.imagepipeline.common;

public class ImageDecodeOptions {
    public final boolean forceStaticImage;

    private ImageDecodeOptions(Builder builder) {
        this.forceStaticImage = builder.forceStaticImage;
    }

    public static ImageDecodeOptions defaults() {
        return newBuilder().build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean forceStaticImage;

        public Builder setForceStaticImage(boolean forceStaticImage) {
            this.forceStaticImage = forceStaticImage;
            return this;
        }

        public ImageDecodeOptions build() {
            return new ImageDecodeOptions(this);
        }
    }
}
