/*
 * Reads an image's pixel size without decoding its pixels and returns it as {width, height} in the
 * order the picture is displayed, using the EXIF orientation tag.
 */
package com.belvivo.im.imui.util;

import android.graphics.BitmapFactory;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Image sizes as shown: width and height of the file, swapped when EXIF says it is turned by 90
 * or 270 degrees.
 */
public class BitmapUtil {

    public static int[] getPictureSizeWithDegree(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only bounds are decoded, so no bitmap is allocated; if the file can't be decoded,
        // BitmapFactory leaves outWidth and outHeight at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Example: a 4000x3000 photo tagged ROTATE_90 returns {3000, 4000}; 180, mirrored or
        // unreadable EXIF keep {4000, 3000}.
        if (degree == 90 || degree == 270) {
            return new int[]{h, w};
        }
        return new int[]{w, h};
    }
}
