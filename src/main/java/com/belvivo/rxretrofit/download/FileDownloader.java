/*
 * Downloads a URL asynchronously with the OkHttp client from HttpClient and saves the body into
 * dir. Each handled outcome goes through post, which switches to the main thread and calls
 * onSuccess when it is given a file and onFailed otherwise. The file name comes from the
 * Content-Disposition header; when there is none, it is DigestUtil.digest(url) plus a short
 * extension taken from the URL path. Bytes are written to name.temp first and renamed to the final
 * name only after the whole stream is copied, so a partial download never sits under the real
 * name.
 */
package com.belvivo.rxretrofit.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.error.ApiError;
import com.belvivo.rxretrofit.error.ErrorParser;
import com.belvivo.rxretrofit.util.DigestUtil;
import com.belvivo.rxretrofit.util.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件到目录: 文件名取 Content-Disposition 中的名字, 没有时用 url 的摘要 (保留扩展名)
 */
public class FileDownloader {

    /**
     * Bound to the main looper, so callbacks posted from OkHttp worker threads run on the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void download(final File dir, final String url, final DownloadCallback callback) {
        // Both early checks report code -1 through the same main-thread post, so the callback is
        // never invoked synchronously from download().
        if (dir == null || TextUtils.isEmpty(url)) {
            post(callback, null, -1, "invalid dir or url");
            return;
        }
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL or an
            // unsupported scheme. Catching it sends the error to the callback instead of throwing
            // to the caller.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            post(callback, null, -1, "invalid url: " + url);
            return;
        }
        HttpClient.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures reuse ErrorParser's mapping; for example, a socket timeout
                // arrives as onFailed(-1006, timeout message).
                ApiError error = ErrorParser.parse(e);
                post(callback, null, error.code, error.message);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A reply outside 2xx reports its HTTP status and reason phrase, for example
                    // onFailed(404, "Not Found").
                    if (!response.isSuccessful() || response.body() == null) {
                        post(callback, null, response.code(), response.message());
                        return;
                    }
                    String name = HttpUtils.parseFormName(response.header("Content-Disposition"));
                    if (HttpUtils.isEmpty(name)) {
                        // Example: for a URL whose path ends in "/a/b.apk?x=1", the name is
                        // digest(url) + ".apk". The digest covers the whole URL, query included.
                        name = DigestUtil.digest(url) + extension(url);
                    }
                    if (!dir.exists()) {
                        // If the directory still cannot be made, opening the temp file throws
                        // FileNotFoundException, an IOException, which is reported as code 1001.
                        dir.mkdirs();
                    }
                    File temp = new File(dir, name + ".temp");
                    File target = new File(dir, name);
                    // try-with-resources closes both streams before the rename, so the temp file
                    // is complete and released when it is moved.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buf = new byte[8192];
                        int n;
                        // Copies in 8 KB chunks until read signals the end of the stream with -1.
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    // Deleting first lets renameTo take the name of an older file, because
                    // File.renameTo may fail when the target exists.
                    if (target.exists()) {
                        target.delete();
                    }
                    // A failed rename leaves name.temp in dir and reports code 2001.
                    if (!temp.renameTo(target)) {
                        post(callback, null, 2001, "rename failed");
                        return;
                    }
                    post(callback, target, 0, null);
                } catch (IOException e) {
                    // Copy and stream errors report code 1001 with the exception message. The
                    // finally block closes the response on every path through this method.
                    post(callback, null, 1001, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Example: "/files/report.pdf?v=2" drops the query, finds the last dot after the last slash
     * and returns ".pdf". "/dir.v1/file" returns "" because its dot comes before the slash.
     */
    private static String extension(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // dot >= 0 rules out a path with no dot, and length - dot <= 6 limits the result to a dot
        // plus at most five characters, so ".backup1" gives "".
        return dot > slash && dot >= 0 && path.length() - dot <= 6 ? path.substring(dot) : "";
    }

    /**
     * A null callback discards the result. Otherwise a non-null file selects onSuccess, and a null
     * one selects onFailed(code, msg), both run on the main thread.
     */
    private static void post(final DownloadCallback callback, final File file, final int code, final String msg) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (file != null) {
                    callback.onSuccess(file);
                } else {
                    callback.onFailed(code, msg);
                }
            }
        });
    }
}
