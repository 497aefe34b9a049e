/*
 * Immutable event posted by ImUiView when a reply row is tapped, pairing the card's current
 * message with the chosen QuickReplyBean.
 */
package branonix.sdk.msgui.event;

import branonix.sdk.msgui.bean.MsgData;

/**
 * 点击了快捷回复
 */
public class QuickRelyEvent {

    private final MsgData msgData;
    /**
     * The same bean instance that built the tapped row.
     */
    private final MsgData.ImBean.QuickReplyBean replyBean;

    public QuickRelyEvent(MsgData msgData, MsgData.ImBean.QuickReplyBean replyBean) {
        this.msgData = msgData;
        this.replyBean = replyBean;
    }

    public MsgData getMsgData() {
        return msgData;
    }

    public MsgData.ImBean.QuickReplyBean getReplyBean() {
        return replyBean;
    }

    @Override
    public String toString() {
        return "QuickRelyEvent{msgData=" + msgData + ", replyBean=" + replyBean + "}";
    }
}
