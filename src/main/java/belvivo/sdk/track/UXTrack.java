/*
 * Static facade for tracking: init stores the application context and config, creates the
 * EventReporter once and, when uploads are enabled, starts TalkingData's TCAgent. The track
 * methods forward events to the reporter with a level, 0 for the default path and 1 for the
 * immediate and legacy paths, and mirror them to TCAgent through reportToAgent; before init they
 * send nothing. Page timing follows the lifecycle callbacks: onPageCreated registers UXPage pages,
 * onPageResumed starts a timer, onPagePaused ends it and reports a timed event, and
 * onPageDestroyed forgets the page. startPageTrack and endPageTrack can also be called directly
 * and must be paired per page and event id.
 */
package belvivo.sdk.track;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.track.annotation.UXPage;
import belvivo.sdk.track.debug.TrackDebugger;

import com.tendcloud.tenddata.TCAgent;

import androidx.collection.ArrayMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点事件统计
 */

public class UXTrack {
    private static Context context;
    private static UXTrackConfig config;
    /**
     * Created by the first init; while it is null every track call returns without doing anything.
     */
    private static EventReporter tracker;
    private static boolean active;
    private static TrackEventInfo userInfo = new TrackEventInfo();
    /**
     * UXPage-annotated pages mapped to their payload (event id and last params) from creation
     * until destruction.
     */
    private static Map<Object, TrackPayload> pageRecords = new ArrayMap<>();
    /**
     * Open page timers keyed by eventId concatenated with the page's hashCode, e.g. "home" and
     * 4211 give "home4211".
     */
    private static Map<String, PageStartInfo> pageStarts = new ArrayMap<>();

    /**
     * 老埋点方式上报
     */
    @Deprecated
    public static void trackEventLegacy(String eventId, String key, Map<String, String> args) {
        if (tracker == null) {
            // just ignore track
            return;
        }
        tracker.reportEvent(eventId, key, 1, args);
        reportToAgent(eventId, key, args);
    }

    private static void registerPage(Object page) {
        final UXPage anno = page.getClass().getAnnotation(UXPage.class);
        // A page annotated with an empty eventId is not registered, so its resume and pause are
        // ignored.
        if (TextUtils.isEmpty(anno.eventId())) {
            return;
        }
        TrackPayload payload = new TrackPayload();
        payload.setKey(anno.eventId());
        pageRecords.put(page, payload);
    }

    public static Context getContext() {
        return context;
    }

    public static UXTrackConfig getConfig() {
        return config;
    }

    public static TrackEventInfo getUserInfo() {
        return userInfo;
    }

    public static void init(Application app, UXTrackConfig trackConfig) {
        context = app;
        config = trackConfig;

        if (trackConfig == null) {
            throw new IllegalArgumentException("UXTrack.init UXTrackConfig must not be null.");
        }

        // Only the first init creates the reporter; later calls keep it but replace the context
        // and config.
        if (tracker == null) {
            tracker = new EventReporter(app);
        }

        // TalkingData is set up only when uploads are enabled, which UXTrackConfig turns off for
        // an empty channel; its own uncaught-exception reporting is switched off.
        if (isAgentEnabled()) {
            TCAgent.LOG_ON = trackConfig.isDebugEnabled();
            TCAgent.init(app, trackConfig.getAppChannel(), DeviceUtil.getChannelName());
            TCAgent.setReportUncaughtExceptions(false);
        }

        TrackDebugger.init(app, trackConfig.isDebugEnabled());
        // Set last, so isDebugEnabled stays false until init has finished.
        active = true;
    }

    public static boolean isDebugEnabled() {
        return active && config != null && config.isDebugEnabled();
    }

    private static boolean isPageAnnotated(Object page) {
        return page.getClass().isAnnotationPresent(UXPage.class);
    }

    // 是否启用TalkingData统计
    private static boolean isAgentEnabled() {
        if (getConfig() == null) return false;
        return getConfig().isUploadEnabled();
    }

    /** 上报App启动事件 */
    public static void trackAppStart(TrackParams params) {
        if (tracker == null) {
            return;
        }
        tracker.reportRawEvent(params);
        if (isAgentEnabled()) {
            // The agent's app_start event carries the Android id under load_source.
            Map<String, Object> dt = new ArrayMap<>();
            dt.put("load_source", DeviceUtil.getAndroidId());
            TCAgent.onEvent(getContext(), "app_start", null, dt);
        }
    }

    /**
     * 记录一个带有eventId的事件
     *
     * @param eventId eventId
     */
    public static void trackEvent(String eventId) {
        trackEventWithSource(eventId, null);
    }

    /**
     * 记录一个带有eventId和sourceId的事件
     *
     * @param eventId  eventId
     * @param sourceId sourceId
     */
    public static void trackEventWithSource(String eventId, String sourceId) {
        trackEventDefault(eventId, sourceId, null);
    }

    /**
     * 记录一个带有eventId,sourceId和参数的事件
     *
     * @param eventId  eventId
     * @param sourceId sourceId
     */
    public static void trackEventWithParams(String eventId, String sourceId, Map<String, String> kv) {
        trackEventDefault(eventId, sourceId, kv);
    }

    /**
     * 记录一个自定义上传参数的事件
     */
    @Deprecated
    public static void trackEventWithLevel(String eventId, String sourceId, int level, Map<String, String> kv) {
        if (tracker == null) {
            // just ignore track
            return;
        }
        tracker.reportEvent(eventId, sourceId, level, kv);
        reportToAgent(eventId, sourceId, kv);
    }

    /**
     * 记录一个默认的事件
     */
    public static void trackEventDefault(String eventId, String sourceId, Map<String, String> kv) {
        trackEventWithLevel(eventId, sourceId, 0, kv);
    }

    private static void reportToAgent(String eventId, String sourceId, Map<String, String> kv) {
        if (!isAgentEnabled()) {
            return;
        }

        Map<String, Object> agentParams = new ArrayMap<>();
        // sourceId is added before kv, so a "sourceId" key in kv replaces it.
        if (!TextUtils.isEmpty(sourceId)) {
            agentParams.put("sourceId", sourceId);
        }

        try {
            if (kv != null && kv.size() > 0) {
                agentParams.putAll(kv);
            }
        } catch (Exception e) {
        }

        TCAgent.onEvent(getContext(), eventId, null, agentParams);
    }

    /**
     * SDK page created callback.
     */
    protected static void onPageCreated(Object page) {
        if (!isPageAnnotated(page)) {
            return;
        }
        registerPage(page);
    }

    /**
     * SDK page destroyed callback.
     */
    protected static void onPageDestroyed(Object page) {
        if (!isPageAnnotated(page)) {
            return;
        }
        pageRecords.remove(page);
    }

    protected static void onPagePaused(Object page) {
        if (!isPageAnnotated(page))
            return;
        TrackPayload payload = pageRecords.get(page);
        if (payload == null)
            return;

        // Pages implementing ParamsProvider refresh their params at each pause; others reuse
        // whatever the payload already holds. The end is reported with a null sourceId.
        if (page instanceof ParamsProvider) {
            payload.setParams(((ParamsProvider) page).getParams());
        }
        endPageTrack(page, payload.getKey(), null, payload.getParams());
    }

    /**
     * 有些页面在复用Fragment或此类。如在display或hide的地方一定要配对请求，以保证内部统计有效性
     */
    public static void endPageTrack(Object page, String eventId, String sourceId, Map<String, String> paramsMap) {
        // Removing the entry makes each start count once: a second end, or an end with no matching
        // start, reports nothing.
        PageStartInfo start = pageStarts.remove(eventId + page.hashCode());
        if (start == null) {
            return;
        }
        String id = null;
        if(paramsMap != null){
            // An "eventId" entry overrides the reported event id and is left out of the reported
            // params; it is removed from a copy, so the caller's map (with onPagePaused the page
            // payload's own map) keeps it.
            paramsMap = new HashMap<>(paramsMap);
            id = paramsMap.remove("eventId");
        }
        String evt = TextUtils.isEmpty(id) ? start.getEventId() : id;
        long startTime = start.getStartTime();
        // Reported with the page's start time as est and the current server time as log time.
        reportTimedEvent(evt, sourceId, startTime, TrackUtils.getServerTimeMillis(), paramsMap);
        if (isAgentEnabled()) {
            // The agent page end uses the eventId passed in, not an override taken from paramsMap.
            TCAgent.onPageEnd(getContext(), eventId);
        }
    }

    protected static void reportTimedEvent(String eventId, String sourceId, long est, long logTime, Map<String, String> kv) {
        if (tracker == null) {
            // just ignore track
            return;
        }
        tracker.reportDuration(eventId, sourceId, est, logTime, kv);
    }

    protected static void onPageResumed(Object page) {
        if (!isPageAnnotated(page))
            return;
        TrackPayload payload = pageRecords.get(page);
        if (payload == null)
            return;
        startPageTrack(page, payload.getKey());
    }

    /**
     * 有些页面在复用Fragment或此类。如在display或hide的地方一定要配对请求，以保证内部统计有效性
     */
    public static void startPageTrack(Object page, String eventId) {
        PageStartInfo start = new PageStartInfo();
        start.setEventId(eventId);
        start.setStartTime(TrackUtils.getServerTimeMillis());
        // A second start under the same key replaces the earlier start time, so only the latest
        // start is measured.
        pageStarts.put(eventId + page.hashCode(), start);
        if (isAgentEnabled()) {
            TCAgent.onPageStart(getContext(), eventId);
        }
    }

    /**
     * 记录一个带有eventId,sourceId和参数的事件
     *
     * @param eventId  eventId
     * @param sourceId sourceId
     */
    @Deprecated
    public static void trackEventCompat(String eventId, String sourceId, Map<String, String> kv) {
        trackEventLegacy(eventId, sourceId, kv);
    }

    public static void trackRealTimeEvent(String eventId, String sourceId, Map<String, String> kv) {
        // A null kv is replaced by a new map, and a given kv is copied, so "real_time" = "true" is
        // added to this event's own map and the caller's map is left as it was.
        if (kv == null) {
            kv = new HashMap<>();
        } else {
            kv = new HashMap<>(kv);
        }

        kv.put("real_time", "true");
        trackEventDefault(eventId, sourceId, kv);
    }

    /**
     * 记录一个无参数、级别为1的事件
     *
     * @param eventId  eventId
     * @param sourceId sourceId
     */
    public static void trackEventSimple(String eventId, String sourceId) {
        trackEventImmediate(eventId, sourceId, null);
    }

    /**
     * 记录一个级别为1的事件
     *
     * @param eventId eventId
     */
    public static void trackEventImmediate(String eventId, String sourceId, Map<String, String> args) {
        if (tracker == null) {
            // just ignore track
            return;
        }
        tracker.reportEvent(eventId, sourceId, 1, args);
        reportToAgent(eventId, sourceId, args);
    }

    /**
     * 同 trackEventWithSource
     */
    public static void trackEvent(String eventId, String sourceId) {
        trackEventWithSource(eventId, sourceId);
    }

    /**
     * 同 trackEventWithParams
     */
    public static void trackEvent(String eventId, String sourceId, Map<String, String> kv) {
        trackEventWithParams(eventId, sourceId, kv);
    }

    /**
     * 记录一个点击事件
     */
    public static void trackClick(String eventId) {
        // trackClick, click and show all end in trackEventDefault, so they report at level 0.
        trackEvent(eventId);
    }

    public static void click(String eventId) {
        trackEvent(eventId);
    }

    public static void clickWithParams(String eventId, String sourceId, Map<String, String> kv) {
        trackEventWithParams(eventId, sourceId, kv);
    }

    /**
     * 记录一个曝光事件
     */
    public static void show(String eventId, String sourceId) {
        trackEventWithSource(eventId, sourceId);
    }

    public static void showWithParams(String eventId, String sourceId, Map<String, String> kv) {
        trackEventWithParams(eventId, sourceId, kv);
    }

}
