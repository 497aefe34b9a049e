package belvivo.sdk.track;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import belvivo.sdk.env.Dto.EnvConfigDto;
import belvivo.sdk.env.cache.EnvManager;
import belvivo.sdk.log.XLogger;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends stored events to the tracking server (getHost()) in batches (runs on the report thread and blocks
 * there). A batch is posted as {"events":[...stored event JSON...]}; an answer with code 0 means
 * every event of the batch was taken, and the ids of the batch are returned so that the caller
 * deletes those rows. Failures are counted; from the third failure in a row EventReporter slows
 * its batches down, and the first success resets the count.
 */
final class UXTrackReporter {
    private static final String PATH_START_BATCH = "track/appStart/batch";
    private static final String PATH_EVENT_BATCH = "track/event/batch";
    private static final String PATH_SERVER_TIME = "track/serverTime";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final int FAILURE_LIMIT = 3;

    private static final String DEFAULT_HOST = "https://tracklog.example/";

    /** Set by setHost; when null the upload host of EnvManager's current environment is used. */
    private static volatile String host;
    private static volatile int failCount;
    private static volatile OkHttpClient client;

    /** Base URL of the tracking server, e.g. "http://127.0.0.1:18480/". */
    public static void setHost(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            host = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        }
    }

    /** setHost's value, else the current environment's upload host (or API host), else the default. */
    public static String getHost() {
        if (host != null) {
            return host;
        }
        EnvConfigDto env = EnvManager.getCurrentEnv();
        if (env != null) {
            String envHost = !TextUtils.isEmpty(env.getUploadCapHost()) ? env.getUploadCapHost() : env.getCapHost();
            if (!TextUtils.isEmpty(envHost)) {
                return envHost.endsWith("/") ? envHost : envHost + "/";
            }
        }
        return DEFAULT_HOST;
    }

    private static OkHttpClient getClient() {
        if (client == null) {
            synchronized (UXTrackReporter.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    public static boolean isFailureLimitReached() {
        return failCount >= FAILURE_LIMIT;
    }

    /** Asks the server for its time (in the background) and hands it to TrackUtils. */
    public static void syncServerTime() {
        TrackThreads.getReportHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = post(PATH_SERVER_TIME, "{}");
                    if (answer != null && answer.getIntValue("code") == 0 && answer.getLong("data") != null) {
                        TrackUtils.setServerTime(answer.getLongValue("data"));
                    }
                } catch (Exception e) {
                    XLogger.info("UXTrack", "syncServerTime failed : " + e);
                }
            }
        });
    }

    public static Set<Long> submitStartBatch(Map<Long, String> events) throws Exception {
        return submit(PATH_START_BATCH, events);
    }

    public static Set<Long> submitEventBatch(Map<Long, String> events) throws Exception {
        return submit(PATH_EVENT_BATCH, events);
    }

    private static Set<Long> submit(String path, Map<Long, String> events) throws Exception {
        if (events == null || events.isEmpty()) {
            return null;
        }
        StringBuilder body = new StringBuilder("{\"events\":[");
        boolean first = true;
        for (String json : events.values()) {
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            if (!first) {
                body.append(',');
            }
            body.append(json);
            first = false;
        }
        body.append("]}");
        JSONObject answer;
        try {
            answer = post(path, body.toString());
        } catch (Exception e) {
            failCount++;
            throw e;
        }
        if (answer == null || answer.getIntValue("code") != 0) {
            failCount++;
            XLogger.info("UXTrack", "submit " + path + " refused : " + answer);
            return null;
        }
        failCount = 0;
        XLogger.info("UXTrack", "submit " + path + " ok, count : " + events.size());
        return new HashSet<>(events.keySet());
    }

    private static JSONObject post(String path, String json) throws Exception {
        Request request = new Request.Builder()
                .url(getHost() + path)
                .post(RequestBody.create(JSON_TYPE, json))
                .build();
        Response response = getClient().newCall(request).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return JSON.parseObject(response.body().string());
        } finally {
            response.close();
        }
    }
}
