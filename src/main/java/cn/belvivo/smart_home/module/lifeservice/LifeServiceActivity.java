/*
 * Shows a map of nearby "厕所" and "加油" places around wherever the user stops the camera, with a car
 * marker at the last known location. Once the map loads, the camera moves to the stored last
 * location. Each later camera stop is debounced by 300 ms and reverse geocoded, and the geocoded
 * point starts a search round. The round takes the two types one after another from a stack: each
 * result callback adds markers, then searches the next type. Tapping a marker swaps its icon,
 * opens a window with a navigation button and sets suppressSearch, which drops results until the
 * map is touched again or re-centred.
 */
package cn.belvivo.smart_home.module.lifeservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.map.api.DTO.LatLng2;
import cn.belvivo.map.api.DTO.NaviLatLng;
import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.map.api.DTO.PoiNode;
import cn.belvivo.map.geocode.GeocodeHelper;
import cn.belvivo.map.listener.RegeocodeListener;
import cn.belvivo.map.poi.PoiSearchUtil;
import cn.belvivo.map.poi.listener.PoiSearchListener;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.eventbusDTO.EventBusTravelLocation;
import cn.belvivo.smart_common.utils.NaviHelper;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.R;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is itself the map's touch, marker, info window, camera, POI search and geocode
 * listener, so all these callbacks share the fields below.
 */
@Route(path = "/appCenter/lifeService")
public class LifeServiceActivity extends BaseActivity implements AMap.OnMapTouchListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, View.OnClickListener, PoiSearchListener, AMap.OnCameraChangeListener, RegeocodeListener {

    protected MapView mapView;
    ImageView locationButton;
    ImageView backButton;
    /**
     * Centre pin image: visible while no info window is open, and hidden while a marker's window
     * is shown.
     */
    ImageView tudingImage;
    protected AMap aMap;

    private Marker locationMarker;
    /**
     * User position. It stays null until the stored last location or a location event sets it, and
     * while it is null no search or navigation starts.
     */
    private LatLng currentLatLng;

    /**
     * POI marker whose window was last opened; its icon is put back when another marker is tapped
     * or the map is touched.
     */
    private Marker selectedMarker;

    // 用于处理地图移动完成，需要反编码走向的解析
    private boolean ignoreCameraChange;

    /**
     * Types still to search in the current round. startSearch pushes "加油" then "厕所", so "厕所" is
     * popped and searched first.
     */
    private Stack<String> searchTypes;
    /**
     * POI markers of the current round, all removed by startSearch before a new round; the car
     * marker is not kept here.
     */
    private List<Marker> markers;
    private BitmapDescriptor oilIcon;
    private BitmapDescriptor repairIcon;
    private BitmapDescriptor oilPressedIcon;
    private BitmapDescriptor repairBigIcon;
    private BitmapDescriptor carIcon;
    /**
     * Type being searched, read by addMarkers when results arrive to pick the icon and tag each
     * marker.
     */
    private String currentType;
    /**
     * Centre of the current round, reused for the second type's search.
     */
    private double searchLat;
    private double searchLng;
    /**
     * Set by a marker tap so that POI results are dropped and no further type is searched; cleared
     * on touch release and by the location button.
     */
    private boolean suppressSearch;

    /**
     * 初始化各个图标
     */
    private void initIcons() {
        carIcon = BitmapDescriptorFactory.fromResource(R.mipmap.map_img_car_one);
        oilIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_oil_normal);
        oilPressedIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_oil_pressed);
        repairIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_repair);
        repairBigIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_repair_big);
    }

    /**
     * Runs after the map has loaded: it animates to the stored last location and places or moves
     * the car marker. If no location is stored, nothing happens.
     */
    private Handler locationHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (AppPreferences.getLastLocation() != null) {
                currentLatLng = new LatLng(AppPreferences.getLastLocation().getLat(), AppPreferences.getLastLocation().getLng());
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(currentLatLng), new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        // Clearing the flag lets later camera stops start a search.
                        ignoreCameraChange = false;  // 已经到位
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                updateLocationMarker(currentLatLng);
            }

            return false;
        }
    });
    /**
     * Takes the delayed camera target queued by onCameraChangeFinish and reverse geocodes it. Each
     * new camera stop removes pending messages, so only the last target of a burst is handled.
     */
    private Handler cameraHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                LatLng center = (LatLng) msg.obj;
                reverseGeocode(center.latitude, center.longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the first camera stop that onCameraChangeFinish sees skip reverse geocoding.
        ignoreCameraChange = true;
        searchTypes = new Stack<>();
        markers = new ArrayList<>();

        setContentView(R.layout.home_act_lifeservice);

        locationButton = (ImageView) this.findViewById(R.id.home_iv_mylocation);
        backButton = (ImageView) this.findViewById(R.id.home_iv_back);
        tudingImage= (ImageView)this.findViewById(R.id.img_tuding);

        // Must run before bindMapListeners and the listener setup below, which all use the aMap it
        // assigns.
        initMapView(savedInstanceState);
        initIcons();
        bindMapListeners();
        // Delivers EventBusTravelLocation events to onLocationChange; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);

        // The first camera move and the car marker go through locationHandler only after the map
        // has loaded.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                locationHandler.sendEmptyMessage(0);
            }
        });
        aMap.setOnCameraChangeListener(this);
        locationButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        UXTrack.trackEventSimple("CA180042",null);
    }

    /**
     * MapView初始化
     *
     * @param savedInstanceState
     */
    private void initMapView(Bundle savedInstanceState) {
        mapView = (MapView) findViewOf(R.id.map);
        // Fails at once if the layout lacks the map view, since every later step uses aMap.
        if (mapView == null) {
            throw new RuntimeException(String.valueOf(LifeServiceActivity.class) + "的Layout文件中没有找到id为R.id.map的MapView");
        } else {
            // MapView needs its lifecycle forwarded, starting here with onCreate; the matching
            // onResume, onPause, onSaveInstanceState and onDestroy calls are further down.
            mapView.onCreate(savedInstanceState);
            aMap = mapView.getMap();
        }

        setupMapUi();
    }

    /**
     * 导航
     */
    private void startNavigation(Marker marker) {
        // Without a known position the user only gets a toast. The start point itself is read from
        // the stored last location, not from currentLatLng.
        if (currentLatLng == null) {
            ToastUtil2.showMessage2("正在定位当前位置，请稍后再试");
            return;
        }

        LatLng latLng = marker.getPosition();
        NaviLatLng startLatLng = new NaviLatLng(AppPreferences.getLastLocation().getLat(), AppPreferences.getLastLocation().getLng());
        NaviLatLng endLatLng = new NaviLatLng(latLng.latitude, latLng.longitude);
        new NaviHelper(this).startNavi(this, startLatLng, endLatLng);
    }

    /**
     * 填充marker弹框
     *
     * @param marker
     * @param infoWindow
     */
    private void fillInfoWindow(Marker marker, View infoWindow) {
        // The title carries the MarkerDTO JSON written in addMarkers, and an empty title leaves
        // the window unfilled. If a title does not parse, the catch below logs it and the window
        // stays unfilled.
        String extraInfo = marker.getTitle();
        if (TextUtils.isEmpty(extraInfo)) {
            return;
        }

        try {
            MarkerDTO markerDTO = JSON.parseObject(extraInfo, MarkerDTO.class);
            if (markerDTO == null || markerDTO.type == null) {
                return;
            }

            TextView tvTitle = infoWindow.findViewById(R.id.tv_title);
            TextView tvAddress = infoWindow.findViewById(R.id.tv_address);
            LinearLayout bg = infoWindow.findViewById(R.id.bg);
            LinearLayout btnNav = infoWindow.findViewById(R.id.btn_nav);
            // The background follows the stored type: one for "厕所", one for "加油", and one shared
            // by any other type.
            if (markerDTO.type.contains("厕所")) {
                bg.setBackgroundResource(R.drawable.z01_strip_icon_wc);
            } else if (markerDTO.type.contains("加油")) {
                bg.setBackgroundResource(R.drawable.bg_oil);
            } else {
                bg.setBackgroundResource(R.drawable.bg_electricity);
            }
            tvTitle.setText(markerDTO.title);
            tvAddress.setText(markerDTO.address);
            // The marker is stored in the button's tag, so the click handler navigates to the
            // marker this window was filled for.
            btnNav.setTag(marker);
            btnNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Marker marker = (Marker) v.getTag();
                    startNavigation(marker);
                }
            });
        } catch (Exception e) {
            LogFacade.error(e);
        }
    }

    private void bindMapListeners() {
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapTouchListener(this);
    }

    private void setupMapUi() {
        // 是否显示比例尺控件
        aMap.getUiSettings().setScaleControlsEnabled(false);
        // 是否显示缩放控件
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 是否允许旋转手势
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // 是否允许倾斜手势
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        // 放缩地图到普通级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//隐藏默认的定位按钮
    }

    /**
     * 更新定位位置
     */
    private void updateLocationMarker(LatLng latLng) {
        // Creates the car marker once, centred on the point by the 0.5 anchors, and after that
        // only moves it. onLocationChange updates the position only once this marker exists.
        if (locationMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(carIcon)
                    .title("当前位置")
                    .anchor(0.5f, 0.5f);
            locationMarker = aMap.addMarker(markerOptions);
        } else {
            locationMarker.setPosition(latLng);
        }
    }

    /**
     * Handles the results for one type. While a marker is open (suppressSearch), the results are
     * dropped and the round ends without searching the remaining type.
     */
    private void addMarkers(List<PoiNode> poiItems) {
        if (suppressSearch) {
            return;
        }

        for (int i = 0; i < poiItems.size(); i++) {
            PoiNode poiItem = poiItems.get(i);
            // Null nodes and nodes with no title get no marker.
            if (poiItem == null || TextUtils.isEmpty(poiItem.getTitle())) {
                continue;
            }

            MarkerOptions markerOption = null;
            // Only "厕所" and "加油" get an icon; any other type yields no marker. The bottom-centre
            // anchor puts the icon's tip on the point, and fuel markers draw above others with
            // zIndex 3.
            if (currentType.contains("厕所")) {
                markerOption = new MarkerOptions().position(new LatLng(poiItem.getLatitude(), poiItem.getLongitude())).icon(repairIcon).anchor(0.5f, 1.0f);
            } else if (currentType.contains("加油")) {
                markerOption = new MarkerOptions().position(new LatLng(poiItem.getLatitude(), poiItem.getLongitude())).icon(oilIcon).anchor(0.5f, 1.0f).zIndex(3.0f);
            }

            if (markerOption == null) {
                continue;
            }

            MarkerDTO markerDTO = new MarkerDTO();
            markerDTO.type = currentType;
            markerDTO.title = poiItem.getTitle();
            markerDTO.address = poiItem.getCityCode();
            // The DTO is stored as JSON in the marker title, which fillInfoWindow and markerType
            // parse back.
            markerOption.title(JSON.toJSONString(markerDTO));

            Marker marker = aMap.addMarker(markerOption);
            markers.add(marker);
        }

        // Moves on to the next type; when the stack is empty, the round ends here.
        searchNextType();
    }

    /**
     * Starts a round at the given point: removes the old POI markers and refills the type stack.
     */
    private void startSearch(double lat, double lng) {
        this.searchLat = lat;
        this.searchLng = lng;

        for (Marker marker : markers) {
            if (marker != null) {
                marker.remove();
            }
        }
        markers.clear();

        searchTypes.clear();
        searchTypes.push("加油");
        searchTypes.push("厕所");
        searchNextType();
    }

    /**
     * The type is popped before the checks below. With no position yet, or with a marker open,
     * that type is used up without a search, and the chain stops until the next startSearch.
     */
    private void searchNextType() {
        if (searchTypes.isEmpty())
            return;
        currentType = searchTypes.pop();

        if (currentLatLng == null) {
            return;
        }
        if (suppressSearch) {
            return;
        }

        LatLng2 latLng2 = new LatLng2(searchLat, searchLng);
        // Results come back to onPoiResult on this activity.
        PoiSearchUtil.searchPoiNearby(currentType, "汽车服务|公共设施|道路附属设施", null, 30, 0, true, false, latLng2, this);
    }

    /**
     * 逆地理编码，获取坐标信息
     *
     * @param latitude
     * @param longitude
     */
    protected void reverseGeocode(double latitude, double longitude) {
        GeocodeHelper.reverseGeocodeAt(this, new LatLng2(latitude, longitude), this);
    }

    @Override
    public boolean onRegeocode(PoiInfo result, LatLng2 latLonPoint, int rCode) {
        // A code of 1000 marks success here. Only then does a round start, at the geocoded point
        // rather than at the raw camera target.
        if (rCode == 1000) {
            startSearch(result.getLatitude(), result.getLongitude());
        }

        // Whatever the code, the position and car marker are refreshed from the stored last
        // location.
        if (AppPreferences.getLastLocation() != null) {
            currentLatLng = new LatLng(AppPreferences.getLastLocation().getLat(), AppPreferences.getLastLocation().getLng());
            updateLocationMarker(currentLatLng);
        }

        return false;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(
                R.layout.layout_life_service_window, null);
        fillInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(
                R.layout.layout_life_service_window, null);
        fillInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public void onCameraChange(CameraPosition position) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // Debounces camera stops. Each stop cancels the pending geocode and queues a new one 300
        // ms later, so two stops 200 ms apart geocode only the second target. When
        // ignoreCameraChange is set, one stop is skipped and the flag resets.
        cameraHandler.removeCallbacksAndMessages(null);
        if (ignoreCameraChange) {
            ignoreCameraChange = false;
            return;
        }
        Message message = cameraHandler.obtainMessage();
        message.obj = position.target;
        cameraHandler.sendMessageDelayed(message, 300);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onPoiResult(List<PoiNode> pois, int rCode) {
        // Any other code only shows a toast, and the remaining type of the round is not searched.
        if (rCode == 1000) {
            // An empty result arrives as null; the chain still goes on to the next type.
            addMarkers(pois != null ? pois : new ArrayList<PoiNode>());
        } else {
            ToastUtil2.showMessage2("搜索兴趣点失败，请重试");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home_iv_back) {
            finish();
        } else if (id == R.id.home_iv_mylocation) {
            if (currentLatLng != null) {
                // Re-centring clears suppressSearch, so the camera stop it causes can start a new
                // round.
                suppressSearch = false;
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(currentLatLng));
            }
            if (selectedMarker != null) {
                selectedMarker.hideInfoWindow();
                tudingImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending handler messages are removed so that none reaches the map after it is destroyed.
        locationHandler.removeCallbacksAndMessages(null);
        cameraHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Subscribe
    public void onLocationChange(EventBusTravelLocation location) {
        AMapLocation mapLocation = location.getaMapLocation();
        // A non-zero error code marks a failed location result, which is ignored.
        if (mapLocation.getErrorCode() != 0) {
            return;
        }
        // The position is taken only once the car marker exists, that is after the map has loaded
        // with a stored location. The stored location itself is not updated here.
        if (locationMarker != null) {
            currentLatLng = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
            locationMarker.setPosition(currentLatLng);
        }
    }

    /**
     * Reads the type from the marker's JSON title. A null DTO, a missing type or a parse error all
     * give an empty string, which matches neither type.
     */
    private String markerType(Marker marker) {
        try {
            MarkerDTO markerDTO = JSON.parseObject(marker.getTitle(), MarkerDTO.class);
            return markerDTO != null && markerDTO.type != null ? markerDTO.type : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Taps on the car marker are consumed and change nothing.
        if (locationMarker != null) {
            if (marker.getId().equals(locationMarker.getId())) {
                return true;
            }
        }

        // Blocks result handling until the next touch release or location button tap.
        suppressSearch = true;


        // Restores the previous selection: window closed, pin image back, normal icon.
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
            tudingImage.setVisibility(View.VISIBLE);
            // Checks only the type stored in the JSON title, not the place text.
            if (markerType(selectedMarker).contains("加油")) {
                selectedMarker.setIcon(oilIcon);
            } else if (markerType(selectedMarker).contains("厕所")) {
                selectedMarker.setIcon(repairIcon);
            }
        }

        selectedMarker = marker;
        // The new selection gets the pressed or big icon for its type.
        if (markerType(marker).contains("加油")) {
            selectedMarker.setIcon(oilPressedIcon);
        } else if (markerType(selectedMarker).contains("厕所")) {
            selectedMarker.setIcon(repairBigIcon);
        }


        if (!marker.isInfoWindowShown()) {
            selectedMarker.showInfoWindow();
            tudingImage.setVisibility(View.GONE);
        }
        if (aMap != null) {
            // Centring on the marker moves the camera. The flag makes that stop skip reverse
            // geocoding, so a new round does not clear the markers.
            ignoreCameraChange = true;
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        }

        return false;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Lifting a finger on the map allows searches again and resets the selected marker as in
        // onMarkerClick; selectedMarker itself keeps its value.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            suppressSearch = false;
            // 隐藏气泡
            if (selectedMarker != null) {
                selectedMarker.hideInfoWindow();
                tudingImage.setVisibility(View.VISIBLE);
                if (markerType(selectedMarker).contains("加油")) {
                    selectedMarker.setIcon(oilIcon);
                } else if (markerType(selectedMarker).contains("厕所")) {
                    selectedMarker.setIcon(repairIcon);
                }
            }
        }
    }
}
