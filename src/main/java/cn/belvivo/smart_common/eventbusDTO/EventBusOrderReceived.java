/*
 * Event wrapping one NettyMessage given at construction; only a getter is provided.
 */
package cn.belvivo.smart_common.eventbusDTO;

import cn.belvivo.smart_common.netty.message.NettyMessage;

public class EventBusOrderReceived {
    NettyMessage msg;

    public EventBusOrderReceived(NettyMessage msg){
        this.msg = msg;
    }

    public NettyMessage getMsg() {
        return msg;
    }
}
