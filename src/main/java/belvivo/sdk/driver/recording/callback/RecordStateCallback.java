package belvivo.sdk.driver.recording.callback;

import android.app.Activity;

import belvivo.sdk.driver.recording.DTO.UXDRRecord;

import java.util.List;

/**
 * 录音状态查询结果回调接口
 * <p>
 * 文件名: RecordStateCallback
 * <p>
 */
public interface RecordStateCallback {

    /**
     * 查询接口重试后仍失败回调
     */
    void onQueryFailed();

    /**
     * 录音状态查询回调
     *
     * @param data 返回数据
     */
    void onStatusChecked(List<UXDRRecord> data);

    /**
     * 没有录音权限，跳过录音
     *
     * @param data 返回数据
     */
    void onRecordSkipped(List<UXDRRecord> data);

    /**
     * 需要录音回调
     *
     * @param data     返回数据
     * @param activity 当前页面
     */
    void onPermissionGranted(List<UXDRRecord> data, Activity activity);
}
