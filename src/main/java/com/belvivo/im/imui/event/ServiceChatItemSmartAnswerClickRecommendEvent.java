/*
 * Immutable pair of a recommended question's id and display name, stored as passed with no null
 * check.
 */
package com.belvivo.im.imui.event;

/**
 * A recommended question tapped in a smart-service answer.
 */
public class ServiceChatItemSmartAnswerClickRecommendEvent {
    private final String id;
    private final String name;

    public ServiceChatItemSmartAnswerClickRecommendEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
