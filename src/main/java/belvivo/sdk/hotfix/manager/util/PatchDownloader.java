/*
 * Fetches a patch over HTTP on a new thread for each call and reports through an Android Handler,
 * so the caller receives the messages on that handler's thread. Bytes go to a ".tmp" file beside
 * the target, which is moved into place only after the whole body is read. A null handler still
 * downloads but reports nothing.
 */
package belvivo.sdk.hotfix.manager.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import belvivo.sdk.log.Logger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a patch on a background thread to PatchPathResolver's path and tells the handler:
 * what 102 = progress (obj = percent), 101 = done (obj = local path), 100 = failed (obj = reason).
 */
public class PatchDownloader {

    /**
     * One client is shared by all downloads: 15 s to connect and 30 s between reads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static void download(final String url, final Handler handler, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(PatchPathResolver.resolvePath(url, context));
                File temp = new File(target.getAbsolutePath() + ".tmp");
                Response response = null;
                try {
                    response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute();
                    ResponseBody body = response.body();
                    // A non-2xx status fails with its code, e.g. "http 404", before any file is
                    // created.
                    if (!response.isSuccessful() || body == null) {
                        send(handler, 100, "http " + response.code());
                        return;
                    }
                    // contentLength is -1 when the server sends no length, and then only the final
                    // result is reported.
                    long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // The product is computed in long, so large files do not overflow;
                                // e.g. 8192 of 20000 bytes gives 40. A message goes out only when
                                // the whole percent changes, so there are at most 101 progress
                                // messages.
                                int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    send(handler, 102, percent);
                                }
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // Any older file at the target is removed first so that the rename can take
                    // its place.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!temp.renameTo(target)) {
                        send(handler, 100, "rename failed");
                        return;
                    }
                    send(handler, 101, target.getAbsolutePath());
                } catch (Exception e) {
                    Logger.e("Hotfix.PatchDownloader", "download failed : " + e);
                    // The partial temp file is removed, and a null exception message is sent as
                    // the text "null".
                    temp.delete();
                    send(handler, 100, String.valueOf(e.getMessage()));
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
            }
        }, "hotfix-patch-download").start();
    }

    private static void send(Handler handler, int what, Object obj) {
        if (handler == null) {
            return;
        }
        // Message.obtain takes a pooled message that is already addressed to the handler.
        Message msg = Message.obtain(handler, what, obj);
        handler.sendMessage(msg);
    }
}
