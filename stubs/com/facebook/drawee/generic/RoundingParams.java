// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.drawee.generic;

import java.util.Arrays;

public class RoundingParams {
    private boolean roundAsCircle;
    private float[] cornersRadii;
    private int borderColor;
    private float borderWidth;
    private float padding;

    public static RoundingParams asCircle() {
        return new RoundingParams().setRoundAsCircle(true);
    }

    public static RoundingParams fromCornersRadius(float radius) {
        return new RoundingParams().setCornersRadius(radius);
    }

    public static RoundingParams fromCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return new RoundingParams().setCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
    }

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        return this;
    }

    public boolean getRoundAsCircle() {
        return roundAsCircle;
    }

    public RoundingParams setCornersRadius(float radius) {
        cornersRadii = new float[8];
        Arrays.fill(cornersRadii, radius);
        return this;
    }

    public RoundingParams setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornersRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        return this;
    }

    /** Eight values (x, y per corner, clockwise from top left), or null. */
    public float[] getCornersRadii() {
        return cornersRadii;
    }

    public RoundingParams setBorderColor(int color) {
        this.borderColor = color;
        return this;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public RoundingParams setBorderWidth(float width) {
        // Negative widths are stored as given here, whereas Fresco's RoundingParams rejects a
        // width below zero with an IllegalArgumentException.
        this.borderWidth = width;
        return this;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public RoundingParams setBorder(int color, float width) {
        this.borderColor = color;
        this.borderWidth = width;
        return this;
    }

    public RoundingParams setPadding(float padding) {
        // A negative padding is kept here too, while Fresco throws an IllegalArgumentException for
        // padding below zero.
        this.padding = padding;
        return this;
    }

    public float getPadding() {
        return padding;
    }
}
