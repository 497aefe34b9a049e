package belvivo.sdk.driver.recording.callback;

import belvivo.sdk.driver.recording.DTO.UXDROrderInfo;

import java.util.ArrayList;

/**
 * 获取录音状态结果回调接口
 * <p>
 * 文件名: RecordCallback
 * <p>
 */
public interface RecordCallback {
    /**
     * 获取录音状态结果回调方法
     *
     * @param code   状态码
     * @param data   返回数据
     * @param msg    返回消息
     */
    void onRecordStatus(int code, ArrayList<UXDROrderInfo> data, String msg);

    /**
     * 录音已开启回调
     */
    void onRecordStarted();

}
