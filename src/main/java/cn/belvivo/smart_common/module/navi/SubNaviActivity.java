/*
 * Navigation screen built on AMap's route activity. It reads the start point, end point, order,
 * step and status from the intent's "data" bundle. It then drives the shared AMapNavi instance and
 * holds a screen wake lock until it is destroyed. Through EventBus it receives travel locations,
 * which it throttles and uploads over Netty while also refreshing the customer marker over HTTP.
 * It also receives close, cancel and stop-speech events, and it posts arrival-time events from
 * navigation updates. onCreate must run first, because it creates aMapNavi and registers with
 * EventBus; onDestroy undoes both.
 */
package cn.belvivo.smart_common.module.navi;

import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.speaks.base.NavigationVoiceListener;

import cn.belvivo.map.api.DTO.NaviLatLng;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusCloseNavi;
import cn.belvivo.smart_common.eventbusDTO.EventBusNaviInfoUpdateFromSubNavi;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancelConfirm;
import cn.belvivo.smart_common.eventbusDTO.EventBusStopNaviSpeak;
import cn.belvivo.smart_common.eventbusDTO.EventBusTravelLocation;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.balance.BalanceView;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.netty.message.SendCallback;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviMarkerOptions;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

import java.util.ArrayList;

import location.upload.format.LocationFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * step, status and order are read once in onCreate, and they decide which upload command, voice
 * prompt and arrival-time event apply for the whole session.
 */
public class SubNaviActivity extends AmapRouteActivity implements BalanceView, AMapNaviListener, NavigationVoiceListener {
    public static final String TAG = SubNaviActivity.class.getSimpleName();

    ArrayList<NaviLatLng> startPoints;
    ArrayList<NaviLatLng> endPoints;
    DcOrder order;
    int step;
    int status;
    NaviLatLng startPoint;
    NaviLatLng endPoint;
    int naviStrategy;
    Intent resultIntent;
    AMapNavi aMapNavi;
    AMapNaviMarkerOptions customerMarkerOptions;
    private boolean needDestroyNavi;

    private boolean naviFinished;


    private int updateFrequency;//是否提示预计多久到达目的地


    private long lastInfoUpdateTime;//上次updateNaviInfo回调的时间

    long lastLocationTime = 0;
    boolean naviFromTravel;

    /**
     * onReply reposts the reply message itself to EventBus. Only sendLocation uses this callback;
     * uploadLocation passes null, so replies to those messages are not reposted.
     */
    SendCallback uploadCallback = new SendCallback() {
        @Override
        public void onSent(NettyMessage nettyMessage) {

        }

        @Override
        public void onReply(NettyMessage nettyMessage) {
            EventBus.getDefault().post(nettyMessage);
        }

        @Override
        public void onTimeout(NettyMessage nettyMessage) {
        }
    };

    @Override
    public int getPageType() {
        // Returns 8 when the bundle flag navi_from_travel was true, otherwise 7.
        return naviFromTravel ? 8 : 7;
    }

    PowerManager.WakeLock wakeLock = null;
    /**
     * The lock is created only on the first call, from the application context, and acquired
     * without a timeout. It therefore stays held until onDestroy releases it. Any exception is
     * printed and swallowed.
     */
    private void acquireWakeLock() {
        try {
            if (null == wakeLock) {
                PowerManager pm = (PowerManager) AppContextHolder.getAppContext().getSystemService(POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                        "smarttaxi:driver");
            }
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onTrafficStatusUpdate() {}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("start", startPoint);
        outState.putSerializable("end", endPoint);
    }

    /**
     * needDestroyNavi defaults to true and can be turned off with the bundle key "needDestoryNavi"
     * (spelled as written). When it is false, the shared AMapNavi instance is left running.
     */
    private void destroyNavi() {
        if (needDestroyNavi) {
            LogFacade.error("NAVI_PROBLEM_TAG", TAG + ":destroyNavi()");
            aMapNavi.stopNavi();
            aMapNavi.destroy();
        }
    }


    /**
     * Must run before any use of aMapNavi. It takes the shared instance, sets 5000 ms connect and
     * read timeouts, and registers this activity as listener; onDestroy removes the listener.
     */
    private void initAmapNavi() {
        LogFacade.error("NAVI_PROBLEM_TAG", TAG + ":initAmapNavi()");
        aMapNavi = AMapNavi.getInstance(this);
        aMapNavi.setConnectionTimeout(5000);
        aMapNavi.setSoTimeout(5000);
        aMapNavi.addAMapNaviListener(this);
    }

    /**
     * The listener callbacks from here down are deliberate no-ops. The route-success and navi-info
     * callbacks further down do the real work.
     */
    public void onInitNaviSuccess() {}

    @Override
    public void onInitNaviFailure() {}

    public void onStartNavi(int i) {}

    public void onArrivedWayPoint(int i) {}

    public void onReCalculateRouteForYaw() {}

    public void onReCalculateRouteForTrafficJam() {}

    public void onCalculateRouteFailure(int i) {}

    public void onGetNavigationText(int i, String s) {}

    public void onEndEmulatorNavi() {}

    public void onArriveDestination() {}

    public void onPlayRing(int i) {}

    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {}

    public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {}

    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {}

    public void showCross(AMapNaviCross aMapNaviCross) {}

    public void hideCross() {}

    public void showModeCross(AMapModelCross aMapModelCross) {}

    public void hideModeCross() {}

    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] background, byte[] Foreground) {}

    public void showLaneInfo(AMapLaneInfo laneInfo) {}

    public void hideLaneInfo() {}

    @Override
    public void notifyParallelRoad(int i) {}

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {}

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {}

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {}

    public void onGpsOpenStatus(boolean enabled) {}

    @Override
    public void onGpsSignalWeak(boolean weak) {}

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {}

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {}

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {}

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {}


    /**
     * Does nothing without a customer location query id. Callers must ensure order is non-null.
     * Failures are ignored, so the marker simply keeps its last position.
     */
    private void queryCustomerLocation() {
        if (TextUtils.isEmpty(order.getCustomerLocQueryId())) {
            return;
        }
        RxHelper.wrap(HttpClient.getInstance().create(ServerConfig.capHost, NaviApi.class)
                .queryTrack(order.getCustomerLocQueryId(), order.getBizType() + "")).subscribe(new ApiCallback<JSONObject>(true) {
            @Override
            protected void onFailed(int errCode, String errMsg) {

            }


            @Override
            protected void onCCSuccess(JSONObject object) {
                updateCustomerMarker(object);
            }
        });
    }

    /**
     * The first call creates the options with the current-position icon and adds the marker. Later
     * calls move the same options object and update that marker, so only one customer marker
     * exists. Parse or map errors are printed and swallowed.
     */
    private void updateCustomerMarker(JSONObject location) {
        try {
            com.amap.api.navi.model.NaviLatLng naviLatLng = new com.amap.api.navi.model.NaviLatLng(location.getDoubleValue("lat"), location.getDoubleValue("lng"));
            if (customerMarkerOptions == null) {
                customerMarkerOptions = new AMapNaviMarkerOptions();
                customerMarkerOptions.setBitmapDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.common_icon_current_position));
                customerMarkerOptions.setPosition(naviLatLng);
                AmapNaviPage.getInstance().addMarker(customerMarkerOptions);
            } else {
                customerMarkerOptions.setPosition(naviLatLng);
                AmapNaviPage.getInstance().updateMarker(customerMarkerOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPoints = new ArrayList<>();
        endPoints = new ArrayList<>();
        needDestroyNavi = true;
        naviStrategy = 1;
        NaviConfig.mapReady = true;


        // data stays null unless the intent, its extras and the nested bundle all exist.
        Bundle data = null;
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBundle("data") != null) {
            data = getIntent().getExtras().getBundle("data");
        }

        // Despite the "_list" key names, each point is taken only when the stored value is a
        // single NaviLatLng.
        if (data != null && data.getSerializable("start_list") instanceof NaviLatLng) {
            startPoint = (NaviLatLng) getIntent().getExtras().getBundle("data").getSerializable("start_list");
        }

        if (data != null && data.getSerializable("end_list") instanceof NaviLatLng) {
            endPoint = (NaviLatLng) getIntent().getExtras().getBundle("data").getSerializable("end_list");
        }

        if (startPoint == null && endPoint == null) {//未从intent取到起终点时，从保存的状态中恢复
            // The saved state is used only when both keys are present, so the two points are
            // restored together.
            if (savedInstanceState != null && savedInstanceState.containsKey("start") && savedInstanceState.containsKey("end")) {
                startPoint = (NaviLatLng) savedInstanceState.getSerializable("start");
                endPoint = (NaviLatLng) savedInstanceState.getSerializable("end");
            }
        }

        // A point may still be null here; it is added to its list anyway.
        startPoints.add(startPoint);
        endPoints.add(endPoint);
        // When the bundle is missing, step and status keep 0 and needDestroyNavi stays true. When
        // the bundle is present, step and status default to 1.
        if (data != null) {
            data.getLong("order_no_key", 0);
            if (data.getSerializable("order_key") instanceof DcOrder) {
                order = (DcOrder) data.getSerializable("order_key");
            }
            step = data.getInt("step", 1);
            status = data.getInt("status", 1);
            needDestroyNavi = data.getBoolean("needDestoryNavi", true);
        }

        acquireWakeLock();
        resultIntent = new Intent();
        EventBus.getDefault().register(this);
        // Unlike the reads above, this line dereferences the bundle without a null check.
        naviFromTravel = getIntent().getExtras().getBundle("data").getBoolean("navi_from_travel", false);
        initAmapNavi();

        // Example: voice setting off, getNaviSpeak() == 1 and needsNoBillPrompt() true. The voice
        // listener is added, AMap speech is stopped, and the nobill clip is played. With the voice
        // setting on, AMap speech is always stopped before the clip is considered.
        if (AppPreferences.isNaviVoiceSetting()) {
            aMapNavi.stopSpeak();
            if (needsNoBillPrompt()) {
                UXSpeaksManager.getInstance().playLocalMedia(R.raw.nobill, 6, false);
            }
        } else {
            if (AppPreferences.getNaviSpeak() == 1) {
                UXSpeaksManager.getInstance().addNavigationVoiceListener(this);
            }

            if (needsNoBillPrompt()) {
                if (AppPreferences.getNaviSpeak() == 1) {
                    aMapNavi.stopSpeak();
                }

                UXSpeaksManager.getInstance().playLocalMedia(R.raw.nobill, 6, false);
            }
        }

        // A value of 0 or less makes onNaviInfoUpdate return early, so no arrival-time events are
        // posted.
        updateFrequency = AppPreferences.getRemindArrivedTime();//是否提示预计多久到达目的地
    }

    @Override
    public void nivationStop() {
        // aMapNavi is null until initAmapNavi runs.
        if (aMapNavi != null) {
            aMapNavi.stopSpeak();
        }
    }

    /**
     * Counterpart of nivationStop; it resumes AMap speech when the voice manager signals.
     */
    @Override
    public void nivationStart() {
        if (aMapNavi != null) {
            aMapNavi.startSpeak();
        }
    }

    @Override
    public void onGetNavigationText(String succeed) {
        if (AppPreferences.isNaviVoiceSetting()) {
            return;
        }

        LogFacade.info(TAG, "导航回调文本：" + succeed);
        UXSpeaksManager.getInstance().speak(succeed, AppPreferences.getNaviSpeak() == 1 ? 5.5 : 5.0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The teardown mirrors onCreate: clear mapReady, unregister from EventBus, release the
        // wake lock, and stop speech before handling navigation.
        NaviConfig.mapReady = false;
        EventBus.getDefault().unregister(this);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        UXSpeaksManager.getInstance().stop();

        // After a close event, destroyNavi is skipped so the shared AMapNavi instance keeps
        // running. The listener is still removed below in either case.
        if (!naviFinished) {
            destroyNavi();
        }
        // aMapNavi is non-null here because onCreate initialises it. The listener is removed
        // whether or not destroyNavi ran.
        aMapNavi.removeAMapNaviListener(this);
        if (AppPreferences.getNaviSpeak() == 1) {//系统语音播报监听
            UXSpeaksManager.getInstance().removeNavigationVoiceListener(this);
        }
    }

    @Subscribe
    public void onCloseNavi(EventBusCloseNavi event) {
        UXSpeaksManager.getInstance().stop();
        naviFinished = true;
        finish();
    }

    @Subscribe
    public void onLocationChange(EventBusTravelLocation location) {
        if (lastLocationTime == 0 || System.currentTimeMillis() - lastLocationTime > 4000) {
            if (order != null) {
                // The bizType-specific command is used when the order status is 3, or step is 3,
                // or status is anything but 1. Otherwise command 1003 is sent.
                if (order.getOrderStatus() == 3 || step == 3 || status != 1) {
                    uploadLocationByBizType(location.getaMapLocation());
                } else {
                    uploadLocation(location.getaMapLocation());
                }
            }

            // The timestamp advances even when order is null and nothing was sent.
            lastLocationTime = System.currentTimeMillis();
        }

        // Unlike uploads, the customer location query runs on every location event during steps 1
        // and 2.
        if ((step == 1 || step == 2) && order != null) {
            queryCustomerLocation();
        }
    }

    /**
     * Sends command 1003 with confirmation required. The content is built by LocationFormatter
     * from the driver number, the driver's city code and the location.
     */
    private void uploadLocation(AMapLocation location) {
        LogFacade.info("UploadLocationManager", "SubNavi send:" + 1003);
        NettyMessage message = new NettyMessage();
        message.setNeedConfirm(true);
        message.setCmd((short) 1003);
        message.setContent(LocationFormatter.format(DriverPrefs.getDriverNo() + "", DriverPrefs.getDriver().getCityCode(), location));
        NettyController.send(message, null);
    }

    /**
     * Content is a comma-joined line in this fixed order: order number, longitude, latitude,
     * accuracy, speed, a literal 0, device id, driver number, location type, a literal A, bearing,
     * altitude, location city code, driver city code. Callers must ensure order is non-null.
     */
    private void sendLocation(short cmd, AMapLocation location) {
        LogFacade.info("UploadLocationManager", "SubNavi send:" + cmd);
        NettyMessage message = new NettyMessage();
        message.setNeedConfirm(true);
        message.setCmd(cmd);
        message.setContent(order.getOrderNo()
                + "," + location.getLongitude()
                + "," + location.getLatitude()
                + "," + location.getAccuracy()
                + "," + location.getSpeed()
                + ",0," + DeviceUtil.getDeviceId()
                + "," + DriverPrefs.getDriver().getDriverNo()
                + "," + location.getLocationType()
                + ",A"
                + "," + location.getBearing()
                + "," + location.getAltitude()
                + "," + location.getCityCode() + "," + DriverPrefs.getDriver().getCityCode());
        NettyController.send(message, uploadCallback);
    }

    private void uploadLocationByBizType(AMapLocation location) {
        if (order == null) {
            return;
        }
        // Command selection: bizType 25 maps to 2307, bizType 2 maps to 1023, and every other
        // bizType uses 3900.
        int cmd = 3900;
        switch (order.getBizType()) {
            case 25:
                cmd = 2307;
                break;
            case 2:
                cmd = 1023;
                break;
            default:
                break;
        }

        // Command 2307 is sent only while the keep-alive V2 switch is off; the other commands are
        // always sent.
        if (cmd == 2307) {
            if (!AppPreferences.isKeepliveSwitchV2()) {
                sendLocation((short) cmd, location);
            }
        } else {
            sendLocation((short) cmd, location);
        }
    }

    @Subscribe
    public void orderCancelNavi(EventBusStopNaviSpeak event) {
        if (AppPreferences.isNaviVoiceSetting()) {
            return;
        }

        if (AppPreferences.getNaviSpeak() == 1) {
            aMapNavi.stopSpeak();
            UXSpeaksManager.getInstance().removeNavigationVoiceListener(this);
        }
    }

    /**
     * Example: bizType 1, step 2, order status 12 returns true. bizType 5 never qualifies.
     */
    private boolean needsNoBillPrompt() {
        return (order != null && order.getBizType() != 5 && step == 2 && order.getOrderStatus() == 12);
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
        if (order == null) {
            return;
        }

        if (updateFrequency <= 0) {//是否提示预计多久到达目的地
            return;
        }

        // && binds tighter than ||, so this is true either for a non-5 bizType with status 3 or
        // for bizType 5 with status 5.
        boolean b = order.getBizType() != 5 && order.getOrderStatus() == 3
                || order.getBizType() == 5 && order.getOrderStatus() == 5;
        long now = System.currentTimeMillis();
        if (b && (now - lastInfoUpdateTime) > 10 * 1000) {//十秒
            // The throttle timestamp is taken before time is known, so an update whose time is 0
            // or less still starts a new 10 s window.
            lastInfoUpdateTime = now;
            AMapNaviToViaInfo[] toViaInfo = naviinfo.getToViaInfo();
            // With no via points, the remaining path time to the destination is used; otherwise
            // the time to the first via point.
            boolean isToDestination = toViaInfo == null || toViaInfo.length == 0;
            int time = -1;
            if (isToDestination) {
                time = naviinfo.getPathRetainTime();
            } else {
                time = toViaInfo[0].getTime();
            }

            if (time > 0) {
                EventBus.getDefault().post(new EventBusNaviInfoUpdateFromSubNavi(isToDestination, time));
            }
        }
    }

    @Subscribe
    public void onOrderCancel(EventBusOrderCancelConfirm event) {
        if (event == null || order == null) {
            return;
        }
        if (event.getOrderNo() == 0 || event.getOrderNo() != order.getOrderNo()) {
            return;
        }
        finish();
    }


    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult routeResult) {
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        aMapNavi.startNavi(naviStrategy);
    }

    @Override
    public void finish() {
        setResult(RESULT_CANCELED, resultIntent);
        super.finish();
    }






}
