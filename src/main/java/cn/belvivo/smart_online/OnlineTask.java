/*
 * Contract for a pluggable going-online step: online reports success or a UXOnlineFailReason
 * through the callback, and onDestroy is called when OnlineManager is destroyed.
 */
package cn.belvivo.smart_online;

import androidx.annotation.NonNull;

import cn.belvivo.smart_online.callback.OnlineCallback;

/**
 * Desc:上线任务
 */
public interface OnlineTask {
    void online(@NonNull OnlineCallback callback);

    void onDestroy();
}
