/*
 * Immutable event posted by BaseUiView when its card is tapped or swiped up. It carries the
 * message shown at that moment and how the card was dismissed.
 */
package branonix.sdk.msgui.event;

import branonix.sdk.msgui.bean.MsgData;

/**
 * 弹窗关闭事件. motionEventType: 1 点击卡片, 2 划走卡片, 其它只关闭
 */
public class DismissUiViewEvent {

    public static final int TYPE_CLICK = 1;
    public static final int TYPE_SWIPE = 2;

    private final MsgData msgData;
    private final int motionEventType;

    public DismissUiViewEvent(MsgData msgData, int motionEventType) {
        this.msgData = msgData;
        this.motionEventType = motionEventType;
    }

    public MsgData getMsgData() {
        return msgData;
    }

    /**
     * Returns null instead of throwing when the event was built without a message.
     */
    public String getMsgType() {
        return msgData == null ? null : msgData.getType();
    }

    public int getMotionEventType() {
        return motionEventType;
    }

    @Override
    public String toString() {
        return "DismissUiViewEvent{motionEventType=" + motionEventType + ", msgData=" + msgData + "}";
    }
}
