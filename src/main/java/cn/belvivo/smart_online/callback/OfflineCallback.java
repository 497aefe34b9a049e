/*
 * Receives the outcome of going offline: onSuccess with the response body, or onFailed with a
 * reason, a numeric code and a message object.
 */
package cn.belvivo.smart_online.callback;

import cn.belvivo.smart_online.reason.UXOfflineFailReason;

/**
 * Desc:下线回调
 */
public interface OfflineCallback {
    void onFailed(UXOfflineFailReason reason, int code, Object msg);
    void onSuccess(Object object);
}
