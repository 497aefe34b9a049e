/*
 * Callbacks for the navigation view's own buttons and state, including map lock, map mode and the
 * moment the view has loaded.
 */
package cn.belvivo.map.api.navi.listener;

/**
 * Events of the navigation view's own buttons.
 */
public interface OnNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean isLock);

    void onNaviViewLoaded();
}
