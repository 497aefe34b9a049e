/*
 * Gives the app's temp directory, creating it on first use under the external cache, or the
 * internal cache when there is none.
 */
package belvivo.sdk.driver_utils.file;

import android.content.Context;

import belvivo.sdk.driver_utils.common.AppContextHolder;

import java.io.File;

/**
 * 应用目录
 */
public class DirUtils {

    /** 临时文件目录 (缓存目录下的 temp) */
    public static File getTempDir() {
        Context context = AppContextHolder.getAppContext();
        // getExternalCacheDir returns null when shared storage is unavailable, hence the fallback.
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
