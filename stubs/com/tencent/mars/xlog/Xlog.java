// Stand-in for the Mars xlog SDK (not served; native logger): Xlog, the file appender. Here it
// appends plain text lines to <logDir>/<namePrefix>_<yyyyMMdd>.xlog and, with the console open,
// echoes them to logcat.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_ALL = 0;
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F"};

    private int level = LEVEL_NONE;
    private boolean consoleOpen;
    private String logDir;
    private String namePrefix;
    private long maxFileSize;
    private long maxAliveSeconds;
    private Writer writer;
    private String currentDay;

    public synchronized void setMaxFileSize(long nativePtr, long maxSize) {
        this.maxFileSize = maxSize;
    }

    public synchronized void setMaxAliveTime(long nativePtr, long aliveSeconds) {
        this.maxAliveSeconds = aliveSeconds;
    }

    @Override
    public synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        this.level = level;
        this.logDir = logDir;
        this.namePrefix = namePrefix;
        if (logDir != null) {
            new File(logDir).mkdirs();
            dropExpired();
        }
    }

    @Override
    public synchronized void appenderClose() {
        closeWriter();
        level = LEVEL_NONE;
    }

    @Override
    public synchronized void appenderFlush(long nativePtr, boolean isSync) {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException ignored) {
                // disk gone: lines are lost as the real appender would lose them
            }
        }
    }

    @Override
    public synchronized void setConsoleLogOpen(long nativePtr, boolean isOpen) {
        consoleOpen = isOpen;
    }

    @Override
    public synchronized int getLogLevel(long nativePtr) {
        return level;
    }

    /**
     * Empty in this stub, so the mode is ignored and every line is written and flushed at once,
     * whereas the native appender switches between buffered asynchronous and synchronous writing.
     */
    @Override
    public void setAppenderMode(long nativePtr, int mode) {
    }

    @Override
    public long openLogInstance(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        appenderOpen(level, mode, cacheDir, logDir, namePrefix, cacheDays);
        return 0;
    }

    /**
     * Always 0 in this stub, which keeps no instances by prefix; the native call returns the
     * handle of the instance opened under that prefix.
     */
    @Override
    public long getXlogInstance(String namePrefix) {
        return 0;
    }

    @Override
    public void releaseXlogInstance(String namePrefix) {
        appenderClose();
    }

    @Override
    public void logV(long p, String tag, String f, String fn, int line, int pid, long tid, long mtid, String log) {
        write(LEVEL_VERBOSE, tag, pid, tid, log);
    }

    @Override
    public void logD(long p, String tag, String f, String fn, int line, int pid, long tid, long mtid, String log) {
        write(LEVEL_DEBUG, tag, pid, tid, log);
    }

    @Override
    public void logI(long p, String tag, String f, String fn, int line, int pid, long tid, long mtid, String log) {
        write(LEVEL_INFO, tag, pid, tid, log);
    }

    @Override
    public void logW(long p, String tag, String f, String fn, int line, int pid, long tid, long mtid, String log) {
        write(LEVEL_WARNING, tag, pid, tid, log);
    }

    @Override
    public void logE(long p, String tag, String f, String fn, int line, int pid, long tid, long mtid, String log) {
        write(LEVEL_ERROR, tag, pid, tid, log);
    }

    @Override
    public void logF(long p, String tag, String f, String fn, int line, int pid, long tid, long mtid, String log) {
        write(LEVEL_FATAL, tag, pid, tid, log);
    }

    /** The file lines are written to today (null before appenderOpen). */
    public synchronized File currentFile() {
        if (logDir == null) {
            return null;
        }
        return new File(logDir, namePrefix + "_" + day() + ".xlog");
    }

    private synchronized void write(int lvl, String tag, int pid, long tid, String msg) {
        if (lvl < level || logDir == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Lines are written as plain UTF-8 text, unlike the native appender, which writes its own
        // compressed format that needs a decoder to read.
        String line = "[" + LEVEL_NAMES[Math.min(lvl, LEVEL_NAMES.length - 1)] + "][" + time + "][" + pid + ", " + tid
                + "][" + tag + "] " + msg + "\n";
        if (consoleOpen) {
            try {
                android.util.Log.println(android.util.Log.VERBOSE + Math.min(lvl, 5), tag == null ? "" : tag, msg == null ? "" : msg);
            } catch (RuntimeException ignored) {
                // logcat unavailable
            }
        }
        try {
            String today = day();
            if (writer == null || !today.equals(currentDay)) {
                closeWriter();
                currentDay = today;
                File file = currentFile();
                // Once the day's file has reached maxFileSize, nothing more is written to it that
                // day, whereas the native appender goes on in further numbered files.
                if (maxFileSize > 0 && file.length() >= maxFileSize) {
                    return;
                }
                writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
            }
            writer.write(line);
            writer.flush();
        } catch (IOException e) {
            closeWriter();
        }
    }

    private void dropExpired() {
        if (maxAliveSeconds <= 0) {
            return;
        }
        File[] files = new File(logDir).listFiles();
        if (files == null) {
            return;
        }
        long limit = System.currentTimeMillis() - maxAliveSeconds * 1000L;
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(".xlog") && f.lastModified() < limit) {
                f.delete();
            }
        }
    }

    private void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // already closed
            }
            writer = null;
        }
    }

    private static String day() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
