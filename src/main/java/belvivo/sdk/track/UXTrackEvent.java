/*
 * Holds one tracked event as plain fields with getters and setters, plus a LIFO free list of up to
 * ten spare instances chained through next. obtain pops the head under POOL_LOCK or builds a new
 * event; recycle drops params and pushes the event back while room remains. Every other field
 * keeps its old value, so a caller of obtain must set each field it wants sent.
 */
package belvivo.sdk.track;

import java.util.Map;

/**
 * One tracked event; Gson writes the fields under their own (snake_case) names. Instances come
 * from a small pool (obtain/recycle); a recycled event must not be used again.
 */
class UXTrackEvent {
    /**
     * Recycles past ten are not pooled and are left to the garbage collector.
     */
    private static final int MAX_POOL_SIZE = 10;
    /**
     * Guards pool and poolSize together; the event fields themselves are not locked.
     */
    private static final Object POOL_LOCK = new Object();
    /**
     * Head of the free list, null when empty.
     */
    private static UXTrackEvent pool;
    /**
     * Lets recycle stop at MAX_POOL_SIZE without walking the chain.
     */
    private static int poolSize;

    /**
     * transient keeps Gson from writing the pool link; it is set only while the event sits in the
     * pool.
     */
    private transient UXTrackEvent next;

    /**
     * An int and two longs, so unset values go out as 0, while unset object fields are left out.
     */
    private int event_type;
    private long log_time;
    private long est;
    private String event_id;
    private String source_id;
    private String platform;
    private String app_version;
    /**
     * param1 to param5 are fixed string slots alongside the free-form params map.
     */
    private String param1;
    private String param2;
    private String param3;
    private String param4;
    private String param5;
    private String ab_version;
    private Map<String, String> params;
    private String is_important_event;
    private String user_account;
    private String device_id;
    private String logic_type;
    /**
     * Boxed Double so a missing position can stay null and be left out, instead of reading as 0.0.
     */
    private Double lat;
    private Double lgt;
    private String city_id;
    private String is_new;

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public long getLog_time() {
        return log_time;
    }

    public void setLog_time(long log_time) {
        this.log_time = log_time;
    }

    public long getEst() {
        return est;
    }

    public void setEst(long est) {
        this.est = est;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getParam4() {
        return param4;
    }

    public void setParam4(String param4) {
        this.param4 = param4;
    }

    public String getParam5() {
        return param5;
    }

    public void setParam5(String param5) {
        this.param5 = param5;
    }

    public String getAb_version() {
        return ab_version;
    }

    public void setAb_version(String ab_version) {
        this.ab_version = ab_version;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getIs_important_event() {
        return is_important_event;
    }

    public void setIs_important_event(String is_important_event) {
        this.is_important_event = is_important_event;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getLogic_type() {
        return logic_type;
    }

    public void setLogic_type(String logic_type) {
        this.logic_type = logic_type;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLgt() {
        return lgt;
    }

    public void setLgt(Double lgt) {
        this.lgt = lgt;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public static UXTrackEvent obtain() {
        synchronized (POOL_LOCK) {
            if (pool != null) {
                // If A was recycled and then B, the list is B then A, so obtain returns B and A
                // becomes the head.
                UXTrackEvent event = pool;
                pool = event.next;
                // Unlinked so the returned event holds no reference into the pool.
                event.next = null;
                poolSize--;
                return event;
            }
        }
        // Built outside the lock when the pool is empty.
        return new UXTrackEvent();
    }

    public void recycle() {
        // Map values belong to the caller; only the reference is dropped.
        params = null;
        // After this the caller must drop its reference, since a later obtain can hand the same
        // object out.
        synchronized (POOL_LOCK) {
            // At ten pooled events the instance is simply not linked in.
            if (poolSize < MAX_POOL_SIZE) {
                next = pool;
                pool = this;
                poolSize++;
            }
        }
    }
}
