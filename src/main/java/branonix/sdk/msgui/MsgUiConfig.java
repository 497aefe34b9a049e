package branonix.sdk.msgui;

/**
 * 消息弹窗配置
 */
public class MsgUiConfig {

    /** 一条消息默认展示时长 (ms) */
    public static final long DEFAULT_DELAY = 5000;
}
