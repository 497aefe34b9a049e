package com.belvivo.im.imui.event;

import com.belvivo.im.imui.bean.ImExtra;

/**
 * A system prompt row tapped in the conversation.
 */
public class SystemPromptClickEvent {
    private final ImExtra imExtra;

    public SystemPromptClickEvent(ImExtra imExtra) {
        this.imExtra = imExtra;
    }

    public ImExtra getImExtra() {
        return imExtra;
    }
}
