/*
 * Immutable wrapper that hands a SmartServiceSelectBusinessTypeResponse from the tapped row to its
 * receiver, stored as given with no null check.
 */
package com.belvivo.im.imui.event;

import com.belvivo.im.imui.bean.response.SmartServiceSelectBusinessTypeResponse;

/**
 * A business type picked in the customer-service chat.
 */
public class ServiceChatItemSelectBusinessTypeEvent {
    private final SmartServiceSelectBusinessTypeResponse bizResponse;

    public ServiceChatItemSelectBusinessTypeEvent(SmartServiceSelectBusinessTypeResponse bizResponse) {
        this.bizResponse = bizResponse;
    }

    public SmartServiceSelectBusinessTypeResponse getBizResponse() {
        return bizResponse;
    }
}
