package belvivo.sdk.track;

import java.util.Map;

/**
 * For app start, eventId is used as the download channel, pageName as the login type and sourceId
 * as the launch type.
 */
public class TrackParams {
    private String eventId;
    private String sourceId;
    private String pageName;
    private Map<String, String> params;

    public String getEventId() {
        return eventId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPageName() {
        return pageName;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
