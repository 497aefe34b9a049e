/*
 * Listens to AMap navigation callbacks and, once enable has been called, acts on three of them:
 * spoken guidance text, periodic navigation info and route notices; all other callbacks are empty.
 * Guidance text is read aloud through UXSpeaksManager unless a setting, the current BalanceView
 * page or a logged-out driver stops it. Navigation info becomes an EventBus event, at most once
 * every 10 seconds, carrying the remaining time to the next via point or the destination. Route
 * notices of type 20 during order status 3 are sent as a tracking event with details from
 * NaviConfig.naviListener.
 */
package cn.belvivo.smart_common.navi;

import android.app.Activity;
import android.view.View;

import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusNaviInfoUpdateFromSCTX;
import cn.belvivo.smart_common.balance.BalanceView;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听语音回调
 */
public class NaviListener implements AMapNaviListener {

    /**
     * Stays false until enable is called; nothing in this class turns it off again.
     */
    private boolean enabled = false;
    /**
     * Reminder time read from AppPreferences; a value of zero or less turns off the
     * navigation-info events.
     */
    private int minRetainTime;
    /**
     * Wall-clock time of the last accepted navigation info; a value of 0 lets the next update
     * through.
     */
    private long lastUpdateTime;
    public static String TAG = "navi_text_tag";

    public NaviListener() {
    }

    /**
     * The reminder time is read here, so a later change to the setting takes effect only at the
     * next enable or reset.
     */
    public void enable() {
        minRetainTime = AppPreferences.getRemindArrivedTime();
        enabled = true;
    }

    /**
     * Starts over for a new navigation stage: the reminder time is read again and the 10 s
     * throttle is cleared, so the next update is posted at once. Enabled state is kept.
     */
    public void reset() {
        minRetainTime = AppPreferences.getRemindArrivedTime();
        lastUpdateTime = 0;
    }


    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    /**
     * Only the one-argument overload below speaks; this one ignores its input.
     */
    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {
        if (!enabled) {
            return;
        }
        // Speaking is dropped whenever isNaviVoiceSetting returns true.
        if (AppPreferences.isNaviVoiceSetting()) {
            return;
        }
        Activity activity = ActivityTracker.getInstance().getActivity();
        // A BalanceView in front whose page type equals View.GONE stops the text; any other
        // activity does not.
        if (activity instanceof BalanceView) {
            if (((BalanceView) activity).getPageType() == View.GONE) {
                return;
            }

        }

        if (!DriverPrefs.isLogin()) {
            return;
        }

        LogFacade.info(TAG, "导航回调文本：" + s);
        // A getNaviSpeak value of 1 gives speed 5.5, and any other value gives 5.0.
        double speed = AppPreferences.getNaviSpeak() == 1 ? 5.5 : 5.0;
        UXSpeaksManager.getInstance().speak(s, speed);
    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        if (!enabled) {
            return;
        }
        if (minRetainTime <= 0) {
            return;
        }

        // Only an update more than 10 000 ms after the last accepted one passes; for example,
        // after an update is accepted at t, updates at t+4 s and t+9 s are dropped and one at t+11
        // s passes.
        if (System.currentTimeMillis() - lastUpdateTime > 10000) {
            lastUpdateTime = System.currentTimeMillis();

            //判断是否是途径点或目的地，根据ToViaInfo[] 是否为空
            AMapNaviToViaInfo[] toViaInfo = naviInfo.getToViaInfo();
            // With no via points left the destination is next, so the whole path's remaining time
            // is used; otherwise the time to the first via point is used.
            boolean isDest = (toViaInfo == null || toViaInfo.length == 0);
            int time = isDest ? naviInfo.getPathRetainTime() : toViaInfo[0].getTime();
            // A time of 0 or less posts nothing, but it still uses up the 10 s window because the
            // timestamp is already set.
            if (time > 0) {
                EventBusNaviInfoUpdateFromSCTX sctx = new EventBusNaviInfoUpdateFromSCTX(isDest, time);
                EventBus.getDefault().post(sctx);
            }
        }
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {


    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }


    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        // Exceptions, including those from null notify data, are caught and printed here instead
        // of reaching the navigation SDK.
        try {
            if (!enabled) {
                return;
            }
            if (aMapNaviRouteNotifyData.getNotifyType() == 20) {
                // Only notices of type 20 are tracked, and only while the NaviConfig listener
                // reports order status 3. param1 is its path plan's b() value or empty, param2 is
                // 1 when logged in and 2 otherwise, and param3 is the notice reason.
                if (NaviConfig.naviListener != null && NaviConfig.naviListener.getOrderStatus() == 3) {
                    Map<String, String> map = new HashMap<>();
                    map.put("param1", NaviConfig.naviListener != null && NaviConfig.naviListener.getPathPlan() != null ? NaviConfig.naviListener.getPathPlan().b() : "");
                    map.put("param2", DriverPrefs.isLogin() ? "1" : "2");
                    map.put("param3", aMapNaviRouteNotifyData.getReason());
                    UXTrack.trackEventWithParams("CA180273", null, map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
