/*
 * Wraps the AMap navigation SDK in a Fragment. It inflates a layout holding an AMapNaviView, binds
 * an AMapNavi engine, and relays both sources of callbacks to this module's own listener types.
 * Engine events fan out to every registered OnNaviListener, some after being copied into the
 * module's model classes (location, camera, service area, route end points). View button and
 * gesture events go to at most one OnNaviViewListener. After a route calculation succeeds, the
 * fragment starts navigation itself unless startSuppressed is set, then reports the path's start
 * and end points.
 */
package cn.belvivo.map.api.navi;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belvivo.map.R;
import cn.belvivo.map.api.DTO.NaviLatLng;
import cn.belvivo.map.api.navi.listener.OnNaviListener;
import cn.belvivo.map.api.navi.listener.OnNaviViewListener;
import cn.belvivo.map.api.navi.model.NaviCameraInfo;
import cn.belvivo.map.api.navi.model.NaviLocationInfo;
import cn.belvivo.map.api.navi.model.NaviServiceAreaInfo;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;

import java.util.ArrayList;
import java.util.List;

public class CaocaoNaviFragment extends Fragment implements AMapNaviListener, AMapNaviViewListener {

    /**
     * Fallback context for inflating the layout and getting the engine when getActivity() returns
     * null in onCreate.
     */
    private static Context context;
    public static int modeFirst = 1;
    public static int modeSecond = 2;

    private View rootView;
    private OnNaviViewListener naviViewListener;
    private AMapNavi aMapNavi;
    private AMapNaviView naviView;
    /**
     * Passed unchanged to AMapNavi.startNavi on each successful route calculation; nothing in this
     * class changes it from 1.
     */
    private int naviType = 1;//导航类型
    /**
     * Iterated with for-each in every fan-out callback. A listener must not add or remove
     * listeners from inside a callback, because the ArrayList iterator would then throw
     * ConcurrentModificationException.
     */
    private List<OnNaviListener> naviListeners = new ArrayList<>();
    /**
     * Each successful calculation clears startPoints and endPoints and refills them with one point
     * each, taken from the engine's current path.
     */
    private List<NaviLatLng> startPoints = new ArrayList<>();
    private List<NaviLatLng> wayPoints = new ArrayList<>();
    private List<NaviLatLng> endPoints = new ArrayList<>();
    /**
     * Read from the "showCross" argument in onCreate, defaulting to true when the key or the
     * arguments are absent. It turns both the model-cross and the real-cross displays on or off
     * together.
     */
    private boolean crossVisible=true;
    /**
     * Lets a caller learn when onViewCreated has run, since the view itself is already built
     * during onCreate.
     */
    public interface ViewCreatedCallback {
        void onViewReady();
    }
    /**
     * Package-private and null by default; when null, onViewCreated notifies no one.
     */
    ViewCreatedCallback viewCreatedCallback;
    // when set, a successful route calculation does not start navigation automatically
    boolean startSuppressed=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before applyViewOptions so that crossVisible is already set when the
        // view options are built.
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            crossVisible=getArguments().getBoolean("showCross",true);
        }
        // Inflated with no parent during onCreate, so onCreateView can simply return this view and
        // let the fragment manager attach it.
        rootView = LayoutInflater.from(getActivity() == null ? context : getActivity()).inflate(R.layout.navi_view, null);
        naviView = (AMapNaviView) rootView.findViewById(R.id.navi_view);
        // The map view must receive onCreate with the saved state before its listener and options
        // are set, matching the lifecycle forwarding done in onResume, onPause,
        // onSaveInstanceState and onDestroy.
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
        applyViewOptions();
        aMapNavi = AMapNavi.getInstance(getActivity() == null ? context : getActivity());
        aMapNavi.addAMapNaviListener(this);
        // Both the connection timeout and the socket read timeout for the engine's network
        // requests are 5000 ms.
        aMapNavi.setConnectionTimeout(5000);
        aMapNavi.setSoTimeout(5000);
    }

    /**
     * Builds a fresh AMapNaviViewOptions on each call, so any option not set here falls back to
     * the SDK default rather than keeping an earlier value.
     */
    private void applyViewOptions() {
        AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
        viewOptions.setModeCrossDisplayShow(crossVisible);
        viewOptions.setRealCrossDisplayShow(crossVisible);
        viewOptions.setTrafficInfoUpdateEnabled(true);
        viewOptions.setCameraInfoUpdateEnabled(true);
        viewOptions.setScreenAlwaysBright(true);
        naviView.setViewOptions(viewOptions);
    }

    @Override
    public void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    public void onDestroy() {
        // Tear-down order: the map view first, then navigation is stopped, then this fragment
        // unregisters as a listener, and only then is the engine destroyed.
        naviView.onDestroy();
        aMapNavi.stopNavi();
        aMapNavi.removeAMapNaviListener(this);
        aMapNavi.destroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        naviView.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Ignores the inflater and container and returns the view built in onCreate.
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        naviView.onPause();
    }

    public void setOnNaviViewListener(OnNaviViewListener naviViewListener) {
        this.naviViewListener = naviViewListener;
    }

    @Override
    public void onInitNaviFailure() {
        // Engine callbacks written like this one forward their arguments to every registered
        // OnNaviListener, in the order the listeners were added.
        for (OnNaviListener listener : naviListeners) {
            listener.onInitNaviFailure();
        }
    }

    @Override
    public void onInitNaviSuccess() {
        for (OnNaviListener listener : naviListeners) {
            listener.onInitNaviSuccess();
        }
    }

    @Override
    public void onStartNavi(int type) {
        for (OnNaviListener listener : naviListeners) {
            listener.onStartNavi(type);
        }
    }

    @Override
    public void onTrafficStatusUpdate() {
        for (OnNaviListener listener : naviListeners) {
            listener.onTrafficStatusUpdate();
        }
    }


    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        // A single NaviLocationInfo is shared by all listeners, so a listener that changes it
        // affects what later listeners see.
        NaviLocationInfo naviLocationInfo = new NaviLocationInfo();
        naviLocationInfo.setAccuracy(aMapNaviLocation.getAccuracy());
        naviLocationInfo.setAltitude(aMapNaviLocation.getAltitude());
        naviLocationInfo.setBearing(aMapNaviLocation.getBearing());
        naviLocationInfo.setSpeed(aMapNaviLocation.getSpeed());
        // getTime() returns a boxed Long, and unboxing it throws NullPointerException if the SDK
        // ever supplies null.
        naviLocationInfo.setTime(aMapNaviLocation.getTime().longValue());
        NaviLatLng coord = new NaviLatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude());
        naviLocationInfo.setCoord(coord);
        for (OnNaviListener listener : naviListeners) {
            listener.onLocationChange(naviLocationInfo);
        }
    }


    @Override
    public void onGetNavigationText(int type, String text) {
        for (OnNaviListener listener : naviListeners) {
            listener.onGetNavigationText(type, text);
        }
    }

    /**
     * Only the (type, text) overload reaches listeners; text arriving through this overload is
     * dropped.
     */
    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {
        for (OnNaviListener listener : naviListeners) {
            listener.onEndEmulatorNavi();
        }
    }

    @Override
    public void onArriveDestination() {
        for (OnNaviListener listener : naviListeners) {
            listener.onArriveDestination();
        }
    }

    @Override
    public void onCalculateRouteFailure(int errCode) {
        for (OnNaviListener listener : naviListeners) {
            listener.onCalculateRouteFailure(errCode);
        }
    }

    @Override
    public void onReCalculateRouteForYaw() {
        for (OnNaviListener listener : naviListeners) {
            listener.onReCalculateRouteForYaw();
        }
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        for (OnNaviListener listener : naviListeners) {
            listener.onReCalculateRouteForTrafficJam();
        }
    }

    @Override
    public void onArrivedWayPoint(int pointIndex) {
        for (OnNaviListener listener : naviListeners) {
            listener.onArrivedWayPoint(pointIndex);
        }
    }

    @Override
    public void onGpsOpenStatus(boolean state) {
        for (OnNaviListener listener : naviListeners) {
            listener.onGpsOpenStatus(state);
        }
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        for (OnNaviListener listener : naviListeners) {
            listener.onNaviInfoUpdate(naviInfo);
        }
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
        // The single-facility overload maps to onUpdateTrafficFacility, while the array overload
        // further down maps to onUpdateTrafficFacilities.
        for (OnNaviListener listener : naviListeners) {
            listener.onUpdateTrafficFacility(aMapNaviTrafficFacilityInfo);
        }
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
        for (OnNaviListener listener : naviListeners) {
            listener.showCross(aMapNaviCross);
        }
    }

    @Override
    public void hideCross() {
        for (OnNaviListener listener : naviListeners) {
            listener.hideCross();
        }
    }

    /**
     * Model-cross images are not passed to listeners; whether the view shows them depends only on
     * crossVisible in applyViewOptions.
     */
    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
        for (OnNaviListener listener : naviListeners) {
            listener.showLaneInfo(aMapLaneInfos, laneBackgroundInfo, laneRecommendedInfo);
        }
    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

        for (OnNaviListener listener : naviListeners) {
            listener.hideLaneInfo();
        }
    }

    @Override
    public void notifyParallelRoad(int type) {
        for (OnNaviListener listener : naviListeners) {
            listener.notifyParallelRoad(type);
        }
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        for (OnNaviListener listener : naviListeners) {
            listener.onUpdateTrafficFacilities(aMapNaviTrafficFacilityInfos);
        }
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        for (OnNaviListener listener : naviListeners) {
            listener.updateAimlessModeStatistics(aimLessModeStat);
        }
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        for (OnNaviListener listener : naviListeners) {
            listener.updateAimlessModeCongestionInfo(aimLessModeCongestionInfo);
        }
    }

    @Override
    public void onNaviSetting() {
        // View events go to the single naviViewListener and are skipped when none is set.
        if (naviViewListener != null) {
            naviViewListener.onNaviSetting();
        }
    }

    @Override
    public void onNaviCancel() {
        if (naviViewListener != null) {
            naviViewListener.onNaviCancel();
        }
    }

    @Override
    public boolean onNaviBackClick() {
        // Returns false when no view listener is set, otherwise whatever the listener returns.
        return naviViewListener != null && naviViewListener.onNaviBackClick();
    }

    @Override
    public void onNaviMapMode(int mode) {
        if (naviViewListener != null) {
            naviViewListener.onNaviMapMode(mode);
        }
    }

    @Override
    public void onNaviTurnClick() {
        if (naviViewListener != null) {
            naviViewListener.onNaviTurnClick();
        }
    }

    @Override
    public void onNextRoadClick() {
        if (naviViewListener != null) {
            naviViewListener.onNextRoadClick();
        }
    }

    @Override
    public void onScanViewButtonClick() {
        if (naviViewListener != null) {
            naviViewListener.onScanViewButtonClick();
        }
    }

    @Override
    public void onLockMap(boolean isLock) {
        if (naviViewListener != null) {
            naviViewListener.onLockMap(isLock);
        }
    }


    @Override
    public void onNaviViewLoaded() {
        if (naviViewListener != null) {
            naviViewListener.onNaviViewLoaded();
        }
    }

    @Override
    public void onMapTypeChanged(int i) {

    }


    @Override
    public void onNaviViewShowMode(int i) {

    }


    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        for (OnNaviListener listener : naviListeners) {
            // The converted array is rebuilt inside the listener loop, so each listener gets its
            // own copy. For example, 2 listeners and 3 cameras create 6 NaviCameraInfo objects,
            // while 0 listeners convert nothing. Each entry copies distance, x, y, type and speed,
            // in that constructor order.
            NaviCameraInfo[] naviCameraInfos=new NaviCameraInfo[aMapNaviCameraInfos.length];
            for (int i = 0; i < aMapNaviCameraInfos.length; i++) {
                naviCameraInfos[i]=new NaviCameraInfo(aMapNaviCameraInfos[i].getCameraDistance(),aMapNaviCameraInfos[i].getX(),aMapNaviCameraInfos[i].getY(),aMapNaviCameraInfos[i].getCameraType(),aMapNaviCameraInfos[i].getCameraSpeed());
            }
            listener.updateCameraInfo(naviCameraInfos);
        }

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
        for (OnNaviListener listener : naviListeners) {
            // Same per-listener conversion as updateCameraInfo; each NaviServiceAreaInfo takes the
            // remaining distance, type and name.
            NaviServiceAreaInfo[] naviServiceAreaInfos=new NaviServiceAreaInfo[aMapServiceAreaInfos.length];
            for (int i = 0; i < aMapServiceAreaInfos.length; i++) {
                naviServiceAreaInfos[i]=new NaviServiceAreaInfo(aMapServiceAreaInfos[i].getRemainDist(),aMapServiceAreaInfos[i].getType(),aMapServiceAreaInfos[i].getName());
            }
            listener.onServiceAreaUpdate(naviServiceAreaInfos);
        }
    }

    /**
     * ...................以下是对外开放调用方法.....................
     */
    public void addOnNaviListener(OnNaviListener naviListener) {
        // Does not check for duplicates, so a listener added twice receives every event twice.
        // ArrayList.remove takes out only the first matching entry per call.
        naviListeners.add(naviListener);
    }

    public void removeOnNaviListener(OnNaviListener naviListener) {
        naviListeners.remove(naviListener);
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] routeXYs) {
        // Navigation starts before the path is read and before listeners are told, so when
        // startSuppressed is false, listeners hear of the route after the engine has already been
        // asked to start.
        if (aMapNavi != null&&!startSuppressed) {
            aMapNavi.startNavi(naviType);
        }
        AMapNaviPath naviPath = aMapNavi == null ? null : aMapNavi.getNaviPath();
        // If the engine has no path, the lists are left as they were, so listeners get the
        // previous start and end points, or empty lists on the first calculation.
        if (naviPath != null) {
            startPoints.clear();
            endPoints.clear();
            startPoints.add(new NaviLatLng(naviPath.getStartPoint().getLatitude(), naviPath.getStartPoint().getLongitude()));
            endPoints.add(new NaviLatLng(naviPath.getEndPoint().getLatitude(), naviPath.getEndPoint().getLongitude()));
        }
        for (OnNaviListener listener : naviListeners) {
            // Listeners receive the same list instances each time. A listener that keeps them will
            // see them cleared and refilled on the next successful calculation.
            listener.onCalculateRouteSuccess(routeXYs, startPoints, endPoints);
        }
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onPlayRing(int type) {

        // The ring type is forwarded unchanged; any meaning of its values is left to the
        // listeners.
        for (OnNaviListener listener : naviListeners) {
            listener.onPlayRing(type);
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, when the view returned by onCreateView has been handed
        // to the fragment.
        if(viewCreatedCallback!=null){
            viewCreatedCallback.onViewReady();
        }
    }
}
