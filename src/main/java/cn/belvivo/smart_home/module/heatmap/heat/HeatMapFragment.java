/*
 * Shows an AMap map that switches between a heat mode and a mission mode. Heat mode shows order
 * demand and driver gap for each H3 cell. Mission mode shows reward missions and their fences in a
 * bottom sheet. A HeatMapPresenter built in onCreateView fetches hot data, nearby cars and
 * missions, and its results come back through setHeatData, showNearbyCars and setRewardMission.
 * Each time the camera settles, onCameraChangeFinish records the new centre, starts a reverse
 * geocode that ends in onRegeocode, plans a driving route from the driver's position to that
 * centre and, in mission mode, reloads missions. Position updates arrive over EventBus, a picked
 * search address arrives through onActivityResult, and all these callbacks share mapCenter,
 * myLocation, showReward and pendingSearchAddress.
 */
package cn.belvivo.smart_home.module.heatmap.heat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.map.api.DTO.LatLng2;
import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.map.geocode.GeocodeHelper;
import cn.belvivo.map.listener.RegeocodeListener;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.DTO.NearbyCarDTO;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.eventbusDTO.EventBusTravelLocation;
import cn.belvivo.smart_common.balance.BalanceView;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.H3Utils;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.utils.MathUtils;
import cn.belvivo.smart_common.utils.NumberParser;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_common.views.CommonSwitchButton;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.dto.HeatMapOrderMissionDTO;
import cn.belvivo.smart_home.module.heatmap.FenceDrawer;
import cn.belvivo.smart_home.module.heatmap.HeatmapNavigator;
import cn.belvivo.smart_home.module.heatmap.mission.OrderMissionPanel;
import cn.belvivo.smart_home.module.heatmap.search.SearchAddressDto;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.WeightedLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

/**
 * The fragment implements the map load, camera, touch and reverse-geocode callbacks itself, as
 * well as view clicks and the heat/mission switch, so every one of them reads and writes the same
 * fields.
 */
public class HeatMapFragment extends BaseSupportFragment<HeatMapPresenter> implements AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, View.OnClickListener, RegeocodeListener, BalanceView, CommonSwitchButton.OnSlideListener, AMap.OnMapTouchListener {

    MapView mapView;

    ImageView carIcon;
    LinearLayout carLayout;
    ImageView trafficIcon;
    LinearLayout trafficLayout;

    TextView timeText;

    private TextView orderPromptText;
    private TextView orderNumText;
    private TextView gapLabel;
    private TextView gapNumText;
    private View bottomHeatMapLayout;
    private View hotPromptView;
    private TextView locationText;

    private TextView rewardLocationText;
    private TextView routerText;
    private TextView emptyNumText;
    private TextView rewardRouterText;

    private AMap aMap;
    /**
     * Holds only the nearby-car markers, so clearCarMarkers can remove them without touching
     * fences, polygons or the heat layer.
     */
    private List<Marker> carMarkers;
    /**
     * mapCenter is the camera target after the last finished move and stays null until the first
     * onCameraChangeFinish; requestNearbyCars, requestMissions and the navigation button do
     * nothing while it is null. myLocation is the driver's own position.
     */
    private LatLng mapCenter, myLocation;
    /**
     * The marker for the driver's own position; toggleCarLayer recognises it by its title.
     */
    private Marker currentMarker;

    /**
     * Keyed by H3 index string; updateHotInfo looks up the cell under mapCenter at the resolution
     * held in zoomLevel.
     */
    private Map<String, HotData> heatDataMap;
    private String cityCode, province, currentAddress;
    /**
     * These stay 0 when no saved location exists, so onMapLoaded would then centre on latitude 0,
     * longitude 0 until a location event arrives.
     */
    private double currentLat, currentLng;
    private BitmapDescriptor carBitmap, locationBitmap;
    /**
     * Holds 1, 2 or 3 once setTimeType has run; startHotPolling turns it into the type sent with
     * the polling request.
     */
    private int timeType;
    /**
     * True means mission mode and false means heat mode; setHeatData and setRewardMission both
     * check it before drawing.
     */
    private boolean showReward = false;
    private RouteSearch routeSearch;
    private boolean showNearbyCars, trafficEnabled;
    private List<NearbyCarDTO.ListBean> nearbyCars;
    private HeatMapPresenter mapPresenter;
    private Subscription subscription;
    private View locationButton2;
    /**
     * Copied from mapCenter when mission mode is left; showMissionMode compares it with mapCenter
     * by reference to decide whether the cached missions can be reused.
     */
    private LatLng lastRequestCenter;

    /**
     * Set in onStop and cleared in onResume; other code reads it through isStopped.
     */
    private boolean stopped;
    private ViewGroup orderMissionRoot;
    private OrderMissionPanel missionPanel;
    private HeatMapOrderMissionDTO missionDto;
    /**
     * Set from the search page result. The Runnable below moves the camera to it,
     * onCameraChangeFinish geocodes its exact point, and onRegeocode or a map touch clears it.
     */
    private SearchAddressDto pendingSearchAddress;
    private Handler handler;
    /**
     * Passed to H3Utils.geoToH3 as the resolution; it is 0 until setZoomLevel is called.
     */
    private int zoomLevel;

    @Override
    protected HeatMapPresenter createPresenter() {
        // The base class gets no presenter; this fragment builds and uses its own mapPresenter in
        // onCreateView.
        return null;
    }

    @Override
    public int getPageType() {
        return 14;
    }

    /**
     * The flag is read back in onCreate and picks the mode that onCreateView starts in.
     */
    public static HeatMapFragment newInstance(boolean showReward) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("tag_show_reward", showReward);
        HeatMapFragment fragment = new HeatMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Any exception while building or adding the marker is only logged, and currentMarker then
     * keeps its previous value.
     */
    private void addCurrentLocationMarker(LatLng position) {
        try {
            MarkerOptions option = new MarkerOptions()
                    .position(position)
                    .icon(locationBitmap)
                    .title("当前位置")
                    .anchor(0.5f, 0.5f);
            currentMarker = aMap.addMarker(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RouteSearch is created before the null check. If the map cannot be obtained, the host
     * activity is finished and onCreateView returns before any listeners are set.
     */
    private void initMap() {
        aMap = mapView.getMap();
        routeSearch = new RouteSearch(getActivity());
        if (null == aMap) {
            getActivity().finish();
            return;
        }
        UiSettings uiSettings = aMap.getUiSettings();
        // Only panning and zooming stay enabled, and zooming is anchored on the screen centre,
        // which is the point that mapCenter and the H3 lookup use.
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomInByScreenCenter(true);
        uiSettings.setGestureScaleByMapCenter(true);
    }

    private void setupMapListeners() {
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapTouchListener(this);
        carLayout.setOnClickListener(this);
        trafficLayout.setOnClickListener(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                // Only successful searches with at least one path update the route text; any other
                // result leaves the previous text in place.
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                        if (driveRouteResult.getPaths().size() > 0) {
                            LatLonPoint targetPos = driveRouteResult.getTargetPos();
                            if (routeTarget == null) {
                                return;
                            }
                            // ignore results that belong to an earlier route request
                            double targetLat = MathUtils.round(routeTarget.latitude, 5);
                            double targetLng = MathUtils.round(routeTarget.longitude, 5);
                            double returnLat = MathUtils.round(targetPos.getLatitude(), 5);
                            double returnLng = MathUtils.round(targetPos.getLongitude(), 5);
                            if (returnLat !=targetLat || returnLng != targetLng) {
                                return;
                            }
                            // Only the first path is shown.
                            Path drivePath = driveRouteResult.getPaths().get(0);
                            // The path distance is divided by 1000 and the duration by 60. For
                            // example, 12345 and 600 give 12.345 and 10.0, and the text becomes
                            // "12.3" and 10.
                            float distanceKm = drivePath.getDistance() / 1000.0f;
                            float timeMinute = drivePath.getDuration() / 60.0f;

                            String distanceKmStr = String.format("%.1f", distanceKm);
                            // Very short routes would otherwise read "0.0". For example, 40 gives
                            // 0.04, which formats to "0.0" and is shown as "0".
                            if (distanceKmStr.equals("0.0")) distanceKmStr = "0";
                            long timeMinuteLong = Math.round(timeMinute);
                            String ss = String.format("%s公里  %d分钟", distanceKmStr, timeMinuteLong);
                            updateRouteText(ss);
                        }
                    }
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
    }

    private void loadBitmaps() {
        // Both descriptors are recycled in onDestroy, so no marker may use them after that.
        carBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_img_car_one);
        locationBitmap = BitmapDescriptorFactory.fromResource(R.drawable.home_icon_location_me_normal);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: the views are bound before setTimeType writes to them, the
        // bitmaps are loaded before any marker is added, and mapView.onCreate runs before initMap
        // asks it for the map.
        View view = inflater.inflate(R.layout.home_fragment_heatmap, container, false);

        gpsSignalIcon = view.findViewById(R.id.img_heatmap_right);
        mapView = view.findViewById(R.id.heat_map);
        carIcon = view.findViewById(R.id.img_heatmap_car);
        carLayout = view.findViewById(R.id.ll_heatmap_car);
        orderMissionRoot = view.findViewById(R.id.order_mission_bottom_sheet_root_layout);
        LinearLayoutCompat llMissionBottomSheet = view.findViewById(R.id.order_mission_bottom_sheet_ll);
        locationButton2 = view.findViewById(R.id.img_heatmap_location2);
        locationButton2.setOnClickListener(this);
        // The mission list sits in a bottom sheet whose drag position controls how visible the
        // second location button is.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(llMissionBottomSheet);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // fade the location button out while the sheet is dragged up
                float offset = 2 * slideOffset;
                // The offset is clamped so the alpha never goes below 0. For example, slideOffset
                // 0.3 gives 0.6 and alpha 0.4, while 0.7 gives 1.4, which is clamped to 1 for
                // alpha 0.
                if (offset >= 1.0f) offset = 1.0f;
                locationButton2.setAlpha(1 - offset);
            }
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the fully expanded state is tracked; the other states are ignored.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    UXTrack.trackEventSimple("CA180152", null);
                }
            }
        });
        trafficIcon = view.findViewById(R.id.img_heatmap_road);
        trafficLayout = view.findViewById(R.id.ll_heatmap_road);
        timeText = view.findViewById(R.id.tv_heatmap_choose_time);
        bottomHeatMapLayout = view.findViewById(R.id.bottom_heat_map_layout);
        missionPanel = new OrderMissionPanel(getContext(), orderMissionRoot);
        // Retrying reloads missions for the current centre and shows the loading state again.
        missionPanel.setRetryListener(new OrderMissionPanel.RetryListener() {
            @Override
            public void onRetry() {
                requestMissions();
            }
        });
        CommonSwitchButton mSwitchButton = view.findViewById(R.id.heat_switch_button);
        mSwitchButton.setSlideListener(this);
        // When opened in reward mode, the switch is set to its non-heat side before the user
        // touches it, so it matches showReward.
        if (this.showReward) {
            mSwitchButton.setCurrentMode(false);
        }

        hotPromptView = view.findViewById(R.id.home_heatmap_tv_hot_prompt);
        locationText = view.findViewById(R.id.home_heatmap_tv_location);
        gapLabel = view.findViewById(R.id.home_heatmap_tv_gap);
        gapNumText = view.findViewById(R.id.home_heatmap_tv_gap_num);
        orderPromptText = view.findViewById(R.id.home_heatmep_tv_order_prompt);
        orderNumText = view.findViewById(R.id.home_heatmap_tv_order_num);
        routerText = view.findViewById(R.id.home_heatmap_tv_router);

        rewardLocationText = view.findViewById(R.id.home_heatmap_tv_reward_location);
        emptyNumText = view.findViewById(R.id.home_heatmap_tv_empty_num);
        rewardRouterText = view.findViewById(R.id.home_heatmap_tv_reward_router);

        view.findViewById(R.id.layout_common_back).setOnClickListener(this);
        view.findViewById(R.id.img_heatmap_location).setOnClickListener(this);
        view.findViewById(R.id.img_heatmap_refresh).setOnClickListener(this);
        view.findViewById(R.id.ll_heatmap_time).setOnClickListener(this);
        view.findViewById(R.id.home_heatmap_rl_location).setOnClickListener(this);
        view.findViewById(R.id.home_heatmap_btn_navigation).setOnClickListener(this);
        view.findViewById(R.id.home_heatmap_tv_reward_navigation).setOnClickListener(this);
        // Applies the type loaded in onCreate. Any stored value other than 1 or 2 ends up as 3.
        setTimeType(timeType);

        loadBitmaps();

        // Registered here and unregistered in onDestroy. getCurrentLocation only moves
        // currentMarker after a null check, so early events just update the stored position.
        EventBus.getDefault().register(this);
        mapPresenter = new HeatMapPresenter(this);
        mapView.onCreate(savedInstanceState);
        carMarkers = new ArrayList<>();
        // Loaded before the map is set up, so onMapLoaded and the first marker can use the last
        // saved position and city code.
        loadLastLocation();
        initMap();
        // initMap has already finished the activity in this case, so the mode setup and listeners
        // are skipped.
        if (aMap == null) return view;
        // On first creation mapCenter is still null. Mission mode therefore skips its request, and
        // heat mode either polls or redraws cached data depending on heatDataMap.
        if (showReward) {
            showMissionMode(true);
        } else {
            showHeatMode(true);
        }
        updateBottomPanelVisibility();
        setMissionCount(0);
        // This sends no request on first creation because mapCenter is still null. Nearby cars are
        // next requested from onRegeocode or toggleCarLayer.
        requestNearbyCars(cityCode);

        // Listeners are attached last, so the camera callbacks only start once both modes, the
        // texts and the switch are set up.
        setupMapListeners();
        updateLocationTexts();
        handler = new Handler();

        // H3 initialisation happens once per process through a static flag. On an IOException the
        // flag stays false, so the next fragment creation tries again.
        if (!H3Utils.initialized) {
            try {
                H3Utils.init();
            } catch (IOException e) {
                e.printStackTrace();
                H3Utils.initialized = false;
            }
        }
        return view;
    }

    private void updateLocationTexts() {
        // The same address is shown in both the heat panel and the mission panel, so switching
        // modes never shows a stale address.
        locationText.setText(currentAddress);
        rewardLocationText.setText(currentAddress);
    }

    /**
     * Exactly one of the two bottom panels is visible, chosen by showReward.
     */
    private void updateBottomPanelVisibility() {
        if (showReward) {
            bottomHeatMapLayout.setVisibility(View.GONE);
            orderMissionRoot.setVisibility(View.VISIBLE);
        } else {
            bottomHeatMapLayout.setVisibility(View.VISIBLE);
            orderMissionRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Fences are drawn straight onto the map, so the next aMap.clear in refreshMapMarkers removes
     * them along with everything else.
     */
    private void showMissionRewards(HeatMapOrderMissionDTO missionDto) {
        if (missionDto == null) {
            missionPanel.showEmpty();
        } else {
            missionPanel.showMissions(missionDto.getRewardList());
            FenceDrawer.drawFences(getContext(), aMap, missionDto.getRewardFence());
        }
    }

    protected void requestReverseGeocode(double lat, double lng) {
        GeocodeHelper.reverseGeocodeAt(getContext(), new LatLng2(lat, lng), this);
    }

    /**
     * The search radius is sent as the string "3000". Callers pass either cityCode or province as
     * the second argument.
     */
    private void requestNearbyCars(String cityCode) {
        if (mapCenter != null) {
            mapPresenter.fetchNearbyCars(mapCenter.longitude, mapCenter.latitude, cityCode, "3000");
        }
    }

    /**
     * Coordinates are sent as decimal strings built by concatenation; for example, latitude 31.23
     * becomes "31.23".
     */
    public void requestMissions() {
        if (mapCenter == null) return;
        missionPanel.showLoading();
        mapPresenter.fetchMissions(mapCenter.latitude + "", mapCenter.longitude + "");
    }

    public void setHeatData(Map<String, HotData> heatMap) {
        // The data is stored even in mission mode, so switching back through showHeatMode can
        // redraw it without polling again.
        this.heatDataMap = heatMap;
        if (showReward) return;
        try {
            redrawHeatData();
            updateHotInfo();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.showMessage2("数据获取失败");
        }
    }

    private void redrawHeatData() {
        try {
            // An empty or null map draws nothing. Drawing errors are logged and shown as a toast
            // instead of being thrown.
            if (heatDataMap != null && heatDataMap.size() > 0) {
                drawHeatData(heatDataMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.showMessage2("数据获取失败");
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Moves the camera to the picked address at zoom 13.5. The move ends in onCameraChangeFinish,
     * which uses pendingSearchAddress for the geocode.
     */
    Runnable moveMapCenterAction = new Runnable() {
        @Override
        public void run() {
            if (pendingSearchAddress == null) return;
            LatLng latLng = new LatLng(pendingSearchAddress.lat, pendingSearchAddress.lng);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.5f));
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1234 is the request code passed when the address search page is opened from onClick.
            // The camera move is posted 200 ms later on handler, whose pending callbacks are
            // removed in onDestroy.
            if (requestCode == 1234) {
                Serializable extra =
                        data.getSerializableExtra("key_of_address_search");
                pendingSearchAddress = (SearchAddressDto) extra;
                handler.postDelayed(moveMapCenterAction, 200);

            }
        }
    }

    /**
     * Looks up the H3 cell under the map centre. A missing cell shows zeros, and the hot prompt
     * appears only for a gap of 5 or more; for example, gap 5 shows it and gap 4 hides it.
     */
    private void updateHotInfo() {
        if (mapCenter == null || heatDataMap == null) return;
        String h3No = H3Utils.geoToH3(mapCenter.latitude, mapCenter.longitude, zoomLevel);
        HotData dataBean = heatDataMap.get(h3No);
        if (dataBean == null) {
            orderNumText.setText("0");
            gapNumText.setText("0");
            hotPromptView.setVisibility(View.GONE);
        } else {
            orderNumText.setText(dataBean.getDemand() + "");
            gapNumText.setText(dataBean.getCapacityGap() + "");
            hotPromptView.setVisibility(dataBean.getCapacityGap() >= 5 ? View.VISIBLE : View.GONE);
        }
    }

    private void drawHeatData(Map<String, HotData> hotDataMap) {
        // A whitelist value of 1 draws a weighted heat layer; any other value draws one filled
        // hexagon per cell.
        if (AppPreferences.getHeatMapWhiteList() == 1) {
            drawHeatLayer(hotDataMap);
        } else {
            drawPolygons(hotDataMap);
        }
    }

    /**
     * Each call adds another heat layer. The only thing that removes earlier layers is aMap.clear
     * in refreshMapMarkers.
     */
    private void drawHeatLayer(Map<String, HotData> hotDataMap) {
        if (hotDataMap != null && hotDataMap.size() > 0) {
            HeatMapLayerOptions heatMapLayerOptions = new HeatMapLayerOptions();
            heatMapLayerOptions.opacity(0.6f);
            heatMapLayerOptions.type(2);
            heatMapLayerOptions.zIndex(1.0f);
            List<WeightedLatLng> weightedData = new ArrayList<>();

            int[] colors = new int[]{
                    Color.parseColor("#14FF3500"), Color.parseColor("#26FF3500"), Color.parseColor("#4DFF3500"), Color.parseColor("#80FF3500"),
            };
            float[] colorValues = new float[colors.length];
            int delta = colors.length;
            for (int i = 0; i < colors.length; i++) {
                // Spreads the stops evenly from 0: four colours give 0, 0.25, 0.5 and 0.75.
                colorValues[i] = i * 1.0f / delta;
            }
            heatMapLayerOptions.gradient(new Gradient(colors, colorValues));

            for (Map.Entry<String, HotData> entry : hotDataMap.entrySet()) {
                HotData hotData = entry.getValue();
                // Cells with no positive driver gap are not drawn, in this method or in
                // drawPolygons.
                if (hotData.getCapacityGap() <= 0) continue;
                // An H3 string that cannot be parsed becomes 0.
                long h3No = NumberParser.parseLongOrDefault(hotData.getH3No(), 0L);

                List<com.uber.h3core.util.GeoCoord> cells = H3Utils.getChildCells(h3No);
                if (cells == null) continue;
                // the larger the driver gap, the stronger the colour
                int capacityGap = hotData.getCapacityGap();
                // A gap of 1 gives weight 0, 2 to 4 give 0.25, 5 to 7 give 0.5, and 8 or more give
                // 0.75. For example, a gap of 6 gets 0.5.
                float weight = colorValues[0];
                if (capacityGap >= 8) weight = colorValues[3];
                else if (capacityGap >= 5) weight = colorValues[2];
                else if (capacityGap >= 2) weight = colorValues[1];
                // Each cell contributes a single weighted point, taken from the first coordinate
                // H3Utils returns for it.
                LatLng latLng = new LatLng(cells.get(0).lat, cells.get(0).lng);
                weightedData.add(new WeightedLatLng(latLng, weight));
            }
            heatMapLayerOptions.weightedData(weightedData);
            aMap.addHeatMapLayer(heatMapLayerOptions);
        }
    }

    /**
     * Draws each H3 cell with a positive gap as a polygon whose vertices are the coordinates
     * H3Utils returns, with a 0.5 dp outline.
     */
    private void drawPolygons(Map<String, HotData> hotDataMap) {
        if (hotDataMap != null && hotDataMap.size() > 0) {
            for (Map.Entry<String, HotData> entry : hotDataMap.entrySet()) {
                HotData hotData = entry.getValue();
                if (hotData.getCapacityGap() <= 0) continue;
                long h3No = NumberParser.parseLongOrDefault(hotData.getH3No(), 0L);

                List<com.uber.h3core.util.GeoCoord> cells = H3Utils.getChildCells(h3No);
                List<LatLng> points = new ArrayList<>();
                PolygonOptions polygonOptions = new PolygonOptions();
                if (cells == null) continue;
                for (int i = 0; i < cells.size(); i++) {
                    points.add(new LatLng(cells.get(i).lat, cells.get(i).lng));
                }
                String fillColor = "#14FF3500";
                int capacityGap = hotData.getCapacityGap();
                // The thresholds match the heat layer. Larger gaps pick a fill with a higher alpha
                // in the same colour; for example, a gap of 6 picks "#4DFF3500".
                if (capacityGap >= 8) fillColor = "#80FF3500";
                else if (capacityGap >= 5) fillColor = "#4DFF3500";
                else if (capacityGap >= 2) fillColor = "#26FF3500";
                polygonOptions.addAll(points);
                polygonOptions.strokeWidth(SizeUtil.dpToPx(0.5f, getContext()))
                        .strokeColor(Color.parseColor("#5AFFFFFF"))
                        .fillColor(Color.parseColor(fillColor));
                aMap.addPolygon(polygonOptions);
            }
        }
    }

    /**
     * The last destination sent to route search. The route callback drops any result whose target
     * does not match it.
     */
    LatLng routeTarget;
    private void planRouteTo(LatLng target) {
        // No route is searched until a driver position is known. Each new request replaces
        // routeTarget, which makes earlier in-flight results stale.
        if (myLocation == null || target == null) return;
        routeTarget = target;
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(myLocation.latitude, myLocation.longitude), new LatLonPoint(target.latitude, target.longitude));
        RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 5, null, null, "");
        routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
    }
    /**
     * Centres on the current position at zoom 13.5. That camera move ends in onCameraChangeFinish,
     * which sets the first mapCenter and so starts the first geocode, route and mission requests.
     */
    @Override
    public void onMapLoaded() {
        if (aMap != null) {
            LatLng curLatLng = new LatLng(currentLat, currentLng);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(curLatLng, 13.5f));
            if (currentMarker == null) {
                addCurrentLocationMarker(myLocation);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Stops the hot-data polling started by startHotPolling; it does nothing if nothing is
     * subscribed.
     */
    public void cancelHotPolling() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Exact coordinate equality filters out repeat callbacks for the same target, so one
        // camera position triggers its requests only once.
        LatLng latLng = cameraPosition.target;
        if (mapCenter != null && mapCenter.latitude == latLng.latitude && mapCenter.longitude == latLng.longitude) {
            return;
        }
        mapCenter = cameraPosition.target;
        // The used flag lets a picked search address drive exactly one geocode, at its own
        // coordinates rather than the camera target. onRegeocode can then match the result against
        // it.
        if (pendingSearchAddress != null && !pendingSearchAddress.isUsed()) {
            pendingSearchAddress.setUsed(true);
            requestReverseGeocode(pendingSearchAddress.lat, pendingSearchAddress.lng);
        } else {
            requestReverseGeocode(mapCenter.latitude, mapCenter.longitude);
        }
        planRouteTo(mapCenter);
        // Only mission mode reloads on camera moves. Heat mode keeps its polled data and only
        // updates the counts after the geocode.
        if (showReward) {
            refreshMapMarkers();
            requestMissions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        stopped = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Polling and presenter work are stopped before the bitmaps are recycled and the map is
     * destroyed, and queued camera moves are dropped last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelHotPolling();
        if (mapPresenter != null) mapPresenter.onDestroy();
        carBitmap.recycle();
        locationBitmap.recycle();
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showReward = getArguments().getBoolean("tag_show_reward", false);
        }
        // The heat time type persists across screens through preferences and defaults to 1. Both
        // the car and traffic layers always start off.
        timeType = AppPreferences.getHotTypeOrDefault(1);
        showNearbyCars = false;
        trafficEnabled = false;
    }

    private void setTimeType(int typeValue) {
        // Because default shares the case 3 branch, any unknown value such as 0 or 7 is stored as
        // 3. The chosen type is always written back to preferences.
        switch (typeValue) {
            default:
            case 3:
                timeText.setText("当前热度");
                orderPromptText.setText("近10分钟呼叫订单数");
                gapLabel.setText("司机缺口数");
                timeType = 3;
                break;
            case 2:
                timeText.setText("未来20分钟热度");
                orderPromptText.setText("预估呼叫订单数");
                gapLabel.setText("预估司机缺口数");
                timeType = 2;
                break;
            case 1:
                timeText.setText("未来10分钟热度");
                orderPromptText.setText("预估呼叫订单数");
                gapLabel.setText("预估司机缺口数");
                timeType = 1;
                break;
        }
        AppPreferences.setHotType(timeType);
    }

    private void updateRouteText(String info) {
        routerText.setText(info);
        rewardRouterText.setText(info);
    }

    /**
     * The GPS signal icon is chosen from the satellite count. Counts 0 to 3 give weak, 4 to 6 give
     * medium and 7 or more give strong. A failed or non-GPS fix, or an exception while reading the
     * report, leaves the count at 0, which gives weak.
     */
    private void updateGpsSignal(AMapLocation aMapLocation) {
        int numOfStar = 0;
        try {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                if (aMapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                    numOfStar = aMapLocation.getLocationQualityReport().getGPSSatellites();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (numOfStar) {
            case 3:
            case 2:
            case 1:
            case 0:
                updateGpsIcon(1);
                break;
            case 6:
            case 5:
            case 4:
                updateGpsIcon(2);
                break;
            default:
                updateGpsIcon(3);
                break;
        }
    }

    /**
     *
     * @param level : 1, 2, 3
     */
    private void updateGpsIcon(int level) {
        // Levels other than 1, 2 and 3 leave the icon unchanged.
        switch (level) {
            case 3:
                gpsSignalIcon.setImageResource(R.drawable.home_icon_heatmap_gpsstrong);
                break;
            case 2:
                gpsSignalIcon.setImageResource(R.drawable.home_icon_heatmap_gpsmedium);
                break;
            case 1:
                gpsSignalIcon.setImageResource(R.drawable.home_icon_heatmap_gpsweak);
                break;
        }
    }

    /**
     * Bound in onCreateView and updated only through updateGpsIcon.
     */
    ImageView gpsSignalIcon;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_common_back) {
            getActivity().finish();
        } else if (view.getId() == R.id.ll_heatmap_car) {
            HashMap<String, String> carParams = new HashMap<>();
            // The tracking parameter reports the state being switched to: "1" when the car layer
            // is turned on and "0" when it is turned off. The traffic parameter below follows the
            // same pattern.
            carParams.put("param1", showNearbyCars ? "0" : "1");
            UXTrack.trackEventWithParams("CA180075", null, carParams);
            toggleCarLayer(!showNearbyCars);
        } else if (view.getId() == R.id.ll_heatmap_road) {
            HashMap<String, String> trafficParams = new HashMap<>();
            trafficParams.put("param1", !trafficEnabled ? "1" : "0");
            UXTrack.trackEventWithParams("CA180076", null, trafficParams);
            setTrafficLayer(!trafficEnabled);
        } else if (view.getId() == R.id.ll_heatmap_time) {
            this.showTimeChooser();
        } else if (view.getId() == R.id.img_heatmap_location || view.getId() == R.id.img_heatmap_location2) {
            UXTrack.trackEvent("CA180077");
            // Pans first and zooms to 13.5 only after the pan finishes. A cancelled pan, for
            // example from a touch, skips the zoom.
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentLat, currentLng)), new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    aMap.animateCamera(CameraUpdateFactory.zoomTo(13.5f));
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (view.getId() == R.id.img_heatmap_refresh) {
            // Clearing the cached data makes showHeatMode poll again instead of redrawing the old
            // cells.
            heatDataMap = null;
            showHeatMode(true);
            UXTrack.trackEvent("CA180485");
        } else if (view.getId() == R.id.home_heatmap_rl_location) {
            Router.buildPostcardFor("/driverhome/hotmap/addresssearch")
                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(getActivity(), 1234);
            UXTrack.trackEvent("CA180486");
        } else if (view.getId() == R.id.home_heatmap_btn_navigation
                || view.getId() == R.id.home_heatmap_tv_reward_navigation) {
            // Navigation needs a settled map centre. The first flag is true only for the heat
            // panel's button.
            if (mapCenter == null) {
                ToastUtil2.showMessage2("正在定位当前位置，请稍后再试！");
                return;
            }
            HeatmapNavigator.navigateToTarget(
                    getActivity(),
                    view.getId() == R.id.home_heatmap_btn_navigation,
                    currentLng, currentLat,
                    mapCenter.longitude, mapCenter.latitude,
                    currentAddress);

        }
    }


    void setMissionCount(int count) {
        emptyNumText.setText(String.valueOf(count));
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setRewardMission(HeatMapOrderMissionDTO misssionDto) {
        // The missions are cached even in heat mode, so showMissionMode can reuse them without a
        // new request.
        this.missionDto = misssionDto;
        if (!showReward) return;
        showMissionRewards(misssionDto);
    }

    /**
     * showHeatMode and showMissionMode switch each other off. Their false branches never call back
     * into the other method, so there is no loop. Both false branches end by clearing the map.
     */
    public void showHeatMode(boolean show) {
        if (show) {
            showMissionMode(false);
            if (heatDataMap != null) {
                redrawHeatData();
            } else {
                startHotPolling();
            }
        } else {
            cancelHotPolling();
            refreshMapMarkers();
        }
    }

    public void showMissionMode(boolean show) {
        if (show) {
            showHeatMode(false);
            // reuse the cached missions only if the map has not moved since they were loaded
            if (missionDto == null || ListUtil.isEmpty(missionDto.getRewardFence())
                    || lastRequestCenter != mapCenter) {
                requestMissions();
            } else {
                setRewardMission(missionDto);
            }
        } else {
            // The centre is recorded when mission mode is left, so returning to mission mode
            // without moving the map reuses missionDto.
            lastRequestCenter = mapCenter;
            refreshMapMarkers();
        }
    }

    private void loadLastLocation() {
        LocationInfo locationInfo = AppPreferences.getLocationInfo();
        // Without a saved location, currentLat and currentLng stay 0 and myLocation stays null,
        // which holds off route planning until a location event arrives.
        if (locationInfo != null) {
            currentLat = locationInfo.getLat();
            currentLng = locationInfo.getLng();
            currentAddress = locationInfo.getAddress();
            cityCode = AppPreferences.getCityCode();
            myLocation = new LatLng(currentLat, currentLng);
        }
    }

    @Subscribe
    public void getCurrentLocation(EventBusTravelLocation eb) {
        AMapLocation location = eb.getaMapLocation();
        // Only error code 0 is accepted. Failed fixes leave the position, address and icon
        // unchanged.
        if (location.getErrorCode() != 0) return;
        currentLat = location.getLatitude();
        currentLng = location.getLongitude();
        currentAddress = location.getAddress();
        cityCode = LocationInfo.processCityInfoCode(location);
        updateGpsSignal(location);

        // An accuracy worse than 100 overrides the satellite-based icon and shows weak.
        if (location.getAccuracy() > 100) {
            updateGpsIcon(1);
        }
        myLocation = new LatLng(currentLat, currentLng);
        if (currentMarker != null) {
            currentMarker.setPosition(myLocation);
        }
    }

    public void startHotPolling() {
        // time type 1 and 2 are sent as is, every other type as 0
        int currentType = 0;
        if (timeType == 1) currentType = 1;
        else if (timeType == 2) currentType = 2;
        // The returned subscription is what cancelHotPolling later unsubscribes.
        subscription = mapPresenter.pollHotData(cityCode, currentType);
    }

    public void setTrafficLayer(boolean enable) {
        // The icon and the trafficEnabled flag are kept in step with the map's traffic layer.
        aMap.setTrafficEnabled(enable);
        if (enable) {
            trafficIcon.setImageResource(R.drawable.home_icon_heatmap_traffic_pressed);
        } else {
            trafficIcon.setImageResource(R.drawable.home_icon_heatmap_traffic_normal);
        }
        trafficEnabled = enable;
    }

    /**
     * Adds a rotated car marker for each cached nearby car and records each one in carMarkers for
     * later removal.
     */
    protected void addNearbyCarMarkers() {
        if (nearbyCars == null) return;
        for (int i = 0; i < nearbyCars.size(); i++) {
            NearbyCarDTO.ListBean bean = nearbyCars.get(i);
            LatLng position = new LatLng(bean.getLatitude(), bean.getLongitude());
            MarkerOptions options = new MarkerOptions()
                    .position(position)
                    .icon(carBitmap)
                    .anchor(0.5f, 0.5f);
            Marker marker = aMap.addMarker(options);
            marker.setRotateAngle((float) bean.getDirection());
            carMarkers.add(marker);
        }
    }

    public void toggleCarLayer(boolean enable) {
        if (enable) {
            // Turning the layer on requests cars and removes the driver's own marker. The car
            // markers appear only when showNearbyCars receives the result.
            requestNearbyCars(province);
            if (currentMarker != null && currentMarker.getTitle().equals("当前位置")) {
                currentMarker.remove();
            }
            carIcon.setImageResource(R.drawable.home_icon_heatmap_car_pressed);
        } else {
            carIcon.setImageResource(R.drawable.home_icon_heatmap_car_normal);
            // Turning the layer off adds a new driver marker only if one already existed, and then
            // removes every car marker.
            if (currentMarker != null) {
                addCurrentLocationMarker(myLocation);
            }
            clearCarMarkers();
        }
        showNearbyCars = enable;
    }

    public void showNearbyCars(List<NearbyCarDTO.ListBean> listBeans) {
        // Results that arrive while the layer is off are discarded and only clear the car markers.
        // An empty list clears the markers but keeps the previously cached cars.
        if (showNearbyCars) {
            if (ListUtil.isEmpty(listBeans)) {
                clearCarMarkers();
                return;
            }
            if (nearbyCars != null) {
                clearCarMarkers();
                nearbyCars.clear();
                nearbyCars.addAll(listBeans);
            } else {
                nearbyCars = listBeans;
            }
            addNearbyCarMarkers();
        } else {
            clearCarMarkers();
        }
    }

    public void refreshMapMarkers() {
        // Clears every marker, polygon, fence and heat layer on the map, then adds back either the
        // cached car markers or the driver marker.
        aMap.clear();
        if (showNearbyCars) {
            addNearbyCarMarkers();
        } else {
            addCurrentLocationMarker(myLocation);
        }
    }

    public void clearCarMarkers() {
        // Each removed marker leaves the list, so later calls only remove markers added since.
        if (carMarkers != null && carMarkers.size() > 0) {
            for (int i = 0; i < carMarkers.size(); i++) {
                carMarkers.get(i).remove();
            }
            carMarkers.clear();
        }
    }

    public void showTimeChooser() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.home_heatmap_dialog_choose, null);
        TextView time1 = contentView.findViewById(R.id.tv_heatmap_time1);
        TextView time2 = contentView.findViewById(R.id.tv_heatmap_time2);
        TextView time3 = contentView.findViewById(R.id.tv_heatmap_time3);
        // The current time type is shown in the highlight colour and the other two options in the
        // normal colour.
        if (timeType == 1) {
            time1.setTextColor(Color.parseColor("#1BB31B"));
        } else {
            time1.setTextColor(Color.parseColor("#12131A"));
        }

        if (timeType == 2) {
            time2.setTextColor(Color.parseColor("#1BB31B"));
        } else {
            time2.setTextColor(Color.parseColor("#12131A"));
        }

        if (timeType == 3) {
            time3.setTextColor(Color.parseColor("#1BB31B"));
        } else {
            time3.setTextColor(Color.parseColor("#12131A"));
        }
        View cancle = contentView.findViewById(R.id.common_btn_cancle);
        View allHeat = contentView.findViewById(R.id.ll_heatmap_all);
        final Dialog dialog = DialogUtils.showBottomDialog(getContext(), contentView);

        View.OnClickListener timeChoose = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UXTrack.trackEvent("CA180073");

                HashMap<String, String> param = new HashMap<>();
                // The first three options report 0, 1 and 2 and cancel reports -1. The all-heat
                // row reports no value, keeps the current type and still refreshes and polls,
                // because only cancel skips that step.
                if (view.getId() == R.id.tv_heatmap_time1) {
                    param.put("param1", "0");
                } else if (view.getId() == R.id.tv_heatmap_time2) {
                    param.put("param1", "1");
                } else if (view.getId() == R.id.tv_heatmap_time3) {
                    param.put("param1", "2");
                } else if (view.getId() == R.id.common_btn_cancle) {
                    param.put("param1", "-1");
                }
                UXTrack.trackEventWithParams("CA180477", null, param);

                if (view.getId() == R.id.tv_heatmap_time1) {
                    setTimeType(1);
                } else if (view.getId() == R.id.tv_heatmap_time2) {
                    setTimeType(2);
                } else if (view.getId() == R.id.tv_heatmap_time3) {
                    setTimeType(3);
                }

                if (view.getId() != R.id.common_btn_cancle) {
                    refreshMapMarkers();
                    startHotPolling();
                }
                dialog.dismiss();
            }
        };
        time1.setOnClickListener(timeChoose);
        time2.setOnClickListener(timeChoose);
        time3.setOnClickListener(timeChoose);
        cancle.setOnClickListener(timeChoose);
        allHeat.setOnClickListener(timeChoose);
    }

    @Override
    public boolean onRegeocode(PoiInfo poiInfo, LatLng2 latLng, int errorType) {
        // On success, province drives a new nearby-car request. The address text and hot counts
        // are refreshed even when the geocode fails, and then show the previous address.
        if (errorType == AMapException.CODE_AMAP_SUCCESS) {
            province = poiInfo.getProvince();
            requestNearbyCars(province);

            // keep the address picked in the search page when the result is for that point
            if (pendingSearchAddress != null && poiInfo.getLatitude() == pendingSearchAddress.lat && poiInfo.getLongitude() == pendingSearchAddress.lng) {
                currentAddress = pendingSearchAddress.getAddress();
                pendingSearchAddress = null;
            } else {
                currentAddress = poiInfo.getCityCode();
            }
        }
        updateLocationTexts();
        updateHotInfo();
        return false;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Touching the map during a search-driven move stops the animation and drops the pending
        // address, so the next geocode uses the camera centre.
        if (pendingSearchAddress != null) {
            aMap.stopAnimation();
            pendingSearchAddress = null;
        }
    }

    @Override
    public void onModeChanged(boolean isHeat) {
        // showReward is updated before the mode switch, so setHeatData and setRewardMission see
        // the new mode when their results arrive.
        showReward = !isHeat;
        if (isHeat) {
            showHeatMode(true);
        } else {
            showMissionMode(true);
        }
        updateBottomPanelVisibility();
        Map<String, String> switchParams = new HashMap<>();
        switchParams.put("param1", isHeat ? "1" : "2");
        UXTrack.trackEventWithParams("CA180487", null, switchParams);
    }
}
