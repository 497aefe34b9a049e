/*
 * Callbacks for navigation events that the navigation fragment relays to the app. It covers setup,
 * route calculation, guidance progress and prompts, junction and lane display, traffic facilities,
 * cameras and service areas. Positions and route endpoints arrive as this module's own types
 * (NaviLocationInfo, NaviLatLng and the navi model classes), while the progress, lane and
 * aimless-mode data keep the AMap navi SDK types.
 */
package cn.belvivo.map.api.navi.listener;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;

import java.util.List;

import cn.belvivo.map.api.DTO.NaviLatLng;
import cn.belvivo.map.api.navi.model.NaviCameraInfo;
import cn.belvivo.map.api.navi.model.NaviLocationInfo;
import cn.belvivo.map.api.navi.model.NaviServiceAreaInfo;

/**
 * Navigation events relayed by the navigation fragment.
 */
public interface OnNaviListener {
    /**
     * Called when setup of navigation fails; onInitNaviSuccess is its success counterpart.
     */
    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onStartNavi(int type);

    void onTrafficStatusUpdate();

    void onLocationChange(NaviLocationInfo location);

    void onGetNavigationText(int type, String text);

    void onEndEmulatorNavi();

    void onArriveDestination();

    /**
     * errorCode is passed on from the route calculation as it was reported.
     */
    void onCalculateRouteFailure(int errorCode);

    void onReCalculateRouteForYaw();

    void onReCalculateRouteForTrafficJam();

    /**
     * index identifies which waypoint was reached.
     */
    void onArrivedWayPoint(int index);

    /**
     * open is true when GPS is on.
     */
    void onGpsOpenStatus(boolean open);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    void onUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info);

    void onUpdateTrafficFacilities(AMapNaviTrafficFacilityInfo[] infos);

    /**
     * Paired with hideCross, which removes the junction view shown here.
     */
    void showCross(AMapNaviCross cross);

    void hideCross();

    void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo);

    /**
     * Paired with showLaneInfo, which shows the lane arrays.
     */
    void hideLaneInfo();

    void notifyParallelRoad(int type);

    void updateAimlessModeStatistics(AimLessModeStat stat);

    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info);

    void updateCameraInfo(NaviCameraInfo[] cameraInfos);

    void onServiceAreaUpdate(NaviServiceAreaInfo[] serviceAreaInfos);

    /**
     * routeIds together with the start and end points of the calculated routes.
     */
    void onCalculateRouteSuccess(int[] routeIds, List<NaviLatLng> startPoints, List<NaviLatLng> endPoints);

    void onPlayRing(int type);
}
