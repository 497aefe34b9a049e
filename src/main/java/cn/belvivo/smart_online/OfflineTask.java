/*
 * Contract for a pluggable going-offline step: offline reports its result to the callback, and
 * onDestroy is called when OnlineManager is destroyed.
 */
package cn.belvivo.smart_online;

import androidx.annotation.NonNull;

import cn.belvivo.smart_online.callback.OfflineCallback;

/**
 * Desc:离线任务
 */
public interface OfflineTask {
    void offline(@NonNull OfflineCallback callback);
    void onDestroy();
}
