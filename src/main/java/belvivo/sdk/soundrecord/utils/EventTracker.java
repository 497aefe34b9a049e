/*
 * Sends UXTrack events with the message in "param1". Failures use one event id; exceptions and
 * free-form messages share another, and an exception also sends its full stack trace as
 * "exception_log".
 */
package belvivo.sdk.soundrecord.utils;

import android.util.Log;

import belvivo.sdk.track.UXTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking events of the recording module (through UXTrack).
 */
public class EventTracker {
    private static final String EVENT_FAILURE = "F000050";
    private static final String EVENT_EXCEPTION = "F000051";

    public static void track(String eventId, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("param1", message);
        UXTrack.trackEventWithParams(eventId, null, params);
    }

    public static void trackFailure(String reason) {
        track(EVENT_FAILURE, reason);
    }

    public static void reportException(String where, Exception e) {
        Map<String, String> params = new HashMap<>();
        params.put("param1", where);
        params.put("exception_log", Log.getStackTraceString(e));
        UXTrack.trackEventWithParams(EVENT_EXCEPTION, null, params);
    }

    public static void reportMessage(String message) {
        track(EVENT_EXCEPTION, message);
    }
}
