/*
 * Posts recorded files to a server as a multipart form and reports the outcome through an
 * UploadCallback. init must run first: it stores the application context, makes the base URL end
 * in a slash, and builds the OkHttpClient on its first call only. upload queues work on a
 * single-thread executor, so uploads run one at a time, in call order, off the caller's thread,
 * and both callbacks are invoked on that thread. uploadNow checks setup, builds the form, checks
 * each file, posts and parses the answer, and gives each kind of failure its own code.
 */
package belvivo.sdk.soundrecord.initializer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import belvivo.sdk.soundrecord.upload.Dto.UploadAudioInfo;
import belvivo.sdk.soundrecord.uploader.core.callback.UploadCallback;
import belvivo.sdk.soundrecord.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploader of recorded files. init keeps the server's base URL; upload posts the files of one
 * UploadAudioInfo (multipart, with the order/user/group fields) to
 * <base>record/uploadAudio/1.0, one upload at a time on its own thread. An answer with code 0
 * means the files were taken.
 */
public class RecordInitializer {
    private static final String PATH_UPLOAD = "record/uploadAudio/1.0";
    private static final MediaType AUDIO = MediaType.parse("application/octet-stream");

    private static Context appContext;
    private static String baseUrl;
    /**
     * Callbacks that call upload again, as UploadScheduler does, only queue the next task behind
     * the one still running.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static OkHttpClient client;

    public static synchronized void init(Context context, String url) {
        // A null context stores null instead of failing.
        appContext = context == null ? null : context.getApplicationContext();
        // A null or empty url keeps any base URL set earlier; for example "host/api" is stored as
        // "host/api/" so PATH_UPLOAD can be appended directly.
        if (!TextUtils.isEmpty(url)) {
            baseUrl = url.endsWith("/") ? url : url + "/";
        }
        // The client is built once, so later init calls change neither it nor its timeouts.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
    }

    public static void upload(final UploadAudioInfo info, final UploadCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                uploadNow(info, callback);
            }
        });
    }

    private static void uploadNow(UploadAudioInfo info, UploadCallback callback) {
        // Without a successful init with a url, nothing is sent and the failure code is -1.
        if (TextUtils.isEmpty(baseUrl) || client == null) {
            callback.onFailed(info, -1, "uploader not initialized");
            return;
        }
        List<String> paths = new ArrayList<>();
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("orderNo", String.valueOf(info.getOrderNo()))
                .addFormDataPart("uid", String.valueOf(info.getUid()))
                .addFormDataPart("utype", String.valueOf(info.getUtype()))
                .addFormDataPart("bizLine", String.valueOf(info.getBizLine()))
                .addFormDataPart("groupId", String.valueOf(info.getGroupId()))
                .addFormDataPart("index", String.valueOf(info.getExtraCount()))
                .addFormDataPart("startTime", String.valueOf(info.getRecordStartTime()))
                .addFormDataPart("endTime", String.valueOf(info.getRecordEndTime()));
        // A null path or one that is not a regular file aborts the whole upload with -2 before any
        // request, even if earlier files were fine; an empty list sends only the form fields.
        for (String path : info.getFilePathList()) {
            File file = path == null ? null : new File(path);
            if (file == null || !file.isFile()) {
                callback.onFailed(info, -2, "file missing: " + path);
                return;
            }
            body.addFormDataPart("file", file.getName(), RequestBody.create(AUDIO, file));
            // Only files actually added to the form are collected, and this list is what a success
            // reports.
            paths.add(path);
        }
        Response response = null;
        try {
            response = client.newCall(new Request.Builder().url(baseUrl + PATH_UPLOAD).post(body.build()).build()).execute();
            // A non-2xx status or a missing body is reported with the HTTP status as the error
            // code.
            if (!response.isSuccessful() || response.body() == null) {
                callback.onFailed(info, response.code(), "http " + response.code());
                return;
            }
            // If parsing yields no object the code is -3; otherwise a non-zero "code" is passed on
            // together with the server's "message".
            JSONObject answer = JSON.parseObject(response.body().string());
            if (answer == null || answer.getIntValue("code") != 0) {
                callback.onFailed(info, answer == null ? -3 : answer.getIntValue("code"),
                        answer == null ? "empty answer" : answer.getString("message"));
                return;
            }
            LogUtil.info("RecordInitializer", "upload ok " + info);
            callback.onCompleteSuccess(info, paths);
        } catch (Exception e) {
            LogUtil.error("RecordInitializer", "upload failed " + e);
            callback.onFailed(info, -4, String.valueOf(e.getMessage()));
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
