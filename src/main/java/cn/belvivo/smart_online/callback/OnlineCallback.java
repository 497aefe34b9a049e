/*
 * Receives the outcome of going online: onSuccess with the response, or onFailed with a
 * UXOnlineFailReason, a code (-1 for root and TCP failures) and a message object.
 */
package cn.belvivo.smart_online.callback;

import cn.belvivo.smart_online.reason.UXOnlineFailReason;

/**
 * Desc:上线回调
 */
public interface OnlineCallback {
    void onFailed(UXOnlineFailReason reason, int code,Object msg);
    void onSuccess(Object object);
}
