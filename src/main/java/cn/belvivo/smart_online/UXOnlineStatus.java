/*
 * Lists the four online states that OnlineManager keeps in its static status field, starting at
 * OFFLINE.
 */
package cn.belvivo.smart_online;

/**
 * Desc:司机端工作状态
 */
public enum UXOnlineStatus {
    ONLINE,ONLINING,OFFLINE,OFFLINGING
}
