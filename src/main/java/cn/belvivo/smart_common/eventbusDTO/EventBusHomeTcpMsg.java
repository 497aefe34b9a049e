/*
 * Event wrapping one NettyMessage fixed at construction; with a private field and no setter, the
 * reference cannot be changed.
 */
package cn.belvivo.smart_common.eventbusDTO;

import cn.belvivo.smart_common.netty.message.NettyMessage;

public class EventBusHomeTcpMsg {
    private NettyMessage mMsg;

    public EventBusHomeTcpMsg(NettyMessage msg) {
        mMsg = msg;
    }

    public NettyMessage getMsg() {
        return mMsg;
    }
}
