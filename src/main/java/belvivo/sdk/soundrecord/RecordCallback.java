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
     * 录音文件拆分准备完成通知
     * @param info 录音信息
     * @param filePath 拆分完成的文件路径
     */
    void onFileReady(RecordingInfo info, String filePath);

    /**
     * 录音已停止
     * @param info 录音信息
     */
    void onRecordFinished(RecordingInfo info);
}
