/*
 * Event wrapping one NettyMessage passed to the constructor and read back through getMsg.
 */
package cn.belvivo.smart_common.eventbusDTO;

import cn.belvivo.smart_common.netty.message.NettyMessage;

public class EventBusTcpMsg {
    NettyMessage msg;

    public EventBusTcpMsg(NettyMessage msg){
        this.msg = msg;
    }

    public NettyMessage getMsg() {
        return msg;
    }
}
