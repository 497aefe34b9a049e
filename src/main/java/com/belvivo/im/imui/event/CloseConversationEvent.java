package com.belvivo.im.imui.event;

/**
 * Asks the conversation screen other than the one with this hash to close.
 */
public class CloseConversationEvent {
    private final int activityHash;

    public CloseConversationEvent(int activityHash) {
        this.activityHash = activityHash;
    }

    public int getActivityHash() {
        return activityHash;
    }
}
