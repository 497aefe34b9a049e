/*
 * Shows one order mission's reward area on an AMap map, together with the driver's car marker and
 * an info card. onCreate fills the route fields, builds the map and seeds the position from stored
 * preferences, then asks OrderMissionMapPresenter for the mission detail; showOrderMission then
 * draws the fences and styles the card. Live fixes arrive as EventBus events and move the car
 * marker. Each finished camera move stores the map center and reverse-geocodes it into the locate
 * text, and the navigation button routes from the driver's position to that center. The Activity
 * lifecycle calls are forwarded to the MapView.
 */
package cn.belvivo.smart_home.module.heatmap.orderMissionMap;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.map.api.DTO.LatLng2;
import cn.belvivo.map.api.DTO.NaviLatLng;
import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.map.geocode.GeocodeHelper;
import cn.belvivo.map.listener.RegeocodeListener;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.eventbusDTO.EventBusTravelLocation;
import cn.belvivo.smart_common.utils.NaviHelper;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.dto.OrderMissionDetailDTO;
import cn.belvivo.smart_home.module.heatmap.FenceDrawer;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/driverhome/ordermisionmap")
public class OrderMissionMapActivity extends BaseActivity
    implements View.OnClickListener,
        AMap.OnCameraChangeListener,
        RegeocodeListener {
  /**
   * Filled from Intent extras by Router.inject in onCreate; all three are passed unchanged to the
   * detail request.
   */
  @Autowired(name = "ruleDetailId")
  String ruleDetailId;

  @Autowired(name = "activityType")
  String activityType;

  @Autowired(name = "status")
  String status;

  TextView titleText;

  FrameLayout backButton;

  private TextView locateText;
  private View navigationButton;
  private MapView mapView;
  private AMap aMap;
  /**
   * Set only when a camera move finishes; it is the navigation target and stays null until the
   * first move.
   */
  private LatLng mapCenter;
  /**
   * The driver's position comes from stored preferences and then from live fixes; both coordinates
   * stay 0 until one of these sets them.
   */
  private double latitude;
  private double longitude;
  private LatLng currentLatLng;
  /** 当前位置窗车标 */
  private BitmapDescriptor carIcon;
  /** 当前定位气泡 */
  private Marker currentMarker;

  private View locationButton;
  private View infoLayout;
  private TextView typeText;
  private TextView startTimeText;
  private TextView endTimeText;
  private TextView nameText;
  private TextView statusText;
  private View arrowView;
  /**
   * Stays null until the presenter delivers a detail; the navigation tap sends its tracking event
   * only once this is set.
   */
  private OrderMissionDetailDTO detail;

  private OrderMissionMapPresenter presenter;

  private void initMap() {
    aMap = mapView.getMap();
    if (aMap == null) {
      // Nothing can be shown without a map, so the screen closes.
      finish();
      return;
    }

    aMap.setOnCameraChangeListener(this);

    // The camera moves to whatever latitude and longitude hold when the map finishes loading, at
    // zoom 13.
    aMap.setOnMapLoadedListener(
        new AMap.OnMapLoadedListener() {
          @Override
          public void onMapLoaded() {

            LatLng latLng = new LatLng(latitude, longitude);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.0F));
            // The marker is added once, here or by a later fix in getCurrentLocation. If
            // currentLatLng is still null, the failure is caught and logged in addCurrentMarker.
            if (currentMarker == null) {
              addCurrentMarker(currentLatLng);
            }
          }
        });

    // Tilt and rotation are turned off while pan and pinch zoom stay on. Zooming keeps the screen
    // center fixed, so the center that was chosen as the navigation target does not drift during a
    // zoom.
    UiSettings uiSettings = aMap.getUiSettings();
    uiSettings.setTiltGesturesEnabled(false);
    uiSettings.setRotateGesturesEnabled(false);
    uiSettings.setScrollGesturesEnabled(true);
    uiSettings.setScaleControlsEnabled(false);
    uiSettings.setZoomControlsEnabled(false);
    uiSettings.setZoomInByScreenCenter(true);
    uiSettings.setGestureScaleByMapCenter(true);
  }

  /** 导航至任务 */
  private void navigateToMission() {
    if (mapCenter == null) return;

    // Both coordinates must be greater than zero, so with no position yet (0, 0) the tap silently
    // does nothing.
    if (longitude > 0 && latitude > 0) {
      NaviLatLng startPoint = new NaviLatLng(latitude, longitude);
      if (mapCenter != null) {

        NaviLatLng endPoint = new NaviLatLng(mapCenter.latitude, mapCenter.longitude);
        NaviHelper naviHelper = new NaviHelper(this);
        naviHelper.startNavi(this, startPoint, endPoint);
      } else {
        ToastUtil2.showMessage2("正在定位当前位置，请稍后再试！");
      }
    }
  }

  private void showLocation(String text) {
    locateText.setText(text);
  }

  /** 添加气泡 */
  private void addCurrentMarker(LatLng latLng) {
    try {
      MarkerOptions markerOption =
          new MarkerOptions()
              .position(latLng)
              .icon(carIcon)
              .title("当前位置")
              .anchor(0.5F, 0.5F);
      currentMarker = aMap.addMarker(markerOption);
    } catch (Exception e) {
      LogFacade.error(e);
    }
  }

  /** 加载车标 */
  private void loadCarIcon() {
    // Must run before any marker is added; markers are only added later, in onMapLoaded or on a
    // location event.
    carIcon = BitmapDescriptorFactory.fromResource(R.mipmap.map_img_car_one);
  }

  @Override
  public boolean onRegeocode(PoiInfo poiInfo, LatLng2 latLng2, int i) {
    // Only result code 1000 updates the text, and it shows the city code rather than an address;
    // any other code leaves the previous text.
    if (i == 1000) {
      showLocation(poiInfo.getCityCode());
    }
    return false;
  }

  @Override
  public void onCameraChange(CameraPosition cameraPosition) {}

  /**
   * Fires after each pan, zoom or animation ends, including the initial animation in onMapLoaded,
   * so the locate text follows the map center.
   */
  @Override
  public void onCameraChangeFinish(CameraPosition cameraPosition) {

    mapCenter = cameraPosition.target;
    reverseGeocode(mapCenter.latitude, mapCenter.longitude);
  }

  protected void reverseGeocode(double lat, double lng) {

    // This activity is both the context and the listener, so the result comes back through
    // onRegeocode.
    GeocodeHelper.reverseGeocodeAt(this, new LatLng2(lat, lng), this);
  }

  /**
   * Gives the card the yellow 冲单 look until a mission detail arrives and restyles it.
   */
  private void applyDefaultStyle() {
    infoLayout.setBackgroundColor(Color.parseColor("#FFF8E5"));
    typeText.setBackgroundResource(R.drawable.order_mission_item_type_drawable_yellow);
    typeText.setText("冲单");
    arrowView.setBackgroundResource(R.drawable.icon_arrow_right_yellow_normal);
  }

  /**
   * Null is ignored and the current card is kept. Type 2 is styled green as 翻倍, type 3 blue as 出勤,
   * and any other type yellow as 冲单; a non-empty angle mark replaces the text but not the color.
   * Status 1 colors the card by type: for example, type 3 with status 1 gives an #EAF3FD
   * background and #2F8DEB 进行中. Status 2 shows 即将开始 and any other status shows 已结束, both in grey.
   */
  public void showOrderMission(OrderMissionDetailDTO missionDTO) {
    if (missionDTO == null) return;

    detail = missionDTO;

    infoLayout.setVisibility(View.VISIBLE);

    // The fences come from the mission's reward fence data and are drawn on the same map as the
    // car marker.
    FenceDrawer.drawFences(this, aMap, missionDTO.getRewardFence());

    String typeName = "冲单";
    if (missionDTO.getType() == 2) {
      typeName = "翻倍";
      typeText.setBackgroundResource(R.drawable.order_mission_item_type_drawable_green);
    } else if (missionDTO.getType() == 3) {
      typeName = "出勤";
      typeText.setBackgroundResource(R.drawable.order_mission_item_type_drawable_blue);
    } else {
      typeName = "冲单";
      typeText.setBackgroundResource(R.drawable.order_mission_item_type_drawable_yellow);
    }

    if (!TextUtils.isEmpty(missionDTO.getAngleMark())) {
      typeName = missionDTO.getAngleMark();
    }

    typeText.setText(typeName);
    startTimeText.setText(missionDTO.getStartTime());
    endTimeText.setText(missionDTO.getEndTime());
    nameText.setText(missionDTO.getRewardName());

    if (missionDTO.getRewardStatus() == 1) {
      if (missionDTO.getType() == 2) {
        infoLayout.setBackgroundColor(Color.parseColor("#E8F9EC"));
        statusText.setTextColor(Color.parseColor("#1CC646"));
      } else if (missionDTO.getType() == 3) {
        infoLayout.setBackgroundColor(Color.parseColor("#EAF3FD"));
        statusText.setTextColor(Color.parseColor("#2F8DEB"));
      } else {
        infoLayout.setBackgroundColor(Color.parseColor("#FFF8E5"));
        statusText.setTextColor(Color.parseColor("#FFA724"));
      }

      statusText.setText("进行中");
    } else {
      if (missionDTO.getRewardStatus() == 2) {
        statusText.setText("即将开始");
      } else {
        statusText.setText("已结束");
      }

      infoLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));

      statusText.setTextColor(Color.parseColor("#86888F"));
    }
  }

  @Override
  public void onClick(View v) {
    if (v == backButton) {
      finish();
    } else if (navigationButton == v) {
      if (detail != null) {
        // The tracking event records the rule id, the reward name and the reward status as a
        // string.
        HashMap<String, String> params = new HashMap<>();
        params.put("param1", ruleDetailId);
        params.put("param2", detail.getRewardName());
        params.put("param3", detail.getRewardStatus() + "");
        UXTrack.trackEventWithParams("CA180154", null, params);
      }
      navigateToMission();
    } else if (locationButton == v) {
      // A two-step animation: it first pans to the driver, then zooms to 13 when the pan finishes;
      // if the pan is cancelled, the zoom is left unchanged.
      aMap.animateCamera(
          CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)),
          new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
              aMap.animateCamera(
                  CameraUpdateFactory.zoomTo(13.0F));
            }

            @Override
            public void onCancel() {
            }
          });
    }
  }

  /**
   * The order matters here. Router.inject must fill the three route fields before the presenter
   * request uses them, and mapView.onCreate must receive the saved state before initMap calls
   * getMap. EventBus is registered so getCurrentLocation receives fixes until onDestroy
   * unregisters it.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.order_mission_map_layout);

    Router.inject(this);

    titleText = findViewById(R.id.tv_common_title);
    titleText.setText("活动区域");
    backButton = findViewById(R.id.layout_common_back);
    backButton.setOnClickListener(this);

    locateText = findViewById(R.id.tv_heatmap_locate);
    navigationButton = findViewById(R.id.ll_heatmap_navigation);
    navigationButton.setOnClickListener(this);

    mapView = findViewById(R.id.map_view);
    mapView.onCreate(savedInstanceState);

    locationButton = findViewById(R.id.img_heatmap_location);
    locationButton.setOnClickListener(this);

    infoLayout = findViewById(R.id.order_mission_info_layout);
    typeText = findViewById(R.id.order_mission_type);
    startTimeText = findViewById(R.id.order_mission_item_start_time);
    endTimeText = findViewById(R.id.order_mission_item_end_time);
    nameText = findViewById(R.id.order_mission_item_name);
    statusText = findViewById(R.id.order_mission_item_status);
    arrowView = findViewById(R.id.order_mission_item_arrow);

    arrowView.setVisibility(View.GONE);

    initMap();
    loadCarIcon();
    loadLastLocation();
    EventBus.getDefault().register(this);

    applyDefaultStyle();

    presenter = new OrderMissionMapPresenter(this);

    presenter.loadOrderMissionDetail(activityType, ruleDetailId, status);
  }

  /**
   * Receives live fixes. A fix with a nonzero error code is dropped and the previous position is
   * kept; otherwise the existing marker is moved, so repeated fixes never add a second marker.
   */
  @Subscribe
  public void getCurrentLocation(EventBusTravelLocation mapLocation) {
    AMapLocation aMapLocation = mapLocation.getaMapLocation();
    if (aMapLocation.getErrorCode() != 0) {
      return;
    }
    latitude = aMapLocation.getLatitude();
    longitude = aMapLocation.getLongitude();

    LocationInfo.processCityInfoCode(aMapLocation);

    currentLatLng = new LatLng(latitude, longitude);
    if (currentMarker != null) {
      currentMarker.setPosition(currentLatLng);
    } else {
      addCurrentMarker(currentLatLng);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The map's lifecycle calls here and below mirror the activity's own, as AMap's MapView
    // requires.
    mapView.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mapView.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }

  /**
   * Seeds the position, the locate text and currentLatLng from the last stored location, so the
   * camera and marker have a point before any live fix; with nothing stored, the coordinates stay
   * 0 and currentLatLng stays null.
   */
  public void loadLastLocation() {
    LocationInfo lastLocationInfo = AppPreferences.getLocationInfo();
    if (lastLocationInfo != null) {
      latitude = lastLocationInfo.getLat();
      longitude = lastLocationInfo.getLng();

      showLocation(lastLocationInfo.getAddress());

      AppPreferences.getCityCode();

      currentLatLng = new LatLng(latitude, longitude);
    }
  }
}
