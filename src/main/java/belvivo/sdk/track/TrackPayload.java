package belvivo.sdk.track;

import java.util.Map;

/**
 * What UXTrack keeps per annotated page: its event id and the params read on the last pause.
 */
class TrackPayload {
    private String key;
    private Map<String, String> params;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
