package belvivo.sdk.soundrecord;

import java.util.Map;

/**
 * 录音回调
 */

public interface RecordCallback {
    /**
     * 事件回调
     * @param info 录音信息
     * @param eventMap 事件 Map
     */
    void onRecordEvent(RecordingInfo info, Map<String, String> eventMap);

    /**
     * 录音失败通知
     * @param info 录音信息
     * @param reason 失败原因，如 "mic_not_availablity"
     */
    void onRecordFailed(RecordingInfo info, String reason);

    /**
     * 录音已开始
     * @param info 录音信息
     */
    void onRecordStarted(RecordingInfo info);
}
