/*
 * Appends log text to files on a background thread when enabled. writeLog only queues a task. A
 * single worker thread runs the tasks in order. The queue holds at most five pending tasks, and
 * any task submitted while it is full is silently discarded. Logging is off until setEnabled(true)
 * is called.
 */
package cn.belvivo.smart_common.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileLogger {

    private static boolean enabled = false;

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-");

    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(5),
            new ThreadPoolExecutor.DiscardPolicy());

    public static void writeLog(File file, String content, String name){
        if (!enabled || file == null) {
            return;
        }
        LogWriteTask task = new LogWriteTask(file, content, name);
        executor.execute(task);
    }

    public static void setEnabled(boolean enabled) {
        FileLogger.enabled = enabled;
    }

    private static class LogWriteTask implements Runnable {
        File file;
        String content;
        String fileNameSuffix = "";

        public LogWriteTask(File file, String content, String fileNameSuffix) {
            this.file = file;
            this.content = content;
            this.fileNameSuffix = fileNameSuffix;
        }

        private void writeContent(File file) throws FileNotFoundException {
            FileOutputStream fio = new FileOutputStream(file, true);
            PrintWriter writer = new PrintWriter(fio);
            // Each entry is a blank line, the HH:mm:ss time, another line break, then the content,
            // appended to the end of the file.
            writer.print('\n');
            writer.print(timeFormat.format(Calendar.getInstance().getTime()));
            writer.print('\n');
            writer.print(content);
            writer.flush();
            writer.close();
        }

        @Override
        public void run() {
            try {
                // A path that is an existing directory, or that does not exist yet, is treated as
                // a directory. The log then goes into a file named after MM-dd- plus the suffix,
                // or "log.txt" when the suffix is empty, such as MM-dd-net.txt. An existing
                // regular file is appended to directly.
                if (file.exists()) {
                    if (file.isDirectory()) {
                        file.mkdirs();
                        file = new File(file, dateFormat.format(Calendar.getInstance().getTime()) + (!TextUtils.isEmpty(fileNameSuffix)? fileNameSuffix : "log.txt"));
                        writeContent(file);
                    } else {
                        file.getParentFile().mkdirs();
                        writeContent(file);
                    }
                } else {
                    file.mkdirs();
                    file = new File(file, dateFormat.format(Calendar.getInstance().getTime()) + (!TextUtils.isEmpty(fileNameSuffix)? fileNameSuffix : "log.txt"));
                    writeContent(file);
                }
            } catch (Exception e) {
                // Any I/O or other failure is printed and dropped, so logging never throws to the
                // caller.
                e.printStackTrace();

            }
        }
    }
}
