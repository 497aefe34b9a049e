/*
 * Copies the file into an "im" subfolder of the public Pictures directory under a time-based name.
 * It then registers the copy with MediaStore and broadcasts a media-scan request so the gallery
 * picks it up. A missing source file or a folder that cannot be made throws IOException before any
 * copying starts.
 */
package com.belvivo.im.imui.preview;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import belvivo.sdk.basis.tool.utils.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saving a previewed image into the public Pictures folder and telling the gallery.
 */
public class PreviewUtils {

    public static void saveImageToGallery(File imageFile) throws IOException {
        if (imageFile == null || !imageFile.exists()) {
            throw new IOException("image file missing");
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "im");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The name is im_ plus the current time in milliseconds, always ending in .jpg whatever
        // the source format.
        File target = new File(dir, "im_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams even when a read or write fails, and the
        // IOException goes to the caller.
        try (InputStream in = new FileInputStream(imageFile); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        Context context = CommonUtil.getContext();
        // Without an app context the copy is still saved, but the gallery is not told about it.
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, target.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // A failed MediaStore insert is only printed, so the copy stays on disk and the scan
            // broadcast still goes out.
            try {
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        }
    }
}
