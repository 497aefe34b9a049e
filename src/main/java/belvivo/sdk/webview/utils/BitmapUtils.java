/*
 * Copies an existing image file into the device's shared image collection through MediaStore, and
 * returns true only when every byte was written. It first inserts a MediaStore row, then opens
 * that row's output stream and streams the file into it. If an exception occurs during the copy,
 * the inserted row is removed again.
 */
package belvivo.sdk.webview.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import belvivo.sdk.basis.tool.utils.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * 把图片文件存入系统相册（Pictures）
     *
     * @return 是否保存成功
     */
    public static boolean save2Photo(File file) {
        // Null, missing or directory paths are rejected before any MediaStore row is created.
        if (file == null || !file.isFile()) {
            return false;
        }
        ContentResolver resolver = CommonUtil.getContext().getContentResolver();
        String name = file.getName();
        // Only a case-insensitive ".png" suffix gives image/png, so "a.PNG" is PNG while "a.webp"
        // or a name with no extension is labelled image/jpeg.
        String mime = name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, mime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH is only accepted from Android 10 (Q), so older versions insert without
            // it.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                return false;
            }
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                if (in != null) {
                    in.close();
                }
                out.close();
            }
            return true;
        } catch (Exception e) {
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return false;
        }
    }
}
