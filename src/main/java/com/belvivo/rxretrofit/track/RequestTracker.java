/*
 * Collects per-request network metrics for OkHttp calls in a static map keyed by Call. onCallStart
 * is the only method that creates an entry. Every record, stage and error method first checks that
 * an entry exists and does nothing if it does not. Stage timing is delegated to TrackInfo. An
 * entry is removed and passed to the listener by onCallEnd or by onError with stage 30. With stage
 * 31 the listener gets the entry but it stays in the map.
 */
package com.belvivo.rxretrofit.track;

import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.FormBody;

/**
 * 统计网络请求耗时情况
 */
public class RequestTracker {
    /**
     * One TrackInfo per in-flight call, from onCallStart until onCallEnd or a stage-30 error
     * removes it.
     */
    private static HashMap<Call, TrackInfo> tracks =
        new HashMap<>();
    /**
     * Counts lookups by isUntracked that found no entry, which includes events that arrive after a
     * call's entry was removed.
     */
    private static long skippedCount;

    public static void recordResponseBytes(Call call, long bytes) {
        if (isUntracked(call)) {
            return;
        }
        tracks.get(call).setResponseBytes(bytes);
    }

    private static TrackListener listener;

    public static void setListener(TrackListener listener) {
        RequestTracker.listener = listener;
    }

    public static void recordRequestBytes(Call call, long bytes) {
        if (isUntracked(call)) {
            return;
        }
        tracks.get(call).addRequestBytes(bytes);
    }

    public static void recordResponse(Call call, Response response) {
        if (isUntracked(call)) {
            return;
        }
        if (call == null || response == null) {
            return;
        }

        // Stores only the status code; headers and body are not read here.
        TrackInfo track = tracks.get(call);
        track.httpCode = response.code();
    }

    public static synchronized void recordReused(Call call) {
        if (isUntracked(call)) {
            return;
        }
        TrackInfo track = tracks.get(call);
        track.reused = 1;
    }

    public static void beginStage(Call call, String stage) {
        if (isUntracked(call)) {
            return;
        }
        TrackInfo track = tracks.get(call);
        track.beginStage(stage);
    }

    public static void endStage(Call call, String stage) {
        if (isUntracked(call)) {
            return;
        }
        TrackInfo track = tracks.get(call);
        track.endStage(stage);
    }

    public static void recordAddress(Call call,
                                     InetSocketAddress inetSocketAddress) {
        if (isUntracked(call)) {
            return;
        }
        try {
            InetAddress address = inetSocketAddress.getAddress();
            // When the URL host is a literal IPv4 address, a non-empty Host header is stored
            // instead, so the domain is kept while ip holds the resolved address.
            String orgHost = call.request().url().host();
            if (isIpAddress(orgHost)) {
                String host = call.request().headers().get("host");
                if (!TextUtils.isEmpty(host)) {
                    orgHost = host;
                }
            }
            TrackInfo track = tracks.get(call);
            track.host = orgHost;
            track.ip = address.getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isIpAddress(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if (host.length() < 7 || host.length() > 15) {
            return false;
        }

        Pattern pattern = Pattern
            .compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
        Matcher matcher = pattern.matcher(host);
        return matcher.matches();
    }

    public static void recordProtocol(Call call, Protocol protocol) {
        if (isUntracked(call)) {
            return;
        }
        if (protocol == null) {
            return;
        }
        TrackInfo track = tracks.get(call);
        track.httpVersion = protocol.toString();
    }

    public static void recordProxy(Call call, Proxy proxy) {
        if (isUntracked(call)) {
            return;
        }
        if (proxy == null) {
            return;
        }
        TrackInfo track = tracks.get(call);
        track.proxy = proxy.toString();
    }


    /**
     * Records failure details, where stage is the error code passed by the caller. Before storing
     * errCode and errMsg it captures the request parameters: the URL query for GET, or form fields
     * joined as key=value for POST with a FormBody.
     */
    public static synchronized void onError(Call call, Exception exception,
                               int stage) {
        if (isUntracked(call)) {
            return;
        }
        TrackInfo trackInfo = tracks.get(call);
        if (trackInfo != null) {
            try {
                if ("GET".equals(trackInfo.method)) {
                    Uri uri = Uri.parse(call.request().url().toString());
                    trackInfo.query = uri.getQuery();
                } else if ("POST".equals(trackInfo.method)) {
                    RequestBody reqBody = call.request().body();
                    if (reqBody != null &&
                        reqBody instanceof FormBody) {
                        FormBody formBody = (FormBody) reqBody;
                        int size = formBody.size();
                        StringBuilder params = new StringBuilder();
                        for (int index = 0; index < size; index++) {
                            String key = formBody.name(index);
                            String value = formBody.value(index);
                            // A null key or value is written as an empty string, so the pair still
                            // appears as "=".
                            params.append((key == null ? "" : key) + "=" + (value == null ? "" : value));
                            params.append("&");
                        }


                        String queryString = params.toString();
                        // 去掉末尾的 "&"
                        if (!TextUtils.isEmpty(queryString) && queryString.length() > 1) {
                            queryString = queryString.substring(0,
                                queryString.length() - 1);
                        }
                        trackInfo.query = queryString;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tracks.get(call).errCode = stage;

        try {
            // The message is stored as SimpleClassName::message, for example
            // "SocketTimeoutException::timeout".
            String errMsg = exception.getClass().getSimpleName() + "::" + exception.getMessage();
            tracks.get(call).errMsg = errMsg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stage 30 removes the entry and reports it, so later events for this call are ignored.
        // Stage 31 reports the entry but keeps it in the map, so events after a failed connect
        // still update the same entry.
        if (stage == 30) {
            TrackInfo completed = tracks.remove(call);
            if (completed != null && listener != null) {
                listener.onTrackComplete(completed);
            }
        } else if (stage == 31) {
            TrackInfo completed = tracks.get(call);
            if (completed != null && listener != null) {
                listener.onTrackComplete(completed);
            }
        }
    }

    /**
     * Replaces any existing entry for the same Call with a fresh TrackInfo holding the URL and
     * method.
     */
    public static synchronized void onCallStart(Call call) {
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.url = call.request().url().toString();
        trackInfo.method = call.request().method();
        tracks.put(call, trackInfo);
        if (null != listener) {
            listener.onTrackStart();
        }
    }

    public static synchronized void onCallEnd(Call call) {
        if (isUntracked(call)) {
            return;
        }
        // Non-null here because isUntracked just confirmed the entry exists.
        TrackInfo completed = tracks.remove(call);
        if (null != listener) {
            listener.onTrackComplete(completed);
        }
    }

    /**
     * Also increments skippedCount on every miss, so it is not a pure query.
     */
    private static synchronized boolean isUntracked(Call call) {
        TrackInfo track = tracks.get(call);
        if (track == null) {
            skippedCount++;
            return true;
        }
        return false;
    }


}
