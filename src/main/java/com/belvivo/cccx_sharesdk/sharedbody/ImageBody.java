/*
 * Carries an image to share, as a file or a bitmap, for the platform given to the constructor.
 * AlipayShareClient prefers the file when it exists on disk and falls back to the bitmap.
 */
package com.belvivo.cccx_sharesdk.sharedbody;

import android.graphics.Bitmap;
import com.belvivo.cccx_sharesdk.FlavourName;
import java.io.File;

/**
 * An image (file or bitmap); bitmapAutoRecycle lets the client recycle the bitmap once sent.
 */
public class ImageBody extends SharedBody {
    /**
     * Read only when the file exists; a missing file makes the client use imageBitmap instead.
     */
    private File imageFile;
    private Bitmap imageBitmap;
    private boolean bitmapAutoRecycle;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public boolean isBitmapAutoRecycle() {
        return bitmapAutoRecycle;
    }

    public void setBitmapAutoRecycle(boolean bitmapAutoRecycle) {
        this.bitmapAutoRecycle = bitmapAutoRecycle;
    }

    public ImageBody(FlavourName flavour) {
        super(flavour);
    }
}
