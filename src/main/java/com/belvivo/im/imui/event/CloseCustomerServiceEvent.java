package com.belvivo.im.imui.event;

/**
 * Asks the customer-service screen other than the one with this hash to close.
 */
public class CloseCustomerServiceEvent {
    private final int activityHash;

    public CloseCustomerServiceEvent(int activityHash) {
        this.activityHash = activityHash;
    }

    public int getActivityHash() {
        return activityHash;
    }
}
