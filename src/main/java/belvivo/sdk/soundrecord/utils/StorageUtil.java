package belvivo.sdk.soundrecord.utils;

import android.content.Context;

import belvivo.sdk.basis.tool.utils.CommonUtil;

import java.io.File;

/**
 * Free space where recordings are written.
 */
public class StorageUtil {
    /** Usable bytes of the app's files directory. */
    public static long getAvailableSpace() {
        Context context = CommonUtil.getContext();
        File dir = context != null ? context.getFilesDir() : null;
        return dir == null ? 0 : dir.getUsableSpace();
    }
}
