// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers):
// the navigation manager. It keeps its listeners, settings and the current path and tells the listeners when
// navigation starts or stops; the device id is a random id kept in the app's preferences.
package com.amap.api.navi;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.navi.model.AMapNaviPath;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;
    public static final int CruiseMode = 3;

    private static final String PREFS = "amap_navi_standin";
    private static final String KEY_DEVICE_ID = "device_id";
    private static AMapNavi instance;

    private final Context context;
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private AMapNaviPath naviPath;
    private int connectionTimeout = 10000;
    private int soTimeout = 10000;
    private boolean useInnerVoice;
    private boolean speaking = true;
    private boolean navigating;
    private int naviType;
    private boolean locManagerOccupied;
    private boolean multipleRouteNaviMode;

    private AMapNavi(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    /** A device id that stays the same for this app install. */
    public static synchronized String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * Gives a fixed string in this stub, whereas the AMap SDK reports its own version number.
     */
    public static String getVersion() {
        return "standin";
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public List<AMapNaviListener> getListeners() {
        return listeners;
    }

    /**
     * Both timeouts are only stored in this stub, which makes no network requests, while the AMap
     * SDK applies them to its route requests.
     */
    public void setConnectionTimeout(int timeout) {
        this.connectionTimeout = timeout;
    }

    public void setSoTimeout(int timeout) {
        this.soTimeout = timeout;
    }

    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    /**
     * callbackText is ignored in this stub; in the AMap SDK it decides whether navigation text
     * still reaches onGetNavigationText while the built-in voice speaks.
     */
    public void setUseInnerVoice(boolean useInnerVoice, boolean callbackText) {
        this.useInnerVoice = useInnerVoice;
    }

    public boolean isUseInnerVoice() {
        return useInnerVoice;
    }

    public void startSpeak() {
        speaking = true;
    }

    public void stopSpeak() {
        speaking = false;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void setMultipleRouteNaviMode(boolean mode) {
        this.multipleRouteNaviMode = mode;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /** Sets the current path (as a route plan would). */
    public void setNaviPath(AMapNaviPath path) {
        this.naviPath = path;
    }

    public String getRouteSdkVersion() {
        return getVersion();
    }

    public String getRouteVersion() {
        return naviPath == null ? "" : String.valueOf(naviPath.getPathid());
    }

    public boolean startNavi(int type) {
        navigating = true;
        naviType = type;
        for (AMapNaviListener l : listeners) {
            l.onStartNavi(type);
        }
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }

    public boolean isNavigating() {
        return navigating;
    }

    public int getNaviType() {
        return naviType;
    }

    public void occupyLocManager() {
        locManagerOccupied = true;
    }

    public void releaseLocManager() {
        locManagerOccupied = false;
    }

    public boolean isLocManagerOccupied() {
        return locManagerOccupied;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.listeners.clear();
            instance.navigating = false;
            instance.naviPath = null;
            instance = null;
        }
    }
}
