/*
 * File helpers for recordings that build a path under the app's private files directory and delete
 * a single file.
 */
package belvivo.sdk.soundrecord.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /** <files>/<dir>/<fileName>; the directory is created when missing. */
    public static String getFilePath(Context context, String dir, String fileName) {
        File folder = new File(context.getFilesDir(), dir);
        if (!folder.exists()) {
            // The result of mkdirs is ignored, so the path is returned even if the directory could
            // not be created.
            folder.mkdirs();
        }
        return new File(folder, fileName).getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Directories are never deleted, and a missing file gives false.
        return file.isFile() && file.delete();
    }
}
