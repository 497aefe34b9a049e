package belvivo.sdk.track;

/**
 * Start of a timed page visit: event id and server time of the start.
 */
class PageStartInfo {
    private String eventId;
    private long startTime;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
