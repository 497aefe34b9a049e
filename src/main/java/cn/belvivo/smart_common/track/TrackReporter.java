/*
 * Sends tracking events that carry the three constructor values as param1 to param3. reportShown,
 * reportHidden and reportWithExtra each use their own event id, and reportWithExtra also adds
 * param4.
 */
package cn.belvivo.smart_common.track;

import belvivo.sdk.track.UXTrack;

import java.util.HashMap;

public class TrackReporter {
    private final String firstParam;
    private final String secondParam;
    private final String thirdParam;

    public TrackReporter(String firstParam, String secondParam, String thirdParam) {
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        this.thirdParam = thirdParam;
    }

    /**
     * Builds a fresh map on every call, so the param4 added by reportWithExtra never carries over
     * into other events.
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap();
        params.put("param1", this.firstParam);
        params.put("param2", this.secondParam);
        params.put("param3", this.thirdParam);
        return params;
    }

    public void reportShown() {
        UXTrack.trackEventImmediate("CA180264", null, this.buildParams());
    }

    /**
     * A null ind sends no event at all.
     */
    public void reportWithExtra(String ind) {
        if (ind == null) {
            return;
        }
        HashMap<String, String> params = buildParams();
        params.put("param4", ind);
        UXTrack.trackEventImmediate("CA180265", null, params);
    }

    public void reportHidden() {
        UXTrack.trackEventImmediate("CA180263", null, this.buildParams());
    }
}
