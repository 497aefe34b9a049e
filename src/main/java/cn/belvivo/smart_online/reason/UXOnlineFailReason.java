/*
 * Failure reasons for going online; OnlineManager raises IS_ROOT, and OnlineTaskImpl raises
 * HTTP_ONLINE_FAIL and TCP_FAIL.
 */
package cn.belvivo.smart_online.reason;

public enum UXOnlineFailReason {
    IS_ROOT,CHEAT,FORCE_UPDATE,HTTP_ONLINE_FAIL,TCP_FAIL
}
