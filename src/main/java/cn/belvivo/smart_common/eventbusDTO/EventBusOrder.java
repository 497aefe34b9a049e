/*
 * Event wrapping one OrderMessage, set at construction and read back through getMsg; there is no
 * setter.
 */
package cn.belvivo.smart_common.eventbusDTO;

import cn.belvivo.smart_common.socket.core.message.model.OrderMessage;

public class EventBusOrder {

    OrderMessage msg;

    public EventBusOrder(OrderMessage msg) {
        this.msg = msg;
    }

    public OrderMessage getMsg() {
        return msg;
    }

}
