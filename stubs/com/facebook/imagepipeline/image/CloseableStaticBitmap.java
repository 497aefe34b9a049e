// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

public class CloseableStaticBitmap extends CloseableBitmap {
    private Bitmap bitmap;

    public CloseableStaticBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public synchronized Bitmap getUnderlyingBitmap() {
        return bitmap;
    }

    @Override
    public int getWidth() {
        Bitmap b = bitmap;
        return b == null ? 0 : b.getWidth();
    }

    @Override
    public int getHeight() {
        Bitmap b = bitmap;
        return b == null ? 0 : b.getHeight();
    }

    @Override
    public int getSizeInBytes() {
        Bitmap b = bitmap;
        return b == null ? 0 : b.getByteCount();
    }

    @Override
    public synchronized boolean isClosed() {
        return bitmap == null;
    }

    /** The bitmap stays in the memory cache; closing only drops this holder's reference. */
    @Override
    public synchronized void close() {
        bitmap = null;
    }
}
