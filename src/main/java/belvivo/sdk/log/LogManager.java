/*
 * Uploads recent log files in one zipped multipart POST. upload starts a daemon thread that runs
 * doUpload, which picks the url, flushes XLogger and takes the newest files from LogFileManager.
 * It then zips them into the cache directory, posts them with the identity fields of UploadOptions
 * and reports each stage to LogCallback on the upload thread. cancelUpload aborts the request held
 * in current.
 */
package belvivo.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 日志上传: 把日志目录下的日志文件打包 (zip) 后上传到 uploadUrl
 */
public class LogManager {

    private static final LogManager INSTANCE = new LogManager();

    private final OkHttpClient client = new OkHttpClient();
    private volatile String uploadUrl;
    /**
     * This is the running upload's request, or null between uploads; it is volatile because
     * cancelUpload reads it from another thread.
     */
    private volatile Call current;

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void setUploadUrl(String url) {
        this.uploadUrl = url;
    }

    /**
     * Cancelling makes execute throw, so the running upload ends with code "-4"; when nothing is
     * in flight, only the flush happens.
     */
    public void cancelUpload() {
        Call call = current;
        if (call != null) {
            call.cancel();
        }
        XLogger.flush(false);
    }

    /**
     * options must not be null, because doUpload reads its fields without a check.
     */
    public void upload(final Context context, final UploadOptions options, final LogCallback callback) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                doUpload(context, options, callback);
            }
        }, "log-upload");
        t.setDaemon(true);
        t.start();
    }

    private void doUpload(Context context, UploadOptions options, LogCallback callback) {
        if (callback != null) {
            callback.onUploadStart();
        }
        // The url given in options wins over the one set with setUploadUrl. With neither, the
        // upload fails with "-1" before any file is touched.
        String url = !TextUtils.isEmpty(options.uploadUrl) ? options.uploadUrl : uploadUrl;
        if (TextUtils.isEmpty(url)) {
            fail(callback, "-1", "未配置日志上传地址");
            return;
        }
        XLogger.flush(true);
        File[] all = LogFileManager.listLogFiles();
        List<File> files = new ArrayList<>();
        // Walking the oldest-first list from its end takes the newest files first; e.g. maxCount 3
        // with ten files uploads the three most recent. Entries that are not files are skipped.
        for (int i = all.length - 1; i >= 0; i--) {
            if (all[i].isFile() && (options.maxCount <= 0 || files.size() < options.maxCount)) {
                files.add(all[i]);
            }
        }
        if (files.isEmpty()) {
            fail(callback, "-2", "没有日志文件");
            return;
        }
        File zip;
        try {
            zip = zip(context, files);
        } catch (IOException e) {
            fail(callback, "-3", "日志打包失败: " + e.getMessage());
            return;
        }
        if (callback != null) {
            // Progress is reported only twice: 0 before sending, and the full zip size after a
            // successful answer.
            callback.onUploadProgress(0, zip.length());
        }
        // Null identity fields are sent as empty strings so that every form part has a value.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("appKey", nonNull(options.appKey))
                .addFormDataPart("deviceId", nonNull(options.deviceId))
                .addFormDataPart("phone", nonNull(options.phone))
                .addFormDataPart("uid", nonNull(options.uid))
                .addFormDataPart("file", zip.getName(), RequestBody.create(MediaType.parse("application/zip"), zip))
                .build();
        Call call = client.newCall(new Request.Builder().url(url).post(body).build());
        current = call;
        // Try-with-resources closes the response. A non-2xx status fails with its HTTP code and
        // message.
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                fail(callback, String.valueOf(response.code()), response.message());
                return;
            }
            if (callback != null) {
                callback.onUploadProgress(zip.length(), zip.length());
                callback.onUploadSuccess(url);
            }
        } catch (IOException e) {
            fail(callback, "-4", String.valueOf(e.getMessage()));
        } finally {
            // The zip is deleted and current is cleared whatever the outcome, so a later cancel
            // does not touch a finished call.
            current = null;
            zip.delete();
        }
    }

    private static File zip(Context context, List<File> files) throws IOException {
        // Without a context, the zip goes to the JVM temp directory, named by the current
        // millisecond time.
        File dir = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File zip = new File(dir, "log_" + System.currentTimeMillis() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buf = new byte[8192];
            for (File f : files) {
                // Entries are named by file name only, which is unique because all the files come
                // from one directory.
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
        return zip;
    }

    /**
     * Each failure is also logged at warn level before the callback, which may be null.
     */
    private static void fail(LogCallback callback, String code, String msg) {
        XLogger.warn("LogManager", "upload failed " + code + " " + msg);
        if (callback != null) {
            callback.onUploadFailed(code, msg);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static class UploadOptions {
        String appKey;
        String deviceId;
        String phone;
        String uid;
        String uploadUrl;
        /**
         * -1 means no limit.
         */
        int maxCount = -1;

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /** 最多上传的文件数, 小于等于 0 表示全部 */
        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
        }
    }
}
