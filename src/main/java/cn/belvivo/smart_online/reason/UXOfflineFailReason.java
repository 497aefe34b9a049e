/*
 * Single failure reason, NORMAL, which OfflineTaskImpl uses for every failed offline request.
 */
package cn.belvivo.smart_online.reason;

public enum  UXOfflineFailReason {
    NORMAL
}
