// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers):
// callback of the built-in route/navigation page (empty defaults).
package com.amap.api.navi;

import android.view.View;

import com.amap.api.navi.model.AMapNaviLocation;

public interface INaviInfoCallback {
    default void onInitNaviFailure() {}

    default void onGetNavigationText(String text) {}

    default void onLocationChange(AMapNaviLocation location) {}

    default void onArriveDestination(boolean isEmulator) {}

    default void onStartNavi(int type) {}

    default void onCalculateRouteSuccess(int[] routeIds) {}

    default void onCalculateRouteFailure(int errorCode) {}

    default void onStopSpeaking() {}

    default void onReCalculateRoute(int type) {}

    default void onExitPage(int type) {}

    default void onStrategyChanged(int strategy) {}

    default View getCustomNaviBottomView() {
        return null;
    }

    default View getCustomNaviView() {
        return null;
    }

    default void onArrivedWayPoint(int index) {}

    default void onMapTypeChanged(int type) {}

    default View getCustomMiddleView() {
        return null;
    }

    default void onNaviDirectionChanged(int direction) {}

    default void onDayAndNightModeChanged(int mode) {}

    default void onBroadcastModeChanged(int mode) {}

    default void onScaleAutoChanged(boolean auto) {}
}
