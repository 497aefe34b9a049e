/*
 * Static aliases over UXTrack: each event method forwards to trackEvent, trackEventWithSource or
 * trackEventWithParams depending on which of source and params it takes, and each page method
 * forwards its page to the matching UXTrack page callback.
 */
package belvivo.sdk.track;

import java.util.Map;

/**
 * Short names for UXTrack calls used by pages: clicks, shows and custom events all report an
 * event (level 0); onPageCreate/Show/Hide/Destroy drive the page timing of @UXPage pages.
 */
public class Tracker {

    /**
     * Only the event id; no source or params are passed.
     */
    public static void onClick(String eventId) {
        UXTrack.trackEvent(eventId);
    }

    public static void onClick(String eventId, String sourceId) {
        UXTrack.trackEventWithSource(eventId, sourceId);
    }

    /**
     * onClick, trackEvent and customEvent with params all make the same call.
     */
    public static void onClick(String eventId, String sourceId, Map<String, String> params) {
        UXTrack.trackEventWithParams(eventId, sourceId, params);
    }

    public static void trackEvent(String eventId, String sourceId, Map<String, String> params) {
        UXTrack.trackEventWithParams(eventId, sourceId, params);
    }

    public static void customEvent(String eventId, String sourceId, Map<String, String> params) {
        UXTrack.trackEventWithParams(eventId, sourceId, params);
    }

    /**
     * trackShow, show and onShow without params are the same call as onClick with a source.
     */
    public static void trackShow(String eventId, String sourceId) {
        UXTrack.trackEventWithSource(eventId, sourceId);
    }

    public static void show(String eventId, String sourceId) {
        UXTrack.trackEventWithSource(eventId, sourceId);
    }

    public static void show(String eventId, String sourceId, Map<String, String> params) {
        UXTrack.trackEventWithParams(eventId, sourceId, params);
    }

    public static void onShow(String eventId, String sourceId) {
        UXTrack.trackEventWithSource(eventId, sourceId);
    }

    public static void onShow(String eventId, String sourceId, Map<String, String> params) {
        UXTrack.trackEventWithParams(eventId, sourceId, params);
    }

    /**
     * The page object is passed unchanged; create, show, hide and destroy map to created, resumed,
     * paused and destroyed.
     */
    public static void onPageCreate(Object page) {
        UXTrack.onPageCreated(page);
    }

    public static void onPageShow(Object page) {
        UXTrack.onPageResumed(page);
    }

    public static void onPageHide(Object page) {
        UXTrack.onPagePaused(page);
    }

    public static void onPageDestroy(Object page) {
        UXTrack.onPageDestroyed(page);
    }
}
