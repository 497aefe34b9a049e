/*
 * Tracks one log directory and bounds its size. init records the directory, creates it and starts
 * a daemon thread that trims it. listLogFiles returns the entries sorted oldest-modified first;
 * trim deletes from the front of that list and LogManager reads it from the back.
 */
package belvivo.sdk.log;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 日志目录管理: 总大小超过 maxLogSizeBytes 时从最旧的文件开始删除
 */
public class LogFileManager {

    /** 日志目录总大小上限, 默认 50MB */
    public static long maxLogSizeBytes = 50L * 1024 * 1024;

    private static String logDir;

    public static void init(Context context, String dir) {
        logDir = dir;
        // With a null directory nothing is created or trimmed, and listLogFiles returns an empty
        // array.
        if (dir == null) {
            return;
        }
        new File(dir).mkdirs();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                trim();
            }
        }, "log-file-trim");
        t.setDaemon(true);
        t.start();
    }

    public static String getLogDir() {
        return logDir;
    }

    /** Log files, oldest first. */
    public static File[] listLogFiles() {
        if (logDir == null) {
            return new File[0];
        }
        File[] files = new File(logDir).listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        return files;
    }

    /** Deletes the oldest files until the directory fits in maxLogSizeBytes. */
    public static synchronized void trim() {
        File[] files = listLogFiles();
        long total = 0;
        for (File f : files) {
            if (f.isFile()) {
                total += f.length();
            }
        }
        // The last (newest) entry is never deleted, even when it alone exceeds the limit. E.g.
        // with three 20 MB files and a 50 MB limit, the oldest file is deleted, leaving 40 MB, and
        // the loop stops.
        for (int i = 0; i < files.length - 1 && total > maxLogSizeBytes; i++) {
            if (files[i].isFile()) {
                long len = files[i].length();
                if (files[i].delete()) {
                    total -= len;
                }
            }
        }
    }
}
