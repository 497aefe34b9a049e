package com.belvivo.im.imui.event;

import com.belvivo.im.ImStartImConfig;

/**
 * New chat state of the order shown in the conversation.
 */
public class UpdateImOrderChatEvent {
    private final ImStartImConfig.OrderChatInfo orderChatInfo;

    public UpdateImOrderChatEvent(ImStartImConfig.OrderChatInfo orderChatInfo) {
        this.orderChatInfo = orderChatInfo;
    }

    public ImStartImConfig.OrderChatInfo getOrderChatInfo() {
        return orderChatInfo;
    }
}
