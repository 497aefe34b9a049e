// Stand-in for the AMap 3D map SDK (not usable here: native renderer, API key, vendor servers): plain model class.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** An icon: either a resource id or a bitmap (made from a view). */
public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;
    private final int width;
    private final int height;

    BitmapDescriptor(int resourceId, Bitmap bitmap, int width, int height) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
