/*
 * Turns tracking calls into JSON strings. buildAppStartEvent assembles a device and app snapshot
 * from TrackParams, the current user info and system state, while buildEvent and buildTimedEvent
 * fill an event object from UXTrackEvent.obtain() with ids, times, params and user fields. Both
 * event builders take param1 to param5 and ab_version out of the caller's kv map and recycle the
 * event object in finally. Serialization goes through TrackUtils.toJson; a failure is reported via
 * TrackUtils.reportError and yields null instead of throwing.
 */
package belvivo.sdk.track;

import android.os.Build;
import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.MobileInfoUtils;
import belvivo.sdk.basis.tool.utils.NetUtils;

import java.util.Map;

final class TrackEventBuilder {
    protected static String buildAppStartEvent(TrackParams params) {
        UXTrackAppStartEvent appStart = new UXTrackAppStartEvent();

        TrackEventInfo info = UXTrack.getUserInfo();
        // Without user info the account, location, city and id fields stay unset; is_new becomes
        // "1" only when isEnabled() is true.
        if (info != null) {
            if (info.isEnabled()) {
                appStart.setIs_new("1");
            }
            appStart.setDevice_id(info.getEventName());
            appStart.setUser_account(info.getUserAccount());
            // Longitude comes first, then latitude, joined by a comma, e.g. "116.4,39.9".
            appStart.setCoordinate(info.getLongitude() + "," + info.getLatitude());
            appStart.setLogic_type(info.getLogicType());
            appStart.setCity_code(info.getCityId());
            appStart.setClient_id(info.getDeviceId());
        }

        appStart.setUid(DeviceUtil.getRandomId());
        appStart.setLog_time(TrackUtils.getServerTimeMillis());
        appStart.setPlatform("1");
        appStart.setOs_version("" + Build.VERSION.SDK_INT);
        appStart.setImei1(TrackUtils.getImei(UXTrack.getContext(), 0));
        appStart.setImei2(TrackUtils.getImei(UXTrack.getContext(), 1));
        // imei repeats the value read for slot 0.
        appStart.setImei(appStart.getImei1());
        appStart.setBrand(Build.BRAND);
        appStart.setModel(Build.MODEL);
        appStart.setBattery(TrackUtils.readBatteryLevel(UXTrack.getContext()) + "");
        appStart.setShw(DeviceUtil.getWidth() + "*" + DeviceUtil.getHeight());
        String net = NetUtils.getNetworkTypeName(UXTrack.getContext());
        // Network names map to codes: wifi 6, 5g 7, 4g 5, 3g 4, 2g 3, unknown 2, disconnect 1; any
        // other name leaves network_type unset.
        if ("wifi".equals(net)) {
            appStart.setNetwork_type("6");
        } else if ("5g".equals(net)) {
            appStart.setNetwork_type("7");
        } else if ("4g".equals(net)) {
            appStart.setNetwork_type("5");
        } else if ("3g".equals(net)) {
            appStart.setNetwork_type("4");
        } else if ("2g".equals(net)) {
            appStart.setNetwork_type("3");
        } else if ("unknown".equals(net)) {
            appStart.setNetwork_type("2");
        } else if ("disconnect".equals(net)) {
            appStart.setNetwork_type("1");
        }
        String ssid = TrackUtils.getWifiSsid();
        // Quote characters are removed, so an SSID reported as "Office" with surrounding quotes is
        // stored as Office.
        appStart.setWifi_name(ssid.replaceAll("\"", ""));
        String op = TrackUtils.getSimOperator(UXTrack.getContext());
        // An empty operator is stored as null rather than an empty string.
        appStart.setCarrier(TextUtils.isEmpty(op) ? null : op);
        // An empty download channel falls back to the channel from DeviceUtil.
        appStart.setApp_download_channel(TextUtils.isEmpty(params.getDownloadChannel()) ? DeviceUtil.getChannelName() : params.getDownloadChannel());
        appStart.setApp_version(TrackUtils.getAppVersion());
        // Extra params are attached only when the map has at least one entry.
        if (params.getParams() != null && params.getParams().size() > 0) {
            appStart.setParams(params.getParams());
        }
        appStart.setOs_lang(MobileInfoUtils.getLanguage(UXTrack.getContext()));
        appStart.setLogin_type(params.getLoginType());
        appStart.setLaunch_type(params.getLaunchType());
        try {
            return TrackUtils.toJson(appStart);
        } catch (Exception e) {
            TrackUtils.reportError(new IllegalStateException("eventId : appstart error" + e.getMessage()));
            return null;
        }
    }

    /**
     * level goes into event_type and base into log_time; est is 0 because a plain event carries no
     * duration.
     */
    protected static String buildEvent(int level, String id, String sourceId, Map<String, String> kv, long base, boolean important) {
        String json = null;
        UXTrackEvent event = UXTrackEvent.obtain();
        event.setEvent_type(level);
        event.setLog_time(base);
        event.setEst(0);
        event.setEvent_id(id);
        event.setSource_id(sourceId);
        event.setPlatform("1");
        event.setApp_version(TrackUtils.getAppVersion());
        // The six fixed keys are removed from the caller's own map, so kv shrinks; e.g. {param1=a,
        // x=b} gives param1 "a" and params {x=b}, and a map emptied this way sends params as null.
        if (kv != null) {
            event.setParam1(kv.remove("param1"));
            event.setParam2(kv.remove("param2"));
            event.setParam3(kv.remove("param3"));
            event.setParam4(kv.remove("param4"));
            event.setParam5(kv.remove("param5"));
            event.setAb_version(kv.remove("ab_version"));
            event.setParams(kv.size() == 0 ? null : kv);
        } else {
            event.setParam1(null);
            event.setParam2(null);
            event.setParam3(null);
            event.setParam4(null);
            event.setParam5(null);
            event.setAb_version(null);
            event.setParams(null);
        }
        // Important events carry "1"; others send null.
        if (important) {
            event.setIs_important_event("1");
        } else {
            event.setIs_important_event(null);
        }
        TrackEventInfo info = UXTrack.getUserInfo();
        if (info != null) {
            event.setUser_account(info.getUserAccount());
            event.setDevice_id(info.getEventName());
            event.setLogic_type(info.getLogicType());
            event.setLat(info.getLatitude());
            event.setLgt(info.getLongitude());
            event.setCity_id(info.getCityId());
            // An ab_version missing from kv is filled with the user's city code.
            if (TextUtils.isEmpty(event.getAb_version())) {
                event.setAb_version(info.getCityCode());
            }
            if (info.isEnabled()) {
                event.setIs_new("1");
            }
        }
        try {
            json = TrackUtils.toJson(event);
        } catch (Exception e) {
            TrackUtils.reportError(new IllegalStateException("eventId : " + id + " error" + e.getMessage()));
        } finally {
            // Recycled whether or not serialization worked, so the event must not be used after
            // this point.
            event.recycle();
        }
        return json;
    }

    /**
     * Same steps as buildEvent, except event_type is fixed at 1 and est carries the given estimate
     * instead of 0.
     */
    protected static String buildTimedEvent(String id, String sourceId, long estimate, long base, Map<String, String> kv, boolean important) {
        String json = null;
        UXTrackEvent event = UXTrackEvent.obtain();
        event.setEvent_type(1);
        event.setLog_time(base);
        event.setEst(estimate);
        event.setEvent_id(id);
        event.setSource_id(sourceId);
        event.setPlatform("1");
        event.setApp_version(TrackUtils.getAppVersion());
        if (kv != null) {
            event.setParam1(kv.remove("param1"));
            event.setParam2(kv.remove("param2"));
            event.setParam3(kv.remove("param3"));
            event.setParam4(kv.remove("param4"));
            event.setParam5(kv.remove("param5"));
            event.setAb_version(kv.remove("ab_version"));
            event.setParams(kv.size() == 0 ? null : kv);
        } else {
            event.setParam1(null);
            event.setParam2(null);
            event.setParam3(null);
            event.setParam4(null);
            event.setParam5(null);
            event.setAb_version(null);
            event.setParams(null);
        }
        if (important) {
            event.setIs_important_event("1");
        } else {
            event.setIs_important_event(null);
        }
        TrackEventInfo info = UXTrack.getUserInfo();
        if (info != null) {
            event.setUser_account(info.getUserAccount());
            event.setDevice_id(info.getEventName());
            event.setLogic_type(info.getLogicType());
            event.setLat(info.getLatitude());
            event.setLgt(info.getLongitude());
            event.setCity_id(info.getCityId());
            if (TextUtils.isEmpty(event.getAb_version())) {
                event.setAb_version(info.getCityCode());
            }
            if (info.isEnabled()) {
                event.setIs_new("1");
            }
        }

        try {
            json = TrackUtils.toJson(event);
        } catch (Exception e) {
            TrackUtils.reportError(new IllegalStateException("eventId : " + id + " error" + e.getMessage()));
        } finally {
            event.recycle();
        }
        return json;
    }


}
