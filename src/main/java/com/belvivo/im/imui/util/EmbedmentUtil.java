package com.belvivo.im.imui.util;

import belvivo.sdk.track.UXTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of chat events: the strings after the event id go out as param1, param2, ...
 */
public class EmbedmentUtil {

    public static void click(String eventId, String... params) {
        Map<String, String> kv = new HashMap<>();
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                kv.put("param" + (i + 1), params[i] == null ? "" : params[i]);
            }
        }
        UXTrack.trackEventWithParams(eventId, null, kv);
    }
}
