/*
 * Immutable pair of a link's title and url, both stored as passed with no null or format check.
 */
package com.belvivo.im.imui.event;

/**
 * A link tapped in a smart-service answer.
 */
public class ServiceChatItemSmartAnswerClickLinkEvent {
    private final String title;
    private final String url;

    public ServiceChatItemSmartAnswerClickLinkEvent(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
