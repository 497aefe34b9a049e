/*
 * Event wrapping one NettyMessage, set at construction and replaceable.
 */
package cn.belvivo.smart_common.eventbusDTO;

import cn.belvivo.smart_common.netty.message.NettyMessage;

public class EventBusMinPointCallback {
    private NettyMessage mMsg;

    public EventBusMinPointCallback(NettyMessage msg) {
        mMsg = msg;
    }

    public NettyMessage getMsg() {
        return mMsg;
    }

    /**
     * Returns this so the call can be chained when an instance is reused.
     */
    public EventBusMinPointCallback setMsg(NettyMessage mMsg) {
        this.mMsg = mMsg;
        return this;
    }
}
