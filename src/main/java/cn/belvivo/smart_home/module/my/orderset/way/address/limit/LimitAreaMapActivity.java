/*
 * Map screen where the driver picks an on-the-way order address by panning the map and can see
 * restricted fences. On creation it queries the fences around the stored location; that result is
 * kept and drawn once the map has loaded. Each finished camera move reverse-geocodes the map
 * centre, stores the PoiInfo and re-queries fences there without moving the camera. Saving runs
 * the presenter's pre-check, then saves either directly or after a confirm dialog. A successful
 * save returns the address and the remaining modify count as RESULT_OK. An address picked on a
 * separate screen, started with request code 1001, is handed back the same way.
 */
package cn.belvivo.smart_home.module.my.orderset.way.address.limit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.map.api.DTO.LatLng2;
import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.map.geocode.GeocodeHelper;
import cn.belvivo.map.listener.RegeocodeListener;
import cn.belvivo.smart_common.DTO.HistoryHome;
import cn.belvivo.smart_common.DTO.WayOrderLimitAreaDTO;
import cn.belvivo.smart_common.DTO.WayOrderLocSaveDTO;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.eventbusDTO.EventBusTravelLocation;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.my.orderset.way.address.WayAddressPresenter;
import cn.belvivo.smart_home.module.my.orderset.way.address.WayAddressView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import com.belvivo.rxretrofit.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Reached through the router at this path. modifyTimes and firstConfigured arrive as Intent
 * extras.
 */
@Route(path = "/driverhome/setting/passing/address/limit")
public class LimitAreaMapActivity extends BaseActivity implements AMap.OnCameraChangeListener, RegeocodeListener, WayAddressView {

    private MapView mapView;
    private AMap aMap;

    private View locateButton;
    private TextView titleText;

    private View availableButton;
    private View disableButton;
    private View disableShadowView;

    /**
     * Set only in onMapLoaded. While it is false, fence results are stored but not drawn.
     */
    private boolean mapLoaded;
    /**
     * The map centre after the last finished camera move, which is the point sent for reverse
     * geocoding.
     */
    private LatLng lastCameraCenter;
    /**
     * The last reverse-geocode result, kept even when its code is not 1000. The save button does
     * nothing while this is null.
     */
    private PoiInfo selectedPoi;

    /**
     * Remaining address changes for today. It is shown in the confirm text and passed on to the
     * address screen.
     */
    @Autowired(name = "key_limit_area_modify_times")
    int modifyTimes;

    /**
     * When true, a successful pre-check saves without asking for confirmation.
     */
    @Autowired(name = "key_way_order_settings_first_configured")
    boolean firstConfigured;

    WayAddressPresenter presenter;
    /**
     * Holds the initial fence query's result only. Later queries for the camera centre do not
     * replace it, so the locate button and onMapLoaded always work from fences around the stored
     * location.
     */
    private WayOrderLimitAreaDTO limitAreaDTO;
    /**
     * Set back to null after aMap.clear(), so the next update creates a fresh marker.
     */
    private Marker currentLocationMarker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UXTrack.show("CA180413", null);

        EventBus.getDefault().register(this);

        setContentView(R.layout.order_settings_way_order_limit_map_layout);
        // Fills modifyTimes and firstConfigured before any listener or presenter callback can read
        // them.
        Router.inject(this);

        initView();
        initMap();

        // MapView must receive onCreate before it draws; the later lifecycle calls are forwarded
        // in the overrides below.
        mapView.onCreate(savedInstanceState);

        presenter = new WayAddressPresenter(this);
        // true marks the initial query. The arguments are longitude, then latitude, then city
        // code, all from the stored location.
        presenter.queryLimitArea(true, AppPreferences.getLongitude(),AppPreferences.getLatitude(), AppPreferences.getCityCode());
    }

    private void initView() {
        mapView = findViewById(R.id.map_view);

        locateButton = findViewById(R.id.btn_location);
        titleText = findViewById(R.id.tv_location_title);

        availableButton = findViewById(R.id.btn_set_address_available);
        disableButton = findViewById(R.id.btn_set_address_disable);
        disableShadowView = findViewById(R.id.btn_set_address_disable_shadow);

        locateButton.setOnClickListener(locateClickListener);
        findViewById(R.id.layout_common_back).setOnClickListener(backClickListener);
        findViewById(R.id.layout_address).setOnClickListener(addressClickListener);
        availableButton.setOnClickListener(saveClickListener);
    }

    private void initMap() {
        aMap = mapView.getMap();
        if (aMap == null) {
            finish();
        }

        aMap.setOnCameraChangeListener(this);
        // Loading may finish before or after the initial query returns. Whichever happens second
        // draws the fences, because onLimitAreaSuccess returns early until mapLoaded is set.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                XLogger.info("LimitAreaMapActivity", "onMapLoaded mLimitAreaDTO " + limitAreaDTO);
                mapLoaded = true;

                if (null != limitAreaDTO) {
                    refreshFences(true, limitAreaDTO);
                } else {

                    // With no fence data yet, the camera centres on the stored location at zoom
                    // 13.
                    LatLng cameraCenter = new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude());
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(cameraCenter,13);
                    aMap.animateCamera(update);
                }
                // Placed after refreshFences, because its clear() removed any earlier marker.
                updateCurrentLocationMarker(new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude()));
            }
        });

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);//不支持手势倾斜
        uiSettings.setRotateGesturesEnabled(false);//不支持手势旋转
        uiSettings.setScrollGesturesEnabled(true);//支持手势平移
        uiSettings.setScaleControlsEnabled(false);//隐藏比例尺
        uiSettings.setZoomControlsEnabled(false);//隐藏缩放按钮
        uiSettings.setZoomInByScreenCenter(true);//支持以地图中心点进行缩放
        uiSettings.setGestureScaleByMapCenter(true); //根据设置将地图手势放大或缩小中心设置为地图中心。
    }


    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener locateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // With no fence data, or no bounds from the first fence, the camera re-centres on the
            // stored location at zoom 13. Otherwise it fits the fence bounds.
            if (null == limitAreaDTO) {

                LatLng cameraCenter = new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude());
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(cameraCenter,13);
                aMap.animateCamera(update);

                return;
            }

            LatLngBounds bounds = buildFenceBounds(limitAreaDTO.getFencesDTOList());
            if (null == bounds) {
                LatLng cameraCenter = new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude());
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(cameraCenter,13);
                aMap.animateCamera(update);

                return;
            }


            // The fitted bounds keep 20dp from the sides, 76dp from the top and 96dp from the
            // bottom. newLatLngBoundsRect takes left, right, top and bottom in that order.
            int paddingLeft = SizeUtil.dpToPx(20);
            int paddingTop = SizeUtil.dpToPx(76);
            int paddingRight = SizeUtil.dpToPx(20);
            int paddingBottom = SizeUtil.dpToPx(96);

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(
                    bounds,
                    paddingLeft, paddingRight,
                    paddingTop, paddingBottom);
            aMap.animateCamera(cameraUpdate);
        }
    };

    private View.OnClickListener addressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UXTrack.click("CA180430");

            // Request code 1001 routes the picked result into onActivityResult. The remaining
            // modifyTimes is passed along.
            Router.build("/driverhome/setting/passing/address")
                    .withBoolean("key_limit_area_enable", true)
                    .withInt("key_limit_area_modify_times", modifyTimes)
                    .navigation(LimitAreaMapActivity.this, 1001);
        }
    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Nothing happens until a reverse geocode has filled selectedPoi.
            if (null != selectedPoi) {
                UXTrack.click("CA180414");

                // Name and address both come from the PoiInfo's getCityCode, and the HistoryHome
                // city code comes from getProvince. The same getters feed the title and the fence
                // query in onRegeocode.
                HistoryHome address = new HistoryHome();
                address.setName(selectedPoi.getCityCode());
                address.setAddress(selectedPoi.getCityCode());

                address.setLg(selectedPoi.getLongitude());
                address.setLt(selectedPoi.getLatitude());

                address.setCityCode(selectedPoi.getProvince());
                // The outcome is handled in onPreCheckSuccess or onPreCheckFailed.
                presenter.preCheckAddress(address);
            }
        }
    };

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Only finished moves trigger a lookup (onCameraChange is empty), so panning does not send a
     * request on every frame.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        lastCameraCenter = cameraPosition.target;
        requestPoiAddress(lastCameraCenter.latitude, lastCameraCenter.longitude);
    }

    protected void requestPoiAddress(double latitude, double longitude) {
        GeocodeHelper.reverseGeocodeAt(this, new LatLng2(latitude, longitude), this);
    }

    /**
     * The PoiInfo is stored whatever the code. Only code 1000 updates the title and queries fences
     * at that point with firstLoaded false, which redraws overlays and buttons but leaves the
     * camera alone.
     */
    @Override
    public boolean onRegeocode(PoiInfo poiInfo, LatLng2 latLng2, int code) {

        this.selectedPoi = poiInfo;

        if(code == 1000){
            titleText.setText(poiInfo.getCityCode());
            titleText.setVisibility(View.VISIBLE);
            presenter.queryLimitArea(false, poiInfo.getLongitude(), poiInfo.getLatitude(), poiInfo.getProvince());
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK. Cancelled results, missing data and other request codes are
        // ignored.
        if (-1 != resultCode) {
            return;
        }
        if (null == data) {
            return;
        }

        if (1001 != requestCode) {
            return;
        }

        // A rule-update flag is checked first and ends the method. true passes the flag up and
        // closes this screen; false leaves the screen open.
        if (data.hasExtra("key_order_settings_rule_update")) {
            boolean ruleUpdated = data.getBooleanExtra("key_order_settings_rule_update", false);
            if (ruleUpdated) {
                Intent intent = new Intent();
                intent.putExtra("key_order_settings_rule_update", true);
                setResult(Activity.RESULT_OK, intent);

                finish();
            }

            return;
        }

        // A picked address is passed straight to this screen's caller under the same keys as
        // onSaveSuccess. The modify count defaults to 0 when absent.
        if (data.hasExtra("key_limit_area_name")) {
            HistoryHome address = (HistoryHome) data.getSerializableExtra("key_limit_area_name");
            int modifyTimes = data.getIntExtra("key_limit_area_modify_times_after_save", 0);

            Intent intent = new Intent();
            intent.putExtra("key_limit_area_name", address);
            intent.putExtra("key_limit_area_modify_times_after_save", modifyTimes);
            setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }

    /**
     * firstLoaded decides only whether the camera moves. Overlays, the marker and the button state
     * are rebuilt on every call.
     */
    private void refreshFences(boolean firstLoaded, WayOrderLimitAreaDTO data) {
        if (firstLoaded) {
            if (ListUtil.isEmpty(data.getFencesDTOList())) {

                LatLng cameraCenter = new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude());
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(cameraCenter,13);
                aMap.animateCamera(update);


            } else {
                // Fits the first fence's bounds when they can be built; otherwise centres on that
                // fence's centre point at zoom 13.
                LatLngBounds bounds = buildFenceBounds(data.getFencesDTOList());
                if (null == bounds) {
                    LatLng cameraCenter = new LatLng(
                            data.getFencesDTOList().get(0).getCenterLat(),
                            data.getFencesDTOList().get(0).getCenterLng());
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(cameraCenter,13);
                    aMap.animateCamera(update);


                } else {
                    int paddingLeft = SizeUtil.dpToPx(20);
                    int paddingTop = SizeUtil.dpToPx(76);
                    int paddingRight = SizeUtil.dpToPx(20);
                    int paddingBottom = SizeUtil.dpToPx(96);

                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(
                            bounds,
                            paddingLeft, paddingRight,
                            paddingTop, paddingBottom);
                    aMap.animateCamera(cameraUpdate);
                }
            }
        }

        // clear() removes every overlay, including the location marker. The reference is therefore
        // dropped so updateCurrentLocationMarker adds a new marker above the redrawn fences.
        aMap.clear();
        currentLocationMarker = null;


        LimitAreaFenceRenderer.drawFences(this, aMap, data.getFencesDTOList());

        updateCurrentLocationMarker(new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude()));

        // If the current position is in any fence, the save button is swapped for the disabled
        // button and its shadow.
        if (isUserInFence(data)) {
            UXTrack.show("CA180415", null);

            availableButton.setVisibility(View.GONE);
            disableButton.setVisibility(View.VISIBLE);
            disableShadowView.setVisibility(View.VISIBLE);

        } else {
            UXTrack.show("CA180449", null);

            availableButton.setVisibility(View.VISIBLE);
            disableButton.setVisibility(View.GONE);
            disableShadowView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true as soon as one fence reports isInFence. Null or empty data counts as outside.
     */
    private boolean isUserInFence(WayOrderLimitAreaDTO wayOrderLimitAreaDTO) {
        if (null == wayOrderLimitAreaDTO) {
            return false;
        }
        if (ListUtil.isEmpty(wayOrderLimitAreaDTO.getFencesDTOList())) {
            return false;
        }

        for (int i = 0; i < wayOrderLimitAreaDTO.getFencesDTOList().size(); i++) {
            if (wayOrderLimitAreaDTO.getFencesDTOList().get(i).isInFence()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The marker is created when none is held, as after aMap.clear(), and only moved afterwards.
     * The 0.5 anchor centres the icon on the position.
     */
    protected void updateCurrentLocationMarker(LatLng latLng) {
        if (null == currentLocationMarker) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_img_car_one))
                    .title("当前位置")
                    .anchor(0.5f, 0.5f);
            currentLocationMarker = aMap.addMarker(markerOptions);
        }
        if (null != currentLocationMarker) {
            currentLocationMarker.setPosition(latLng);
        }
    }

    /**
     * Returns null for a null or empty list, and uses only the first fence's points. Example: with
     * a stored latitude of 30.0 and a point at 30.1, the mirrored latitude is 30.0 + (30.0 − 30.1)
     * = 29.9.
     */
    protected LatLngBounds buildFenceBounds(List<WayOrderLimitAreaDTO.FencesDTOBean> fences) {
        WayOrderLimitAreaDTO.FencesDTOBean fenceBean = ListUtil.getItem(fences, 0);
        if (null == fenceBean) {
            return null;
        }

        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();

        List<WayOrderLimitAreaDTO.FencesDTOBean.LngLatBean> lngLats = fenceBean.getLngLats();
        for (WayOrderLimitAreaDTO.FencesDTOBean.LngLatBean point : lngLats) {
            LatLng latLng = new LatLng(point.getLat(), point.getLng());
            boundsBuilder.include(latLng);

            // mirrored point around the current position, so the bounds stay centred on it
            latLng = new LatLng(AppPreferences.getLatitude() + (AppPreferences.getLatitude() - point.getLat()),
                    AppPreferences.getLongitude() + (AppPreferences.getLongitude() - point.getLng()));
            boundsBuilder.include(latLng);
        }

        return boundsBuilder.build();
    }

    @Override
    public void onSaveSuccess(WayOrderLocSaveDTO data, HistoryHome address) {
        Intent intent = new Intent();
        intent.putExtra("key_limit_area_name", address);
        // The server's remaining count for the day is returned, not the modifyTimes this screen
        // received.
        intent.putExtra("key_limit_area_modify_times_after_save", data.getDriverModifyRemainForSameDay());
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    public void onPreCheckSuccess(HistoryHome address) {
        HashMap<String, String> param = new HashMap<>();
        // getPageType() is 3 here. The tracking params carry it along with the same prompt text
        // the dialog shows.
        param.put("param1", "" + getPageType());
        param.put("param2", "今日剩余" + modifyTimes + "次修改地址的机会，是否确认修改？");
        UXTrack.showWithParams("CA180447", null, param);

        // On first configuration the confirm dialog is skipped.
        if (firstConfigured) {
            presenter.saveAddress(address);
            return;
        }

        // The left button only records the choice as param2 1. The right button records 2 and then
        // saves.
        DialogUtils.showTwoButtonDialog(this, "今日剩余" + modifyTimes + "次修改地址的机会，是否确认修改？",
                "", "暂不修改", "确认修改", false, new DialogUtils.TwoButtonListener() {
                    @Override
                    public void onLeftClick() {
                        super.onLeftClick();
                        HashMap<String, String> param = new HashMap<>();
                        param.put("param1", "" + getPageType());
                        param.put("param2", "1");
                        UXTrack.clickWithParams("CA180448", null, param);
                    }

                    @Override
                    public void onRightClick() {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("param1", "" + getPageType());
                        param.put("param2", "2");
                        UXTrack.clickWithParams("CA180448", null, param);

                        presenter.saveAddress(address);
                    }
                }, true);
    }

    @Override
    public void onPreCheckFailed(int code, String desc) {
        // Codes 122041, 122044 and 122045 show a one-button dialog whose click is tracked with
        // param3 1. Only 122044 also returns the rule-update flag and closes the screen, the same
        // result onActivityResult forwards.
        switch (code) {
            case 122041:
            case 122044:
            case 122045:
                DialogUtils.createOneButtonDialog(this, desc, null,
                        "知道了", false, false, new DialogUtils.SingleClickListener() {
                            @Override
                            public void onClicked() {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("param1", "" + getPageType());
                                param.put("param2", "" + code);
                                param.put("param3", "1");
                                UXTrack.showWithParams("CA180412", null, param);

                                if (122044 == code) {
                                    Intent intent = new Intent();
                                    intent.putExtra("key_order_settings_rule_update", true);
                                    setResult(Activity.RESULT_OK, intent);
                                    LimitAreaMapActivity.this.finish();
                                }
                            }
                        }).show();
                break;

            // 122037 offers two buttons that only record param3 2 or 3; the screen stays open.
            case 122037:
                DialogUtils.showTwoButtonDialog(this, desc, "", "不可设区域",
                        "重新设置", false, new DialogUtils.TwoButtonListener() {
                            @Override
                            public void onLeftClick() {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("param1", "" + getPageType());
                                param.put("param2", "" + code);
                                param.put("param3", "2");
                                UXTrack.showWithParams("CA180412", null, param);
                            }

                            @Override
                            public void onRightClick() {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("param1", "" + getPageType());
                                param.put("param2", "" + code);
                                param.put("param3", "3");
                                UXTrack.showWithParams("CA180412", null, param);
                            }
                        }, true);
                break;

            // Any other code only shows desc as a toast.
            default:
                ToastUtils.show(desc);
        }
    }

    @Override
    public int getPageType() {
        return 3;
    }

    @Override
    public boolean isFirstConfigured() {
        return firstConfigured;
    }

    @Override
    public void onLimitAreaSuccess(boolean firstLoaded, WayOrderLimitAreaDTO data) {
        XLogger.info("LimitAreaMapActivity", "onQueryFencesSuccess firstLoaded " + firstLoaded + ", data " + data);
        // Only the initial result is kept for onMapLoaded and the locate button.
        if (firstLoaded) {
            limitAreaDTO = data;
        }

        // Before the map loads, drawing is left to onMapLoaded, which reads the stored initial
        // result.
        if (!mapLoaded) {
            return;
        }

        refreshFences(firstLoaded, data);
    }

    @Override
    public void onLimitAreaFailed(boolean firstLoaded, int errno, String errmsg) {
        // Only a failed initial query disables saving. A failed camera-centre query leaves the
        // buttons as they are.
        if (firstLoaded) {

            availableButton.setVisibility(View.GONE);
            disableButton.setVisibility(View.VISIBLE);
            disableShadowView.setVisibility(View.VISIBLE);

        }
    }

    @Subscribe
    public void onLocationChange(EventBusTravelLocation event) {
        AMapLocation aMapLocation = event.getaMapLocation();
        // A non-zero error code means no usable fix. Otherwise only the marker moves; the camera
        // stays where the driver left it.
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }

        updateCurrentLocationMarker(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so EventBus stops delivering location events to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);

        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
