package com.belvivo.cccx_sharesdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps and image files cut down to the size limits of the share platforms.
 */
public class ShareBitmapUtil {

    /**
     * JPEG bytes of the bitmap, scaled down until they fit in maxBytes (thumbnails).
     */
    public static byte[] bitmapToThumbData(Bitmap bitmap, int maxBytes) {
        Bitmap current = bitmap;
        byte[] data = compress(current, maxBytes);
        while (data.length > maxBytes && current.getWidth() > 8 && current.getHeight() > 8) {
            Bitmap smaller = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
            data = compress(current, maxBytes);
        }
        if (current != bitmap) {
            current.recycle();
        }
        return data;
    }

    /**
     * JPEG bytes of the bitmap at the best quality that fits in maxBytes.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, int maxBytes) {
        return compress(bitmap, maxBytes);
    }

    private static byte[] compress(Bitmap bitmap, int maxBytes) {
        int quality = 100;
        byte[] data;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 10;
        } while (data.length > maxBytes && quality > 0);
        return data;
    }

    /**
     * The file itself when it is small enough, else a JPEG copy beside it that fits in maxBytes.
     */
    public static File compressImageFile(File file, int maxBytes) {
        if (file == null || file.length() <= maxBytes) {
            return file;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return file;
        }
        File out = new File(file.getParentFile(), "share_" + file.getName() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            os.write(bitmapToThumbData(bitmap, maxBytes));
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    /**
     * Writes the bitmap as <name>.jpg into the app's external (or internal) cache.
     */
    public static File saveBitmapToFile(Activity activity, Bitmap bitmap, String name) {
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        File out = new File(dir, name + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out;
    }
}
