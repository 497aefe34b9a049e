package belvivo.sdk.soundrecord.report;

import belvivo.sdk.soundrecord.RecordCallback;
import belvivo.sdk.soundrecord.RecordingInfo;
import belvivo.sdk.soundrecord.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the caller's RecordCallback what happened to a recording: a failure reason (e.g.
 * "mic_not_availablity") goes to onRecordFailed, the start of recording to onRecordStarted, a
 * stop or an error to onRecordEvent with the reason as key. callback is the one saved by the
 * last SoundRecordApi.startRecording.
 */
public class RecordErrorReporter {

    public static RecordCallback callback;

    public static void notifyFailure(RecordingInfo info, String reason, RecordCallback cb) {
        LogUtil.error("RecordErrorReporter", "failure : " + reason + " info=" + info);
        if (cb != null) {
            cb.onRecordFailed(info, reason);
        }
    }

    public static void notifyFailureWithSavedCallback(RecordingInfo info, String reason) {
        notifyFailure(info, reason, callback);
    }

    public static void reportStart(RecordingInfo info) {
        LogUtil.info("RecordErrorReporter", "start : " + info);
        if (callback != null) {
            callback.onRecordStarted(info);
        }
    }

    public static void reportStop(RecordingInfo info, String reason) {
        LogUtil.info("RecordErrorReporter", "stop : " + reason + " info=" + info);
        if (callback != null) {
            Map<String, String> event = new HashMap<>();
            event.put("record_stop", reason);
            callback.onRecordEvent(info, event);
        }
    }

    public static void reportError(RecordingInfo info, String reason, Exception e) {
        LogUtil.errorWithThrowable("RecordErrorReporter", "error : " + reason + " info=" + info, e);
        if (callback != null) {
            Map<String, String> event = new HashMap<>();
            event.put(reason, String.valueOf(e));
            callback.onRecordEvent(info, event);
        }
    }
}
