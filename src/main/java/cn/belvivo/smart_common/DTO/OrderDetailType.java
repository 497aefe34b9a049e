/*
 * Two states for an order detail, done or not done; the declaration order DONE then UNDONE fixes
 * their ordinal values.
 */
package cn.belvivo.smart_common.DTO;

public enum OrderDetailType {
    /**
     * 已完成
     */
    DONE,

    /**
     * 未完成
     */
    UNDONE

}
