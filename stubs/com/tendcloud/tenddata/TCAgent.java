// Stand-in for the TalkingData analytics SDK (not served by any registry; reports to the vendor's
// servers): keeps what the app reports in memory, in order, and logs it while LOG_ON is set.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCAgent {
    public static boolean LOG_ON = false;

    private static String appId;
    private static String channel;
    private static boolean reportUncaughtExceptions = true;
    private static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String appKey, String channelId) {
        appId = appKey;
        channel = channelId;
        record("init appId=" + appKey + " channel=" + channelId);
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        reportUncaughtExceptions = enabled;
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        Map<String, Object> copy = params == null ? null : new HashMap<String, Object>(params);
        record("event " + eventId + (label == null ? "" : " label=" + label) + (copy == null ? "" : " " + copy));
    }

    public static void onPageStart(Context context, String pageName) {
        record("pageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("pageEnd " + pageName);
    }

    /** What was reported so far (tests read it). */
    public static List<String> getRecords() {
        return new ArrayList<>(records);
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    private static void record(String line) {
        records.add(line);
        if (LOG_ON) {
            Log.d("TCAgent", line);
        }
    }
}
