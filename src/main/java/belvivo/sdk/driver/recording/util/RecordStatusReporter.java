package belvivo.sdk.driver.recording.util;

import belvivo.sdk.driver.recording.DTO.UXDROrderInfo;
import belvivo.sdk.driver.recording.DTO.UXDRRecord;
import belvivo.sdk.track.UXTrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks what happened to the recording of orders: one event per order with the order number,
 * its business type and a status code (1 no permission, 2 other recording in the app, 3 query
 * failed, 5 file error, 6 cannot record / microphone busy, 7 storage full; started orders are
 * tracked as status 0).
 */
public class RecordStatusReporter {
    private static final String EVENT_ID = "F000053";
    private static final int STATUS_STARTED = 0;

    /** Status code of a failure reason (the codes are the reasons' own numbers). */
    public static int statusCode(int reason) {
        return reason;
    }

    public static int createStatus(int reason) {
        return statusCode(reason);
    }

    public static void reportRecords(List<UXDRRecord> records, int status) {
        if (records == null) {
            return;
        }
        for (UXDRRecord record : records) {
            if (record != null) {
                track(record.getOrderNo(), record.getBizType(), status);
            }
        }
    }

    public static void report(List<UXDRRecord> records, int status) {
        reportRecords(records, status);
    }

    /** Orders whose recording started (only those that needed and could record). */
    public static void reportStarted(List<UXDRRecord> records) {
        if (records == null) {
            return;
        }
        for (UXDRRecord record : records) {
            if (record != null && record.getCanRecord() == 1 && record.getNeedRecord() == 1) {
                track(record.getOrderNo(), record.getBizType(), STATUS_STARTED);
            }
        }
    }

    public static void reportOrders(List<UXDROrderInfo> orders, int status) {
        if (orders == null) {
            return;
        }
        for (UXDROrderInfo order : orders) {
            if (order != null) {
                track(order.getOrderNo(), order.getBizType(), status);
            }
        }
    }

    private static void track(String orderNo, int bizType, int status) {
        Map<String, String> params = new HashMap<>();
        params.put("param1", orderNo);
        params.put("param2", String.valueOf(bizType));
        params.put("param3", String.valueOf(status));
        RecordLogger.log("record status " + orderNo + " -> " + status);
        UXTrack.trackEventWithParams(EVENT_ID, null, params);
    }
}
