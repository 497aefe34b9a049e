package com.belvivo.im.imui.event;

/**
 * An action tapped on a system row of the customer-service chat.
 */
public class ServiceChatItemSystemClickActionEvent {
    private final String type;

    public ServiceChatItemSystemClickActionEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
