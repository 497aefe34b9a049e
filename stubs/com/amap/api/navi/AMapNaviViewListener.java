// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers): navigation view listener (empty defaults).
package com.amap.api.navi;

public interface AMapNaviViewListener {
    default void onNaviSetting() {}

    default void onNaviCancel() {}

    default boolean onNaviBackClick() {
        return false;
    }

    default void onNaviMapMode(int mode) {}

    default void onNaviTurnClick() {}

    default void onNextRoadClick() {}

    default void onScanViewButtonClick() {}

    default void onLockMap(boolean locked) {}

    default void onNaviViewLoaded() {}

    default void onMapTypeChanged(int type) {}

    default void onNaviViewShowMode(int mode) {}
}
