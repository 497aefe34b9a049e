/*
 * Sends an analytics event through UXTrack for an ad detail, choosing the event code from the
 * TrackType and passing position id, campaign id, city code and position as param1 to param4. SHOW
 * goes through trackEventImmediate, and CLICK, JUMP and DISMISS go through trackEventWithParams.
 */
package cn.belvivo.smart_common.ad;

import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.AdDataDTO;

import java.util.HashMap;

public class AdTrackUtil {

    public static void trackAdEvent(TrackType trackType, AdDataDTO.AdDataDetail adDataDetail) {


        // A null detail is ignored silently, and no event is sent.
        if (adDataDetail == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("param1", "" + adDataDetail.positionId);
        map.put("param2", "" + adDataDetail.campaignsId);
        // param3 and param4 are left out when their values are null, while param1 and param2 are
        // always present because the numbers are concatenated into text.
        if (adDataDetail.cityCode != null) {
            map.put("param3", adDataDetail.cityCode);
        }
        if (adDataDetail.position != null) {
            map.put("param4", adDataDetail.position);
        }

        if (trackType == TrackType.SHOW) {
            UXTrack.trackEventImmediate("C201012", null, map);
        } else if (trackType == TrackType.CLICK) {
            UXTrack.trackEventWithParams("C201013", null, map);
        } else if (trackType == TrackType.JUMP) {
            UXTrack.trackEventWithParams("CA180081",null, map);
        } else if (trackType == TrackType.DISMISS) {
            UXTrack.trackEventWithParams("CA180807", null, map);
        }


    }

    public enum TrackType {
        SHOW, CLICK, JUMP, DISMISS
    }
}
