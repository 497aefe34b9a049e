package belvivo.sdk.driver_utils.keeplive;

/**
 * 悬浮窗显示的司机状态
 */
public enum FloatingState {
    /** 休息中 */
    OFFLINE_STATE,
    /** 工作中 */
    ONLINE_STATE,
    /** 服务中 */
    SERVER_STATE
}
