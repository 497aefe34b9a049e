/*
 * Shows a map screen that overlays either grid heat data or order-mission reward fences, plus
 * optional nearby-car markers and a traffic layer, with bottom panels for the map-centre address
 * and route info. onCreateView binds the views, creates the OldHeatMapPresenter loader, reads the
 * cached location and configures the map. Later, each finished camera move reverse-geocodes the
 * new centre, requests a drive route to it and, in order-mission mode, reloads missions. Loaded
 * data comes in through setHeatGrids, setOrderMissionData and setNearbyCars. Heat mode and
 * order-mission mode exclude each other, and refreshMap wipes every overlay, so heat or fences
 * must be redrawn after it. Device location updates arrive as EventBus events.
 */
package cn.belvivo.smart_home.module.heatmap.heat.old;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.driver_guide.guide.DriverGuide;
import belvivo.sdk.driver_guide.guide.core.Controller;
import belvivo.sdk.driver_guide.guide.listener.OnGuideChangedListener;
import belvivo.sdk.driver_guide.guide.model.GuidePage;
import belvivo.sdk.driver_guide.guide.model.HighLight;
import belvivo.sdk.track.Tracker;

import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.map.api.DTO.CaocaoAddressInfo;
import cn.belvivo.map.api.DTO.RegeoQuery;
import cn.belvivo.map.api.maps.listener.OnRegeocodeListener;
import cn.belvivo.map.api.search.RegeocodeSearcher;
import cn.belvivo.smart_common.DTO.GeoRealData;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.DTO.NearbyCarDTO;
import cn.belvivo.smart_common.base.AppInfo;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_common.eventbusDTO.EventBusTravelLocation;
import cn.belvivo.smart_common.h5.H5Launcher;
import cn.belvivo.smart_common.page.PageIdProvider;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.H3Util;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.utils.NumberUtil;
import cn.belvivo.smart_common.utils.ParseUtil;
import cn.belvivo.smart_common.utils.ToastUtil;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.dto.HeatMapOrderMissionDTO;
import cn.belvivo.smart_home.module.heatmap.HeatMapRewardOverlay;
import cn.belvivo.smart_home.module.heatmap.navi.HeatMapNaviManager;
import cn.belvivo.smart_home.module.heatmap.navi.HeatMapNaviViewHolder;
import cn.belvivo.smart_home.module.heatmap.orderMission.OrderMissionPanel;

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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

/**
 * 热力图
 */
@Deprecated
public class OldHeatMapFragment extends BaseFragment implements View.OnClickListener, OnRegeocodeListener, PageIdProvider, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {
    private String currentAddress;
    private boolean hotEnabled;
    private boolean carEnabled;
    private boolean roadEnabled;
    private boolean orderMissionEnabled;
    /**
     * Loader whose loads return Subscriptions stored below. It is recreated in onCreateView (any
     * previous one is released first) and released in onDestroy.
     */
    private OldHeatMapPresenter heatDataLoader;
    private String cityCode;
    /**
     * Last heat cells received. Kept even while heat mode is off, so that turning heat back on can
     * redraw them without a new request.
     */
    private List<GeoRealData.GridDTOListBean> heatGrids;
    private HeatMapOrderMissionDTO orderMissionData;
    private List<NearbyCarDTO.ListBean> nearbyCars;
    /**
     * Camera target after the last finished camera move; null until the first one. A new object is
     * assigned on every move, which is what the reference comparison with lastMapCenter relies on.
     */
    private LatLng mapCenter;
    /**
     * Device position used for the location marker and as the route start, taken from the cached
     * location and then from EventBus fixes.
     */
    private LatLng currentLatLng;
    /**
     * Area code from the last successful reverse geocode; used for car requests made from
     * setCarEnabled and onRegeocodeSearched.
     */
    private String adCode;
    private Marker currentLocationMarker;
    /**
     * Subscription for the current-heat load; cityHeatSubscription below holds the forecast load.
     * cancelHeatSubscriptions ends both.
     */
    private Subscription heatSubscription;
    private RouteSearch routeSearch;
    private BitmapDescriptor carIcon;
    private Handler handler;
    private Subscription cityHeatSubscription;
    private LinearLayout heatPanel;
    private HeatMapNaviManager heatNaviManager;
    private ViewGroup rootLayout;
    private View orderMissionBtnLayout;
    private ImageView orderMissionIcon;
    private TextView orderMissionText;
    private ViewGroup orderMissionSheet;
    /**
     * Every panel animator ever started, so that onDestroy can cancel any still running.
     */
    private List<Animator> panelAnimators;
    private OrderMissionPanel orderMissionController;
    private View locationBtn2;
    /**
     * mapCenter as it was when order-mission mode was last switched off. If the camera has not
     * moved since, it is still the same object and the cached missions are reused.
     */
    private LatLng lastMapCenter;
    /**
     * Set in onStop and cleared in onResume; only read through isStopped.
     */
    private boolean stopped;
    private boolean showReward;
    View backBtn;
    ImageView gpsIcon;
    MapView mapView;
    ImageView carIconView;
    TextView carText;
    LinearLayout carLayout;
    ImageView hotIcon;
    TextView hotText;
    LinearLayout hotLayout;
    ImageView roadIcon;
    TextView roadText;
    LinearLayout roadLayout;
    View locationBtn;
    View timeLayout;
    TextView timeText;
    View legendLayout;
    View rightView;
    /**
     * Markers for nearby cars, tracked so that clearCarMarkers can remove exactly those and leave
     * other overlays alone.
     */
    List<Marker> carMarkers;
    /**
     * Destination of the latest route request. Drive results whose target does not match it are
     * ignored, so a late reply for an older camera position cannot overwrite the shown route.
     */
    LatLng targetLatLng;
    /**
     * Heat period: 1 and 2 select forecast heat, 3 selects current heat. setHotType reduces any
     * other value to 3.
     */
    private int hotType;
    private AMap aMap;
    /**
     * Device coordinates from the last cached or successful fix. The camera returns here on load
     * and when a location button is tapped.
     */
    private double latitude;
    private double longitude;

    /**
     * Hands the base class whatever createHeatMapPresenter supplies. The heat, mission and car
     * loads themselves go through heatDataLoader.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createHeatMapPresenter();
    }

    /**
     * The flag is put in the arguments Bundle rather than a field so that it is still there when
     * the fragment is recreated. onCreate reads it back, defaulting to false.
     */
    public static OldHeatMapFragment newInstance(boolean showReward) {
        Bundle args = new Bundle();
        args.putBoolean("tag_show_reward", showReward);
        OldHeatMapFragment fragment = new OldHeatMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showReward = getArguments().getBoolean("tag_show_reward", false);
        }
        // Restores the last heat period chosen in the dialog (setHotType saves it), with 3 as the
        // default.
        hotType = AppInfo.getHeatMapHotType(3);
        // Initial mode flags. onCreateView then actually enables one of hot or order-mission,
        // depending on showReward.
        hotEnabled = true;
        orderMissionEnabled = true;
        carEnabled = false;
        roadEnabled = false;
        panelAnimators = new ArrayList<>();
    }

    /**
     * Builds the whole screen. Order matters here: the navi view holders and OrderMissionPanel
     * exist before any mode is set, the map is configured before listeners are bound, and the
     * screen stops early if no AMap could be obtained.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment_old_heatmap, container, false);
        rootLayout = (ViewGroup) rootView.findViewById(R.id.heat_map_root_view);
        backBtn = rootView.findViewById(R.id.layout_common_back);
        gpsIcon = (ImageView) rootView.findViewById(R.id.img_heatmap_right);
        mapView = (MapView) rootView.findViewById(R.id.heat_map);
        carIconView = (ImageView) rootView.findViewById(R.id.img_heatmap_car);
        carText = (TextView) rootView.findViewById(R.id.tv_heatmap_car);
        carLayout = (LinearLayout) rootView.findViewById(R.id.ll_heatmap_car);
        hotIcon = (ImageView) rootView.findViewById(R.id.img_heatmap_hot);
        hotText = (TextView) rootView.findViewById(R.id.tv_heatmap_hot);
        hotLayout = (LinearLayout) rootView.findViewById(R.id.ll_heatmap_hot);
        orderMissionBtnLayout = rootView.findViewById(R.id.ll_order_mission_btn);
        orderMissionIcon = (ImageView) rootView.findViewById(R.id.img_order_mission_btn);
        orderMissionText = (TextView) rootView.findViewById(R.id.tv_order_mission_btn);
        orderMissionSheet = (ViewGroup) rootView.findViewById(R.id.order_mission_bottom_sheet_root_layout);
        LinearLayoutCompat bottomSheetLl = (LinearLayoutCompat) rootView.findViewById(R.id.order_mission_bottom_sheet_ll);
        locationBtn2 = rootView.findViewById(R.id.img_heatmap_location2);
        locationBtn2.setOnClickListener(this);
        // The order-mission sheet is a bottom sheet. Expanding it is tracked, and dragging it
        // fades out the second location button.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLl);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    Tracker.show("CA180152", null);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Location button 2 fades twice as fast as the sheet slides and is fully hidden
                // from half-way on. For example, an offset of 0.25 gives alpha 0.5, and an offset
                // of 0.6 gives 1.2, capped to 1, so alpha is 0.
                float inspector = slideOffset * 2;
                if (inspector >= 1) inspector = 1;
                locationBtn2.setAlpha(1 - inspector);
            }
        });
        roadIcon = (ImageView) rootView.findViewById(R.id.img_heatmap_road);
        roadText = (TextView) rootView.findViewById(R.id.tv_heatmap_road);
        roadLayout = (LinearLayout) rootView.findViewById(R.id.ll_heatmap_road);
        locationBtn = rootView.findViewById(R.id.img_heatmap_location);
        timeLayout = rootView.findViewById(R.id.ll_heatmap_time);
        timeText = (TextView) rootView.findViewById(R.id.tv_heatmap_choose_time);
        setHotType(hotType);
        legendLayout = rootView.findViewById(R.id.ll_heat_legend);
        rightView = rootView.findViewById(R.id.rl_rightview);
        heatPanel = (LinearLayout) rootView.findViewById(R.id.bottom_heat_map_layout);
        // Two navi view holders of types 1 and 2 show the same address and route info: one in the
        // heat panel, one inserted at index 1 of the bottom sheet. The manager pushes each update
        // to both.
        HeatMapNaviViewHolder heatMapNaviViewHolder = new HeatMapNaviViewHolder(getActivity());
        heatMapNaviViewHolder.setType(1);
        HeatMapNaviViewHolder heatMapNaviViewHolder2 = new HeatMapNaviViewHolder(getActivity());
        heatMapNaviViewHolder2.setType(2);
        heatPanel.addView(heatMapNaviViewHolder.createView(rootLayout));
        bottomSheetLl.addView(heatMapNaviViewHolder2.createView(rootLayout), 1);
        heatNaviManager = new HeatMapNaviManager();
        heatNaviManager.addViewHolder(heatMapNaviViewHolder);
        heatNaviManager.addViewHolder(heatMapNaviViewHolder2);
        // The panel's reload action asks for missions again at the current map centre.
        orderMissionController = new OrderMissionPanel(getContext(), orderMissionSheet);
        orderMissionController.setListener(new OrderMissionPanel.OrderMissionPanelListener() {
            @Override
            public void onReload() {
                requestOrderMission();
            }
        });
        initCarIcon();
        // Checks registration first, because register throws if this object is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Ends any loads from an earlier view of this fragment, then replaces the loader.
        cancelHeatSubscriptions();
        if (heatDataLoader != null) {
            heatDataLoader.release();
        }
        heatDataLoader = new OldHeatMapPresenter(this);
        mapView.onCreate(savedInstanceState);
        carMarkers = new ArrayList<>();
        initLocation();
        initMapSettings();
        // initMapSettings finishes the activity when no map is available. The rest of the setup
        // needs aMap, so the view is returned as is.
        if (aMap == null) {
            return rootView;
        }
        // With showReward, order-mission mode starts on and the heat panel is pushed off-screen.
        // Otherwise heat mode starts on and the mission sheet is pushed off-screen.
        if (showReward) {
            setOrderMissionEnabled(orderMissionEnabled);
            // A panel's height is known only after layout, so the hiding offset is applied in a
            // one-shot layout listener that removes itself after the first call.
            View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    heatPanel.setTranslationY(heatPanel.getHeight());
                    rootLayout.removeOnLayoutChangeListener(this);
                }
            };
            rootLayout.addOnLayoutChangeListener(listener);
        } else {
            setHotEnabled(hotEnabled);
            View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    orderMissionSheet.setTranslationY(orderMissionSheet.getHeight());
                    rootLayout.removeOnLayoutChangeListener(this);
                }
            };
            rootLayout.addOnLayoutChangeListener(listener);
        }
        setNavStatus(0);
        // Loads nearby cars, but only once mapCenter is set, so on a fresh fragment this normally
        // does nothing until the camera settles.
        requestHeatByCity(cityCode);
        bindListeners();
        refreshCityInfo();
        handler = new Handler();
        // H3 must be ready before drawHeatPolygons and drawHeatLayer turn cell ids into
        // boundaries. If setup fails, the flag stays false so a later screen can retry.
        if (!H3Util.initialized) {
            try {
                H3Util.init();
            } catch (IOException e) {
                H3Util.initialized = false;
                e.printStackTrace();
            }
        }
        // Runs last, when the button is bound and the modes are set, because dismissing the guide
        // may click the order-mission button.
        showOrderMissionGuide();
        return rootView;
    }

    /**
     * The base version returns null; createPresenter passes on whatever this returns.
     */
    protected OldHeatMapPresenter createHeatMapPresenter() {
        return null;
    }

    /**
     * One descriptor serves both the location marker and every nearby-car marker. onDestroy
     * recycles it.
     */
    private void initCarIcon() {
        carIcon = BitmapDescriptorFactory.fromResource(R.mipmap.map_img_car_one);
    }

    /**
     * Grades GPS signal by satellite count. Only a successful fix of GPS type is counted; network
     * fixes, errors and any exception leave the count at 0.
     */
    private void updateGpsSignal(AMapLocation aMapLocation) {
        int count = 0;
        try {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS && aMapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                count = aMapLocation.getLocationQualityReport().getGPSSatellites();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Buckets are 0 to 3 satellites for weak (1), 4 to 6 for medium (2), and 7 or more for
        // strong (3). For example, 5 satellites gives the medium icon.
        switch (count) {
            case 0:
            case 1:
            case 2:
            case 3:
                updateGpsIcon(1);
                break;
            case 4:
            case 5:
            case 6:
                updateGpsIcon(2);
                break;
            default:
                updateGpsIcon(3);
                break;
        }
    }


    /**
     * Disables tilt and rotate so the map stays flat and north-up, and makes zoom gestures scale
     * around the screen centre, keeping mapCenter as the point of interest.
     */
    private void initMapSettings() {
        aMap = mapView.getMap();
        routeSearch = new RouteSearch(getActivity());
        // routeSearch is created before this check, so bindListeners can rely on it whenever aMap
        // exists.
        if (aMap == null) {
            getActivity().finish();
            return;
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setScaleControlsEnabled(false);//比例尺
        uiSettings.setZoomControlsEnabled(false);//缩放控件
        uiSettings.setZoomInByScreenCenter(true);
        uiSettings.setGestureScaleByMapCenter(true);
    }

    /**
     * Called only after aMap is known to be non-null. The route listener handles drive results
     * alone, because requestRoute only issues drive queries.
     */
    private void bindListeners() {
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
        backBtn.setOnClickListener(this);
        hotLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        roadLayout.setOnClickListener(this);
        locationBtn.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        orderMissionBtnLayout.setOnClickListener(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int code) {
                // Code 1000 is AMap's success code. Failures and empty path lists leave the shown
                // route info unchanged.
                if (code == 1000) {
                    if (driveRouteResult != null && driveRouteResult.getPaths() != null &&
                            driveRouteResult.getPaths().size() > 0) {
                        LatLonPoint targetPos = driveRouteResult.getTargetPos();
                        // Coordinates are compared after rounding to 5 decimals, since the
                        // returned target point may differ slightly from the query's double
                        // values.
                        if (targetLatLng != null) {
                            double roundLat = NumberUtil.round(targetLatLng.latitude, 5);
                            double roundLng = NumberUtil.round(targetLatLng.longitude, 5);
                            double roundTargetLat = NumberUtil.round(targetPos.getLatitude(), 5);
                            double roundTargetLng = NumberUtil.round(targetPos.getLongitude(), 5);
                            if (roundTargetLat == roundLat && roundTargetLng == roundLng) {
                                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                                // The first path is used. Metres are converted to kilometres, one
                                // decimal, and seconds to whole minutes; for example 2345 m and
                                // 754 s become 2.3 km and 13 minutes, while 40 m formats as "0.0"
                                // and is shown as "0".
                                float distance = drivePath.getDistance() / 1000f;
                                float durationF = drivePath.getDuration() / 60f;
                                String format = String.format("%.1f", distance);
                                if (format.equals("0.0")) {
                                    format = "0";
                                }
                                long time = Math.round(durationF);
                                showRouteInfo(String.format("%s公里  %d分钟", format, time));
                            }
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

    /**
     * Route text goes through the navi manager, which updates both view holders.
     */
    private void showRouteInfo(String pathInfo) {
        heatNaviManager.setPathInfo(pathInfo);
    }

    /**
     * Shows currentAddress, which comes from the cached location, a location event or the last
     * successful reverse geocode.
     */
    private void refreshCityInfo() {
        heatNaviManager.setAddress(currentAddress);
    }

    /**
     * Passed straight to the navi manager; onCreateView sets 0.
     */
    public void setNavStatus(int number) {
        heatNaviManager.setNavStatus(number);
    }

    /**
     * 加载热力数据
     */
    private void loadHeatData() {
        // Cancels both subscriptions first, so only one heat load is active at a time and an older
        // load cannot deliver after the period changes.
        cancelHeatSubscriptions();
        // Period 3 loads current heat; 1 and 2 load forecast heat for that period. Each load has
        // its own subscription field.
        if (3 == hotType) {
            heatSubscription = heatDataLoader.loadCurrentHeat(cityCode);
        } else {
            cityHeatSubscription = heatDataLoader.loadForecastHeat(cityCode, hotType);
        }
    }

    /**
     * Sends the map-centre coordinates as decimal strings and shows the panel's loading state.
     * Before the first finished camera move there is no centre, so nothing happens.
     */
    public void requestOrderMission() {
        if (mapCenter != null) {
            orderMissionController.showLoading();
            heatDataLoader.loadOrderMission("" + mapCenter.latitude, "" + mapCenter.longitude);
        }
    }

    /**
     * Despite the name this loads nearby cars around the map centre, passing longitude before
     * latitude and a fixed "3000" radius argument. Callers pass cityCode or adCode.
     */
    private void requestHeatByCity(String cityCode) {
        if (mapCenter != null) {
            heatDataLoader.loadNearbyCars(mapCenter.longitude, mapCenter.latitude, cityCode, "3000");
        }
    }

    /**
     * Slides the mission sheet down by its height, then, after a 300 ms delay, slides the heat
     * panel back to 0. With 330 ms durations the two overlap by about 30 ms.
     */
    private void showHeatPanel() {
        ObjectAnimator animatorHideOrderMission = ObjectAnimator.ofFloat(orderMissionSheet, "translationY",
                orderMissionSheet.getHeight());
        animatorHideOrderMission.setDuration(330);
        animatorHideOrderMission.start();
        ObjectAnimator animatorShowHeatMap = ObjectAnimator.ofFloat(heatPanel, "translationY", 0);
        animatorShowHeatMap.setDuration(330);
        animatorShowHeatMap.setStartDelay(300);
        animatorShowHeatMap.start();
        panelAnimators.add(animatorShowHeatMap);
        panelAnimators.add(animatorHideOrderMission);
    }

    /**
     * Mirror of showHeatPanel: the heat panel slides out at once, and the mission sheet slides in
     * after 300 ms.
     */
    private void showOrderPanel() {
        ObjectAnimator animatorHideHeatMap = ObjectAnimator.ofFloat(heatPanel, "translationY",
                heatPanel.getHeight());
        animatorHideHeatMap.setDuration(330);
        animatorHideHeatMap.start();
        ObjectAnimator animatorShowOrderMission = ObjectAnimator.ofFloat(orderMissionSheet, "translationY",
                0);
        animatorShowOrderMission.setDuration(330);
        animatorShowOrderMission.setStartDelay(300);
        animatorShowOrderMission.start();
        panelAnimators.add(animatorHideHeatMap);
        panelAnimators.add(animatorShowOrderMission);
    }


    /**
     * Turning this mode on first turns heat mode off, which clears the map. Turning it off only
     * clears the map. The false branches of the two setters never call each other, so they cannot
     * recurse.
     */
    public void setOrderMissionEnabled(boolean isShow) {
        orderMissionEnabled = isShow;
        if (isShow) {
            setHotEnabled(false);
            // Cached missions are redrawn only if they have fences and the camera has not moved
            // since the mode was switched off (same mapCenter object). Otherwise they are
            // requested again at the new centre.
            if (orderMissionData != null && !ListUtil.isEmpty(orderMissionData.getRewardFence())
                    && lastMapCenter == mapCenter) {
                setOrderMissionData(orderMissionData);
            } else {
                requestOrderMission();
            }
            orderMissionIcon.setImageResource(R.drawable.icon_prize_pressed);
            orderMissionText.setTextColor(Color.parseColor("#333333"));
            orderMissionText.setTypeface(null, Typeface.BOLD);
        } else {
            // Remembers the centre at switch-off. refreshMap then removes the reward fences from
            // the map.
            lastMapCenter = mapCenter;
            refreshMap();
            orderMissionIcon.setImageResource(R.drawable.icon_prize_normal);
            orderMissionText.setTextColor(Color.parseColor("#86888f"));
            orderMissionText.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Turning heat on first switches order-mission mode off, then draws the cached cells or, if
     * none have arrived yet, starts a load. Turning it off cancels loads, hides the period
     * selector and legend, and clears the map.
     */
    public void setHotEnabled(boolean isShow) {
        hotEnabled = isShow;
        if (isShow) {
            setOrderMissionEnabled(false);
            // heatGrids can be non-null but empty; drawHeatData then draws nothing and no new load
            // starts.
            if (heatGrids != null) {
                drawHeatData();
            } else {
                loadHeatData();
            }
            hotIcon.setImageResource(R.drawable.icon_hot_pressed);
            hotText.setTextColor(Color.parseColor("#333333"));
            hotText.setTypeface(null, Typeface.BOLD);
            timeLayout.setVisibility(View.VISIBLE);
            legendLayout.setVisibility(View.VISIBLE);
        } else {
            cancelHeatSubscriptions();
            hotIcon.setImageResource(R.drawable.icon_hot_normal);
            hotText.setTextColor(Color.parseColor("#86888f"));
            hotText.setTypeface(null, Typeface.NORMAL);
            hideHotLegend();
            refreshMap();
        }
    }

    /**
     * Hides both the period selector and the legend. Used when heat is off and when the order
     * panel is shown.
     */
    private void hideHotLegend() {
        timeLayout.setVisibility(View.GONE);
        legendLayout.setVisibility(View.GONE);
    }

    /**
     * 汽车按钮
     *
     * @param isShow
     */
    public void setCarEnabled(boolean isShow) {
        // Turning cars on requests cars with adCode, then removes the location marker, which
        // shares the car icon. Car markers appear only when results reach setNearbyCars.
        if (isShow) {
            requestHeatByCity(adCode);//热力附近司机
            // Checks the title because the field may still point at a marker that has been removed
            // from the map.
            if (currentLocationMarker != null && currentLocationMarker.getTitle().equals("当前位置")) {
                currentLocationMarker.remove();
            }
            carIconView.setImageResource(R.drawable.icon_car_pressed);
            carText.setTextColor(Color.parseColor("#333333"));
            carText.setTypeface(null, Typeface.BOLD);
        } else {
            carIconView.setImageResource(R.drawable.icon_car_normal);
            carText.setTextColor(Color.parseColor("#86888f"));
            carText.setTypeface(null, Typeface.NORMAL);
            // Re-adds the location marker at the current position only if one was ever created.
            // Car markers are then removed.
            if (currentLocationMarker != null) {
                addCurrentLocationMarker(currentLatLng);
            }
            clearCarMarkers();
        }
        carEnabled = isShow;
    }

    /**
     * 路况信息
     *
     * @param isShow
     */
    public void setRoadEnabled(boolean isShow) {
        // Only toggles AMap's traffic layer; no data is loaded for it here.
        aMap.setTrafficEnabled(isShow);
        if (isShow) {
            roadIcon.setImageResource(R.drawable.icon_roadcondition_pressed);
            roadText.setTextColor(Color.parseColor("#333333"));
            roadText.setTypeface(null, Typeface.BOLD);
        } else {
            roadIcon.setImageResource(R.drawable.icon_roadcondition_normal);
            roadText.setTextColor(Color.parseColor("#86888f"));
            roadText.setTypeface(null, Typeface.NORMAL);
        }
        roadEnabled = isShow;
    }

    /**
     * 切换定位图标
     */
    private void updateGpsIcon(int intensity) {
        // Only levels 1 to 3 change the icon; any other value leaves it as it is.
        switch (intensity) {
            case 1:
                gpsIcon.setImageResource(R.drawable.icon_gpsweak);
                break;
            case 2:
                gpsIcon.setImageResource(R.drawable.icon_gpsmedium);
                break;
            case 3:
                gpsIcon.setImageResource(R.drawable.icon_gpsstrong);
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Needs both the device position and a destination. targetLatLng is updated before the async
     * query, so only the latest destination's result passes the check in onDriveRouteSearched.
     */
    private void requestRoute(LatLng endLatLng) {
        if (currentLatLng != null && endLatLng != null) {
            targetLatLng = endLatLng;
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude),
                    new LatLonPoint(endLatLng.latitude, endLatLng.longitude));
            // Drive query from device to destination, with mode 5 and no waypoints or avoid areas.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                    fromAndTo, 5, null, null, "");
            routeSearch.calculateDriveRouteAsyn(query);
        }
    }

    /**
     * Centres on the last device coordinates at zoom 13 once the map is ready. The marker is added
     * here only if none exists yet.
     */
    @Override
    public void onMapLoaded() {
        if (aMap != null) {
            LatLng latlng = new LatLng(latitude, longitude);
            //当前位置设为中心点
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
            if (currentLocationMarker == null) {
                addCurrentLocationMarker(currentLatLng);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        stopped = false;
    }

    /**
     * Only records the state for isStopped; the map is paused in onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    /**
     * Cancels loads, releases the loader and stops location events, so no data reaches the
     * fragment after teardown. It also frees the car icon and map resources, and cancels pending
     * handler messages and panel animations.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelHeatSubscriptions();
        if (heatDataLoader != null) {
            heatDataLoader.release();
        }
        // carIcon was created in initCarIcon during onCreateView and is not usable after this.
        carIcon.recycle();
        EventBus.getDefault().unregister(OldHeatMapFragment.this);
        mapView.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        for (Animator item : panelAnimators) {
            if (item != null) {
                item.cancel();
            }
        }
    }

    /**
     * Dispatches taps by view id. The hot and order-mission toggles refresh the bottom panels
     * afterwards; car and road toggles do not touch the panels.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == cn.belvivo.smart_home.R.id.layout_common_back) {
            getActivity().finish();
        } else if (viewId == cn.belvivo.smart_home.R.id.ll_heatmap_hot) {
            HashMap<String, String> map = new HashMap<>();
            // param1 records the new state: "1" when turning on and "0" when turning off, derived
            // from the state before the toggle.
            map.put("param1", hotEnabled ? "0" : "1");
            Tracker.onClick("CA180074", null, map);
            setHotEnabled(!hotEnabled);
            refreshPanels();
        } else if (viewId == cn.belvivo.smart_home.R.id.ll_order_mission_btn) {
            Tracker.onClick("CA180150");
            setOrderMissionEnabled(!orderMissionEnabled);
            refreshPanels();
        } else if (viewId == cn.belvivo.smart_home.R.id.ll_heatmap_car) {
            HashMap<String, String> map = new HashMap<>();
            map.put("param1", carEnabled ? "0" : "1");
            Tracker.onClick("CA180075", null, map);
            setCarEnabled(!carEnabled);
        } else if (viewId == cn.belvivo.smart_home.R.id.ll_heatmap_road) {
            HashMap<String, String> map = new HashMap<>();
            map.put("param1", roadEnabled ? "0" : "1");
            Tracker.onClick("CA180076", null, map);
            setRoadEnabled(!roadEnabled);
        } else if (viewId == cn.belvivo.smart_home.R.id.ll_heatmap_time) {
            showTimeDialog();
        } else if (viewId == cn.belvivo.smart_home.R.id.img_heatmap_location
                || viewId == cn.belvivo.smart_home.R.id.img_heatmap_location2) {
            Tracker.onClick("CA180077");
            // Pans to the device coordinates first, and zooms to 13 only when the pan finishes; a
            // cancelled pan does not zoom.
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)), new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    aMap.animateCamera(CameraUpdateFactory.zoomTo(13));
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (viewId == cn.belvivo.smart_home.R.id.tv_rule) {
            H5Launcher.open(false, true, "taxi-driver-basic/rank/rule");
        }
    }

    /**
     * Shows the panel that matches the modes after a toggle. Switching order mission off shows the
     * heat panel even though heat itself stays off.
     */
    private void refreshPanels() {
        if (orderMissionEnabled) {
            showOrderPanel();
            if (!hotEnabled) {
                hideHotLegend();
            }
        } else {
            showHeatPanel();
        }
    }

    /**
     * Builds the period dialog each time, marking the current hotType's row with the highlight
     * colour and the others with the normal colour.
     */
    private void showTimeDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_heatmap_dialog_choose, null);
        final TextView time1View = ((TextView) view.findViewById(R.id.tv_heatmap_time1));
        final TextView time2View = ((TextView) view.findViewById(R.id.tv_heatmap_time2));
        time2View.setText("未来30分钟热度");
        final TextView time3View = ((TextView) view.findViewById(R.id.tv_heatmap_time3));
        // Rows 1, 2 and 3 map to hotType 1, 2 and 3.
        if (hotType == 1) {
            time1View.setTextColor(Color.parseColor("#1BB31B"));
        } else {
            time1View.setTextColor(Color.parseColor("#12131A"));
        }
        if (hotType == 2) {
            time2View.setTextColor(Color.parseColor("#1BB31B"));
        } else {
            time2View.setTextColor(Color.parseColor("#12131A"));
        }
        if (hotType == 3) {
            time3View.setTextColor(Color.parseColor("#1BB31B"));
        } else {
            time3View.setTextColor(Color.parseColor("#12131A"));
        }
        final View cancel = view.findViewById(R.id.common_btn_cancle);
        final View root = view.findViewById(R.id.ll_heatmap_all);
        final Dialog dialog = DialogUtils.showDialog(getContext(), view);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick("CA180073");
                final HashMap<String, String> map = new HashMap<>();
                final int viewId = v.getId();
                if (viewId == R.id.tv_heatmap_time1) {
                    map.put("param1", "0");
                    setHotType(1);
                } else if (viewId == R.id.tv_heatmap_time2) {
                    map.put("param1", "1");
                    setHotType(2);
                } else if (viewId == R.id.tv_heatmap_time3) {
                    map.put("param1", "2");
                    setHotType(3);
                } else if (viewId == R.id.common_btn_cancle) {
                    map.put("param1", "-1");
                }
                Tracker.onClick("CA180477", null, map);
                // The map is cleared before reloading so that heat from the previous type does not
                // stay on screen. Nothing is cleared on cancel.
                // A tap on the root view matches no branch. No param1 is recorded and hotType is
                // unchanged, but heat is still reloaded.
                if (viewId != R.id.common_btn_cancle) {
                    refreshMap();
                    loadHeatData();
                }
                dialog.dismiss();
            }
        };
        time1View.setOnClickListener(listener);
        time2View.setOnClickListener(listener);
        time3View.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        root.setOnClickListener(listener);
    }

    /**
     * Labels the selector and stores the period. Values other than 1 or 2 become 3. Each call also
     * saves the period, so the next screen starts with it.
     */
    private void setHotType(int hotType) {
        switch (hotType) {
            case 1:
                timeText.setText("未来10分钟热度");
                this.hotType = 1;
                break;
            case 2:
                timeText.setText("未来30分钟热度");
                this.hotType = 2;
                break;
            default:
                timeText.setText("当前热度");
                this.hotType = 3;
                break;
        }
        AppInfo.saveHeatMapHotType(this.hotType);
    }

    /**
     * 取消热力订阅
     */
    public void cancelHeatSubscriptions() {
        // Safe to call at any time: null or finished subscriptions are skipped.
        if (heatSubscription != null && !heatSubscription.isUnsubscribed()) {
            heatSubscription.unsubscribe();
        }
        if (cityHeatSubscription != null && !cityHeatSubscription.isUnsubscribed()) {
            cityHeatSubscription.unsubscribe();
        }
    }

    /**
     * Draws only a non-empty cache. Drawing errors are caught and shown as a toast, leaving
     * whatever was already on the map.
     */
    private void drawHeatData() {
        try {
            if (heatGrids != null && heatGrids.size() > 0) {
                drawHeatGrids(heatGrids);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("数据获取失败");
        }
    }


    /**
     * 反地址编码
     */
    protected void reverseGeocode(double lat, double lng) {
        // The result arrives in onRegeocodeSearched, which this fragment implements.
        RegeocodeSearcher.search(this.getContext(), new RegeoQuery(lat, lng), this);
    }

    /**
     * 添加当前位置Marker
     */
    private void addCurrentLocationMarker(LatLng currentLatLag) {
        // Stores the new marker in currentLocationMarker. Any exception while adding is ignored,
        // leaving the field as it was.
        try {
            MarkerOptions markerOptions = new MarkerOptions().position(currentLatLag).icon(carIcon).title("当前位置").anchor(0.5f, 0.5f);
            currentLocationMarker = aMap.addMarker(markerOptions);
        } catch (Exception e) {
            /*Do Nothing*/
        }
    }

    /**
     * Adds one marker per cached car, rotated by its direction, and records each in carMarkers. It
     * neither clears old markers nor checks carEnabled; callers handle both.
     */
    protected void addNearbyCarMarkers() {
        if (nearbyCars != null) {
            Marker mMaker;
            for (int i = 0; i < nearbyCars.size(); i++) {
                NearbyCarDTO.ListBean listBean = nearbyCars.get(i);
                LatLng latLng = new LatLng(listBean.getLatitude(), listBean.getLongitude());
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(carIcon).anchor(0.5f, 0.5f);
                mMaker = aMap.addMarker(markerOptions);
                mMaker.setRotateAngle((float) listBean.getDirection());
                carMarkers.add(mMaker);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }


    /**
     * Reacts only when the target really changed, so an ending camera move that lands on the same
     * centre causes no new geocode, route or mission request.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (mapCenter == null || cameraPosition.target.latitude != mapCenter.latitude
                || cameraPosition.target.longitude != mapCenter.longitude) {
            mapCenter = cameraPosition.target;
            reverseGeocode(mapCenter.latitude, mapCenter.longitude);
            // Routes from the device to the new map centre; the result feeds the navi panels.
            requestRoute(mapCenter);
            heatNaviManager.setMapCenter(mapCenter, latitude, longitude);
            // In mission mode, old fences are wiped before missions for the new centre are
            // requested.
            if (orderMissionEnabled) {
                refreshMap();
                requestOrderMission();
            }
        }
    }

    /**
     * 绘制热力图示
     */
    public void setHeatGrids(List<GeoRealData.GridDTOListBean> points) {
        // Caches the cells regardless of mode; they are drawn only while heat mode is on. Drawing
        // adds to the map without clearing it first.
        try {
            heatGrids = points;
            if (hotEnabled) {
                drawHeatData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("数据获取失败");
        }
    }


    /**
     * Cached even when mission mode is off, so setOrderMissionEnabled can reuse it later.
     */
    public void setOrderMissionData(HeatMapOrderMissionDTO data) {
        orderMissionData = data;
        if (orderMissionEnabled) {
            showOrderMission(orderMissionData);
        }
    }

    /**
     * A null result shows the panel's empty state and draws nothing. Otherwise the reward list
     * fills the panel and the fences are drawn on aMap.
     */
    private void showOrderMission(HeatMapOrderMissionDTO orderMissionData) {
        if (orderMissionData == null) {
            orderMissionController.showEmpty();
        } else {
            orderMissionController.setRewardList(orderMissionData.getRewardList());
            HeatMapRewardOverlay.drawRewardFence(getContext(), aMap, orderMissionData.getRewardFence());
        }
    }

    /**
     * 显示附近的司机
     */
    public void setNearbyCars(List<NearbyCarDTO.ListBean> list) {
        // Results are used only while car mode is on; otherwise existing car markers are removed.
        // An empty list clears the markers but keeps the previous nearbyCars.
        if (carEnabled) {
            if (ListUtil.isEmpty(list)) {
                clearCarMarkers();
            } else {
                // The first non-empty list is kept by reference; later lists are copied into it
                // after the old markers are removed.
                if (nearbyCars != null) {
                    clearCarMarkers();
                    nearbyCars.clear();
                    nearbyCars.addAll(list);
                } else {
                    nearbyCars = list;
                }
                addNearbyCarMarkers();
            }
        } else {
            clearCarMarkers();
        }
    }

    /**
     * 清除marker
     */
    public void clearCarMarkers() {
        // Removes each tracked marker from the map, then empties the list.
        if (carMarkers != null && carMarkers.size() > 0) {
            for (int i = 0; i < carMarkers.size(); i++) {
                Marker marker = carMarkers.get(i);
                marker.remove();
            }
            carMarkers.clear();
        }
    }

    /**
     * Wipes every overlay, including heat cells, heat layer, reward fences and all markers. It
     * then restores either the car markers from the cache or the location marker; heat and fences
     * must be redrawn by the caller.
     */
    public void refreshMap() {
        aMap.clear();
        if (carEnabled) {
            addNearbyCarMarkers();
        } else {
            addCurrentLocationMarker(currentLatLng);
        }
    }

    /**
     * 初始化定位数据
     */
    public void initLocation() {
        // Seeds position, address and city code from the cached location, so the map can centre
        // before any new fix arrives. With no cached location, all of them keep their previous
        // values.
        LocationInfo locationInfo = AppInfo.getLocationInfo();
        if (locationInfo != null) {
            latitude = locationInfo.getLat();
            longitude = locationInfo.getLng();
            currentAddress = locationInfo.getAddress();
            cityCode = AppInfo.getCityCode();
            currentLatLng = new LatLng(latitude, longitude);
        }
    }

    /**
     * 定位结果事件
     *
     * @param location 定位结果
     */
    @Subscribe
    public void getCurrentLocation(EventBusTravelLocation location) {
        // Only error code 0 (success) updates the stored position, address and city code. Failed
        // fixes change nothing.
        AMapLocation aMapLocation = location.getaMapLocation();
        if (aMapLocation.getErrorCode() == 0) {
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            currentAddress = aMapLocation.getAddress();
            cityCode = LocationInfo.processCityInfoCode(aMapLocation);
            // 每次定位切换GPS icon
            updateGpsSignal(aMapLocation);
            // A fix with accuracy over 100 shows the weak icon, whatever its satellite count.
            if (aMapLocation.getAccuracy() > 100) {
                updateGpsIcon(1);
            }
            currentLatLng = new LatLng(latitude, longitude);
            // Moves the existing marker instead of adding a new one, so repeated fixes do not
            // stack markers.
            if (currentLocationMarker != null) {
                currentLocationMarker.setPosition(currentLatLng);
            }
        }
    }

    @Override
    public boolean onRegeocodeSearched(CaocaoAddressInfo caocaoAddressInfo, RegeoQuery regeoQuery, int resultCode) {
        // On success, stores the area code, requests cars for it and takes the new address. The
        // address display is refreshed in every case, so a failed lookup leaves the old address
        // shown.
        if (resultCode == 1000) {
            adCode = caocaoAddressInfo.getAdCode();
            requestHeatByCity(adCode);
            currentAddress = caocaoAddressInfo.getAddress();
        }
        refreshCityInfo();
        return false;
    }

    @Override
    public int getPageId() {
        return 14;
    }

    /**
     * Shown once per label. If order-mission mode is off, dismissing the guide simulates a tap on
     * the button, which turns the mode on through onClick, including its tracking.
     */
    private void showOrderMissionGuide() {
        // The highlight wraps the order-mission button with a 4 dp corner radius and a -4 dp
        // padding; taps outside the guide do not dismiss it.
        if (orderMissionBtnLayout != null) {
            int padding = SizeUtil.dpToPx(-4);
            int round = SizeUtil.dpToPx(4);
            DriverGuide.with(this)
                    .setLabel("orderMissionBtn")
                    .setShowCount(1)
                    .setAlwaysShow(false)
                    .addGuidePage(GuidePage.newInstance()
                            .addHighLight(orderMissionBtnLayout, HighLight.Shape.ROUND_RECTANGLE, round, padding, null).setCancelableAnywhere(false)
                            .setLayoutRes(R.layout.heat_map_order_mission_guide_layout, R.id.guide_btn))
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            if (!orderMissionEnabled) {
                                orderMissionBtnLayout.performClick();
                            }
                        }
                    }).show();
        }
    }

    /**
     * The stored draw type picks the rendering: 1 draws a weighted heat layer, any other value
     * draws H3 hexagon polygons.
     */
    private void drawHeatGrids(List<GeoRealData.GridDTOListBean> positions) {
        if (AppInfo.getHeatMapDrawType() == 1) {
            drawHeatLayer(positions);
        } else {
            drawHeatPolygons(positions);
        }
    }

    /**
     * One polygon per cell whose H3 boundary can be computed. Cells with no boundary are skipped.
     */
    private void drawHeatPolygons(List<GeoRealData.GridDTOListBean> positions) {
        if (!ListUtil.isEmpty(positions)) {
            for (GeoRealData.GridDTOListBean bean : positions) {
                // A hexagon id that cannot be parsed becomes 0L before the boundary lookup.
                List<com.uber.h3core.util.GeoCoord> l = H3Util.toBoundary(ParseUtil.toLong(bean.getHexagon(), 0L));
                List<LatLng> latLngList = new ArrayList<>();
                PolygonOptions options = new PolygonOptions();
                if (l != null) {
                    for (int y = 0; y < l.size(); y++) {
                        LatLng latlng = new LatLng(l.get(y).lat, l.get(y).lng);
                        latLngList.add(latlng);
                    }
                    // The count picks one of three fill colours: 5 or less uses the first, 6 to 10
                    // the second, 11 or more the third. For example, a count of 8 gets the second.
                    // All use a thin white outline.
                    int count = bean.getCount();
                    String colorStr = "#8AFFB19B";
                    if (count <= 5) {
                        colorStr = "#8AFFB19B";
                    } else if (count > 5 && count < 11) {
                        colorStr = "#B3FF8362";
                    } else if (count >= 11) {
                        colorStr = "#C7FB4819";
                    }
                    options.addAll(latLngList);
                    options.strokeWidth(SizeUtil.dpToPx(0.5f, getContext())).strokeColor(Color.parseColor("#5AFFFFFF"))
                            .fillColor(Color.parseColor(colorStr));
                    aMap.addPolygon(options);
                }
            }
        }
    }

    /**
     * Builds a single heat layer in which each cell contributes one weighted point, coloured by a
     * three-stop gradient.
     */
    private void drawHeatLayer(List<GeoRealData.GridDTOListBean> positions) {
        if (!ListUtil.isEmpty(positions)) {
            HeatMapLayerOptions options = new HeatMapLayerOptions();
            options.opacity(0.6f);
            options.type(2);
            options.zIndex(1f);
            List<WeightedLatLng> weightedDatas = new ArrayList<>();
            int[] colors = {
                    Color.parseColor("#FFB19B"), Color.parseColor("#FF8362"), Color.parseColor("#FB4819")
            };
            // The stops are i / 3, giving 0, 0.333 and 0.667. The same values are reused as point
            // weights.
            float[] startPoints = new float[colors.length];
            for (int i = 0; i < startPoints.length; i++) {
                startPoints[i] = (1.0f * i) / startPoints.length;
            }
            Gradient gradient = new Gradient(colors, startPoints);
            options.gradient(gradient);
            for (GeoRealData.GridDTOListBean bean : positions) {
                List<com.uber.h3core.util.GeoCoord> l = H3Util.toBoundary(ParseUtil.toLong(bean.getHexagon(), 0L));
                if (l != null) {
                    float weight = 0.0f;
                    int count = bean.getCount();
                    // Uses the same count buckets as the polygons: 5 or less weighs 0, 6 to 10
                    // weighs 0.333 and 11 or more weighs 0.667. A count of 3 therefore adds a
                    // point of weight 0.
                    if (count <= 5) {
                        weight = startPoints[0];
                    } else if (count > 5 && count < 11) {
                        weight = startPoints[1];
                    } else if (count >= 11) {
                        weight = startPoints[2];
                    }
                    // The point is the cell's first boundary vertex, not its centre.
                    LatLng latLng = new LatLng(l.get(0).lat, l.get(0).lng);
                    WeightedLatLng latlng = new WeightedLatLng(latLng, weight);
                    weightedDatas.add(latlng);
                }
            }
            options.weightedData(weightedDatas);
            aMap.addHeatMapLayer(options);
        }
    }

    public boolean isStopped() {
        return stopped;
    }
}
