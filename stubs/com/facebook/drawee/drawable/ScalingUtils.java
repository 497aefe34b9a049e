// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {

    /**
     * Fresco's scale types; the stand-in view shows them with the matching ImageView.ScaleType.
     */
    public static final class ScaleType {
        public static final ScaleType FIT_XY = new ScaleType(ImageView.ScaleType.FIT_XY, "fit_xy");
        public static final ScaleType FIT_START = new ScaleType(ImageView.ScaleType.FIT_START, "fit_start");
        public static final ScaleType FIT_CENTER = new ScaleType(ImageView.ScaleType.FIT_CENTER, "fit_center");
        public static final ScaleType FIT_END = new ScaleType(ImageView.ScaleType.FIT_END, "fit_end");
        public static final ScaleType CENTER = new ScaleType(ImageView.ScaleType.CENTER, "center");
        public static final ScaleType CENTER_INSIDE = new ScaleType(ImageView.ScaleType.CENTER_INSIDE, "center_inside");
        public static final ScaleType CENTER_CROP = new ScaleType(ImageView.ScaleType.CENTER_CROP, "center_crop");
        public static final ScaleType FOCUS_CROP = new ScaleType(ImageView.ScaleType.CENTER_CROP, "focus_crop");

        private final ImageView.ScaleType imageViewScaleType;
        private final String name;

        private ScaleType(ImageView.ScaleType imageViewScaleType, String name) {
            this.imageViewScaleType = imageViewScaleType;
            this.name = name;
        }

        public ImageView.ScaleType toImageViewScaleType() {
            return imageViewScaleType;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
