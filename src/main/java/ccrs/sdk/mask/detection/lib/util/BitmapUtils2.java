package ccrs.sdk.mask.detection.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/** Decodes, scales and compresses the mask photo for upload. */
public final class BitmapUtils2 {
    /** A JPEG takes about a tenth of the bitmap's raw bytes. */
    private static final double JPEG_RATIO = 10.0;

    private BitmapUtils2() {
    }

    /** Decodes a JPEG, sampled down to about width x height. */
    public static Bitmap decodeBitmap(byte[] data, int offset, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, data.length - offset, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, offset, data.length - offset, options);
    }

    /** Scales a bitmap down so that its JPEG comes to about maxKb kilobytes. */
    public static Bitmap scaleBitmap(Bitmap bitmap, double maxKb) {
        double rawKb = bitmap.getByteCount() / 1024.0;
        if (rawKb <= maxKb * JPEG_RATIO) {
            return bitmap;
        }
        double scale = Math.sqrt(maxKb * JPEG_RATIO / rawKb);
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** JPEG bytes of the bitmap, at the highest quality that stays within maxBytes. */
    public static byte[] compressToBytes(Bitmap bitmap, double maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
