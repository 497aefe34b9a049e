/*
 * Sets up and tears down an AMap SCTX navigation session for one order, keeping its state in
 * static fields of this class and of NaviConfig. createSctx either builds a new shared route
 * controller from the order's start, waypoints and final destination, or rebinds the existing one
 * to a new map and view. It then registers route callbacks that can ask the server to choose among
 * candidate routes, switch the navigation view and voice, post remaining-distance events and
 * upload the chosen route's coordinates. release, which destroy also calls, removes those
 * registrations and clears the shared objects, while closeNavi and resume only switch the SDK
 * voice and refresh the car position. The static handler made in createSctx delays the error retry
 * and the route upload, and release cancels any of these still pending.
 */
package cn.belvivo.smart_common.navi;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import belvivo.sdk.basis.tool.utils.MD5Util;
import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.driver_utils.gzip.GzipUtils;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.speaks.base.NavigationVoiceListener;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.RecommendPolylines;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.module.navi.NaviApi;
import cn.belvivo.smart_common.order.OrderApi;
import cn.belvivo.smart_common.utils.PageChecker;
import cn.belvivo.smart_common.utils.RetryWithDelay;
import cn.belvivo.virtual_point.event.RouteRemainEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.SCTXNaviView;
import com.amap.sctx.SCTXNaviViewOptions;
import com.amap.sctx.b_2;
import com.amap.sctx.c_2;
import com.amap.sctx.d_2;
import com.amap.sctx.e;
import com.amap.sctx.j;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * sctx导航工具类
 *
 */
public class SctxNaviHelper {

    /**
     * Log tag used here, also used as the prefix of the stop-navigation log line.
     */
    public static final String TAG = "d";

    /**
     * Set to true by markDeliverStage once a route is applied at service stage 3, and reset to
     * false on every createSctx call; with reportAlways it decides whether callback e may post
     * remaining-distance events.
     */
    private static boolean deliverRouted;
    /**
     * Time in milliseconds of the last RouteRemainEvent post. It is static and never reset, so the
     * 10 second spacing holds across orders: after a post at 100000 ms, the next can go out only
     * after 110000 ms.
     */
    private static long lastReportTime = 0;

    /**
     * The whole body sits in a try that catches Throwable, so any failure, such as a null order,
     * is only printed and the method returns with whatever state was already set. callback may be
     * null and, when given, receives the route ids of each successful calculation.
     */
    public static void createSctx(boolean isScreenOff, boolean noChange, final DcOrder
            dcOrder, AMap aMap, RouteSuccessCallback callback, SCTXNaviView sctxNaviView) {
        try {
            // Logs the flags and whether a controller already exists before anything changes, so
            // the branch taken below can be read from the log.
            LogFacade.error("SCTXUtil", "createSCTX:" + isScreenOff + "," + noChange + "," +
                    (NaviConfig.naviListener == null) + "," +
                    dcOrder.getOrderNo());
            // Handler() binds to the calling thread's Looper, so the first call must come from a
            // thread that has one; later calls reuse it until release clears it.
            if (null == handler) {
                handler = new Handler();
            }

            // Icons are loaded into NaviConfig.naviController before the branch because the new
            // controller and applyViewOptions both take that same object.
            initMarkerIcons();

            // A new controller is built when the screen is off, when noChange is true, or when
            // none exists yet; only the else branch keeps the current one.
            if (isScreenOff || noChange || NaviConfig.naviListener == null) {

                // Clearing the field before building the replacement means that if construction
                // below throws, the catch leaves NaviConfig.naviListener null and the next call
                // takes this branch again.
                if (null != NaviConfig.naviListener) {
                    // 首先停止上一单
                    NaviConfig.naviListener.e();
                    NaviConfig.naviListener = null;
                }

                try {
                    // Its own try/catch keeps a failure to stop AMapNavi from aborting the rebuild
                    // that follows.
                    if (PageChecker.isCurrentPage(7)) {
                        LogFacade.error("NAVI_PROBLEM_TAG", TAG + ":" + "AMapNavi.getInstance(ContextUtils.getApplicationContext()).stopNavi();");
                        AMapNavi.getInstance(AppContextHolder.getAppContext()).stopNavi();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // View options are applied to the view before the new controller receives it
                // through w.
                applyViewOptions(sctxNaviView);

                // The new controller takes the application context, the map and the naviController
                // that initMarkerIcons just filled.
                NaviConfig.naviListener = new NaviStrategyController(AppContextHolder
                        .getAppContext(), aMap, NaviConfig.naviController);

                // The settings below come from NaviConfig.enabled, the order's strategy and fixed
                // values such as 5 * 1000 = 5000 passed to l.
                NaviConfig.naviListener.w(sctxNaviView);
                NaviConfig.naviListener.n(NaviConfig.enabled);
                NaviConfig.naviListener.setAmapStrategy(dcOrder.getAmapStrategy());
                NaviConfig.naviListener.k(true);
                NaviConfig.naviListener.l(5 * 1000);
                NaviConfig.naviListener.y(true);
                // i gets true only for orders whose biz type is 89.
                NaviConfig.naviListener.i(89 == dcOrder.getBizType());
                NaviConfig.naviListener.p(true);
                NaviConfig.naviListener.z(true);
                // q gets 2 only when NaviConfig.enabled and the user's navi-mode switch are both
                // on; otherwise it gets 1.
                if (NaviConfig.enabled && AppPreferences.isNaviModeSwitchOn()) {
                    NaviConfig.naviListener.q(2);
                } else {
                    NaviConfig.naviListener.q(1);
                }
                // TextUtils.isEmpty also covers null, so a missing start bill time skips x
                // silently, and a value Long.valueOf cannot parse is printed and skipped too.
                if (!TextUtils.isEmpty(dcOrder.getStartBillTime())) {
                    try {
                        NaviConfig.naviListener.x(Long.valueOf(dcOrder.getStartBillTime()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 从第一个状态为1的目的地开始收集途经点
                int i = findPendingDestination(dcOrder);

                // Waypoints run from the pending index up to, but not including, the last
                // destination, which becomes END. With four destinations and index 1 pending,
                // indexes 1 and 2 become waypoints and index 3 is the end. One destination or an
                // empty list adds none.
                List<Poi> list = new ArrayList<>();
                if (dcOrder.getDestinationList().size() > 1) {
                    for (; i < dcOrder.getDestinationList().size(); i++) {

                        if (i == dcOrder.getDestinationList().size() - 1) {// 最后一点不是途经点
                            continue;
                        }
                        // A waypoint carries its POI id only when the POI-id switch equals 1;
                        // otherwise its Poi has an empty id beside its coordinates.
                        String destinationPoi = AppPreferences.getPoiIdSwitch() == 1 ? dcOrder
                                .getDestinationList().get(i).getEndPoiId() : "";
                        list.add(new Poi("", new LatLng(dcOrder.getDestinationList().get(i)
                                .getEndLt(), dcOrder.getDestinationList().get(i).getEndLg()),
                                destinationPoi));
                    }
                }

                // The order number is passed to d_2 as a string, and f receives one of two fixed
                // codes chosen by NaviConfig.enabled.
                d_2 carInfo = new d_2(0, dcOrder.getOrderNo() + "");
                carInfo.f(NaviConfig.enabled ? "39756" : "7");

                // The order's start coordinates form the route start, with empty name and POI id.
                Poi START = new Poi("", new LatLng(dcOrder.getStartLt(), dcOrder.getStartLg()), "");

                Poi END = null;
                // The final POI id is read only when the switch is 1 and the list is not empty, so
                // an empty list yields "" instead of an index error.
                String destinationPoi = AppPreferences.getPoiIdSwitch() == 1
                        && !dcOrder.getDestinationList().isEmpty() ? dcOrder.getDestinationList()
                        .get(dcOrder.getDestinationList()
                                .size() - 1).getEndPoiId() : "";
                List<Order.Destination> orderList = dcOrder.getDestinationList();


                LatLng dest = null;
                if (null != orderList && orderList.size() > 0) {
                    double destLat = dcOrder.getDestinationList().get(dcOrder.getDestinationList()
                            .size() - 1).getEndLt();
                    double destLng = dcOrder.getDestinationList().get(dcOrder.getDestinationList()
                            .size() - 1).getEndLg();

                    // A last destination at exactly (0, 0) counts as unset.
                    if (destLat != 0 || destLng != 0) {
                        dest = new LatLng(destLat, destLng);
                    }
                }

                // END stays null when the last destination has neither a POI id nor non-zero
                // coordinates. When only the POI id is present, the coordinates used are still the
                // last destination's, which may be (0, 0).
                if (!TextUtils.isEmpty(destinationPoi) || dest != null) {
                    END = new Poi("", new LatLng(dcOrder.getDestinationList().get(dcOrder
                            .getDestinationList().size() - 1).getEndLt(), dcOrder
                            .getDestinationList().get(dcOrder.getDestinationList()
                                    .size() - 1).getEndLg()), destinationPoi);
                }

                // Car info, start, end (possibly null) and the waypoint list are handed to t
                // together.
                NaviConfig.naviListener.t(carInfo, START, END, list);

                NaviConfig.naviListener.j(true);
                // u(1) is called only on the screen-off rebuild.
                if (isScreenOff)
                    NaviConfig.naviListener.u(1);

                // Multiple-route navi mode is set on the shared AMapNavi instance after the route
                // data has been passed to the controller.
                AMapNavi.getInstance(AppContextHolder.getAppContext())
                        .setMultipleRouteNaviMode(true);
            } else {
                // Reuse path: the existing controller, known non-null here by the branch
                // condition, keeps its route and only receives the new map through o and the view
                // through w, after options are applied to that view.
                applyViewOptions(sctxNaviView);
                NaviConfig.naviListener.o(aMap);
                NaviConfig.naviListener.w(sctxNaviView);
            }
            // The AMapNavi listener is registered once and kept across calls; only release removes
            // it and clears the field, so repeated calls do not add it again.
            if (null == naviListener) {
                naviListener = new NaviListener();
                AMapNavi.getInstance(AppContextHolder.getAppContext())
                        .addAMapNaviListener(naviListener);
            }

            // Reset on each call so remaining-distance posts for this order wait until its
            // delivery route is applied, unless reportAlways is set.
            deliverRouted = false;

            // Read once per call, so a change to the remain-report switch takes effect only at the
            // next createSctx.
            boolean reportAlways = AppPreferences.getRemainReportSwitch() == 1;
            // Both branches register these callbacks, so each call passes ones that capture this
            // call's dcOrder and callback.
            NaviConfig.naviListener.m(new b_2.a_2() {
                // Receives the candidate routes. It returns true when the choice goes to the
                // server request below and false when the state is applied at once. On the server
                // path, onCCSuccess and onFailed later pass a route to h and then call
                // applyNaviState and markDeliverStage, the same two steps the false path runs
                // directly.
                @Override
                public boolean a(List<c_2> list) {

                    // Server selection runs only when the select-route switch is 1 and the service
                    // stage is 1 or 3.
                    if (AppPreferences.getSelectRouteSwitch() == 1 && (
                            NaviConfig.naviListener.getServiceStage() == 1 ||
                                    NaviConfig.naviListener.getServiceStage() == 3)) {

                        List<RecommendPolylines> recommendPolylines = new ArrayList<>();

                        // Each candidate's polylineNo is its list index, so the server's answer
                        // maps back through list.get; three routes are sent as "0", "1" and "2".
                        for (int i = 0; i < list.size(); i++) {
                            c_2 naviPath = list.get(i);
                            RecommendPolylines recommendPolyline = new RecommendPolylines();
                            recommendPolyline.setPolylineNo(i + "");
                            recommendPolyline.setTrafficNum(naviPath.f() + "");
                            recommendPolyline.setEstimateTime(naviPath.b() + "");
                            recommendPolyline.setEstimateDistance(naviPath.a() + "");
                            recommendPolylines.add(recommendPolyline);
                        }

                        LogFacade.error("SelectRoute", JSON.toJSONString(recommendPolylines));

                        // addressDetail stays empty when the order has no strategy.
                        String addressDetail = "";
                        if (dcOrder.getAmapStrategy() != null) {
                            if (1 == NaviConfig.naviListener.getServiceStage()) {// 接单

                                addressDetail = dcOrder.getAmapStrategy().getReceiveStrategy();
                            } else if (2 == NaviConfig.naviListener.getServiceStage() || 3 == NaviConfig.naviListener
                                    .getServiceStage()) {// 服务中
                                addressDetail = dcOrder.getAmapStrategy().getDeliverStrategy();
                            }
                        }

                        Map<String, String> selectRouteLogger = new HashMap<>();
                        selectRouteLogger.put("param1", dcOrder.getOrderNo() + "");

                        selectRouteLogger.put("param2", addressDetail);

                        // param3 is "1" in multiple-route mode and "2" otherwise.
                        selectRouteLogger.put("param3", NaviConfig.naviListener.isMultipleRoute() ? "1" : "2");

                        selectRouteLogger.put("param4", JSON.toJSONString(recommendPolylines));

                        selectRouteLogger.put("param5", NaviConfig.naviListener.getServiceStage() + "");
                        UXTrack.trackEventWithParams("CA180345", null, selectRouteLogger);

                        // Both points start at (0, 0). current stays there when no last location
                        // is stored. end becomes the pickup point at stage 1 with flag 0, or the
                        // last destination at stage 3 with flag 1.
                        LatLng current = new LatLng(0, 0);
                        LatLng end = new LatLng(0, 0);
                        int flag = 0;

                        if (AppPreferences.getLastLocation() != null) {
                            current = new LatLng(AppPreferences.getLastLocation().getLat(), AppPreferences.getLastLocation()
                                    .getLng());
                        }

                        if (NaviConfig.naviListener.getServiceStage() == 1) {
                            end = new LatLng(dcOrder.getStartLt(), dcOrder.getStartLg());
                        } else if (NaviConfig.naviListener.getServiceStage() == 3) {
                            flag = 1;
                            end = new LatLng(dcOrder.getDestinationList().get(dcOrder.getDestinationList()
                                    .size() - 1).getEndLt(), dcOrder.getDestinationList().get(dcOrder
                                    .getDestinationList().size() - 1).getEndLg());
                        }

                        LatLng finalCurrent = current;
                        LatLng finalEnd = end;
                        int finalFlag = flag;
                        // The request sends longitude before latitude for both points, and the
                        // candidates as the same JSON that was logged and tracked above.
                        RxHelper.wrap(HttpClient.getInstance().createService(ServerConfig.capHost, NaviApi.class)
                                .selectRoute(dcOrder.getBizType() + "",
                                        AppPreferences.getDriverNo() + "",
                                        dcOrder.getOrderNo() + "",
                                        finalFlag + "",
                                        finalEnd.longitude + "",
                                        finalEnd.latitude + "",
                                        finalCurrent.longitude + "",
                                        finalCurrent.latitude + "",
                                        JSON.toJSONString(recommendPolylines),
                                        dcOrder.getOrderType()))
                                .subscribe(new ApiCallback<JSONObject>(true) {
                                    @Override
                                    protected void onCCSuccess(JSONObject jsonObject) {

                                        // The controller may have been released while the request
                                        // was in flight, so the answer is then dropped.
                                        if (NaviConfig.naviListener == null) {
                                            return;
                                        }
                                        // getIntValue returns 0 when the key is absent, so a
                                        // response without polylineNo selects the first candidate.
                                        NaviConfig.naviListener.h(list.get(jsonObject
                                                .getIntValue("polylineNo")).d());

                                        LogFacade.error("SelectRoute", jsonObject.getIntValue("polylineNo") + "");

                                        HashMap<String, String> selectRouteSuccessLogger = new HashMap<>();
                                        selectRouteSuccessLogger.put("param1", dcOrder.getOrderNo() + "");

                                        selectRouteSuccessLogger.put("param2", 1 + "");

                                        selectRouteSuccessLogger.put("param3", jsonObject.getIntValue("polylineNo") + "");

                                        selectRouteSuccessLogger.put("param4", "" + NaviConfig.naviListener.getServiceStage());

                                        selectRouteSuccessLogger.put("Time", list.get(jsonObject
                                                .getIntValue("polylineNo")).b() + "");
                                        selectRouteSuccessLogger.put("Distance", list.get(jsonObject
                                                .getIntValue("polylineNo")).a() + "");

                                        UXTrack.trackEventWithParams("CA180045", null, selectRouteSuccessLogger);

                                        applyNaviState(dcOrder);

                                        markDeliverStage();
                                    }

                                    @Override
                                    protected void onFailed(int i, String s) {

                                        if (NaviConfig.naviListener == null) {
                                            return;
                                        }
                                        // On failure the first candidate is used, the same route a
                                        // missing polylineNo would select.
                                        NaviConfig.naviListener.h(list.get(0).d());

                                        HashMap<String, String> selectRouteFailLogger = new HashMap<>();
                                        selectRouteFailLogger.put("param1", dcOrder.getOrderNo() + "");

                                        selectRouteFailLogger.put("param2", 2 + "");

                                        selectRouteFailLogger.put("param3", "");

                                        selectRouteFailLogger.put("param4", "" + NaviConfig.naviListener.getServiceStage());

                                        UXTrack.trackEventWithParams("CA180045", null, selectRouteFailLogger);

                                        applyNaviState(dcOrder);

                                        markDeliverStage();

                                    }
                                });
                        return true;
                    } else {
                        applyNaviState(dcOrder);

                        markDeliverStage();

                        return false;
                    }
                }

                @Override
                public void b(j j) {
                }

                @Override
                public void c() {
                }

                @Override
                public void d() {
                    XLogger.info(TAG, "DriverRouteCallback onCalculateRouteFailure");
                }

                // Posts remaining distance and total time cast to int, only after a delivery route
                // is applied or when reportAlways is set, only while the order status is 3, and at
                // most once per 10 seconds.
                @Override
                public void e(float speed, long rspdMts, float ardMts, long sumTime) {
                    if (deliverRouted || reportAlways) {

                        if (3 == dcOrder.getOrderStatus() && System
                                .currentTimeMillis() - lastReportTime > 10 * 1000) {
                            lastReportTime = System.currentTimeMillis();
                            EventBus.getDefault().post(new RouteRemainEvent(dcOrder.getOrderNo(), (int) ardMts, (int) sumTime));
                        }
                    }
                }

                @Override
                public void onArriveDestination() {
                }

                @Override
                public void onCalculateRouteSuccess(int[] ints) {
                    XLogger.info(TAG, "DriverRouteCallback onCalculateRouteSuccess " + ints);
                    // The route ids go to the caller only when a callback was given.
                    if (null != callback) {
                        callback.onCalculateRouteSuccess(ints);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // For code 1001 the car position is refreshed 5000 ms later on the shared
                    // handler, or at once if release has already cleared it.
                    if (i == 1001) {
                        try {
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateCurrentLocation();
                                    }
                                }, 5000);
                            } else {
                                updateCurrentLocation();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Every non-zero code is tracked, and param3 is added only when the message is
                    // not null.
                    if (i != 0) {

                        // 异常走埋点上报
                        HashMap<String, String> driverNaviErrorLogger = new HashMap<>();
                        driverNaviErrorLogger.put("param1", dcOrder.getOrderNo() + "");

                        driverNaviErrorLogger.put("param2", i + "");

                        if (s != null) {
                            driverNaviErrorLogger.put("param3", s);
                        }
                        UXTrack.trackEventWithParams("CA180052", null, driverNaviErrorLogger);
                    }

                    // Codes 3005 to 3010 and 3012, but not 3011, are also sent through
                    // trackEventImmediate with the order's biz type and service stage.
                    if (i == 3005 || i == 3006 || i == 3007 || i == 3008 || i == 3009 ||
                            i == 3010 || i == 3012) {

                        HashMap<String, String> naviLogger = new HashMap<String, String>();
                        naviLogger.put("param1", dcOrder.getOrderNo() + "");
                        naviLogger.put("service_type", dcOrder.getBizType() + "");
                        naviLogger.put("Service stage", NaviConfig.naviListener.getServiceStage() + "");
                        naviLogger.put("param2", i + "");
                        naviLogger.put("param3", s);
                        UXTrack.trackEventImmediate("CA180057", null, naviLogger);
                    }
                }
            });

            // After a route is selected, its coordinates are read from AMapNavi 3000 ms later and
            // uploaded. Nothing is scheduled if release has cleared the handler.
            NaviConfig.naviListener.setOnSelectRouteListener(new b_2.b_3() {
                @Override
                public void a(final String routeId, int pathIndex) {

                    if (null != handler) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                AMapNavi aMapNavi = AMapNavi.getInstance(AppContextHolder.getAppContext());
                                if (null == aMapNavi) {
                                    return;
                                }

                                AMapNaviPath naviPath = aMapNavi.getNaviPath();
                                if (null == naviPath) {
                                    return;
                                }

                                List<NaviLatLng> coordList = naviPath.getCoordList();
                                if (coordList == null || coordList.size() == 0) {
                                    return;
                                }
                                // Coordinates are joined as "lng,lat;" pairs in path order, so two
                                // points give "116.1,39.9;116.2,39.8;", before gzip compression.
                                StringBuilder naviPathDetail = new StringBuilder();
                                if (null != coordList && coordList.size() > 0) {
                                    for (NaviLatLng ll : coordList) {
                                        naviPathDetail.append(ll.getLongitude()).append(",").append(ll
                                                .getLatitude()).append(";");
                                    }
                                }

                                try {
                                    String zipData = GzipUtils.compress(naviPathDetail.toString());
                                    // The request id is the MD5 of the order number joined with
                                    // the route id, so the same order and route give the same id.
                                    // An IOException from compression drops the upload.
                                    uploadRouteInfo(MD5Util.getMD5Str((dcOrder.getOrderNo() + routeId).getBytes()), zipData);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 3000);
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the controller has a navi view and the SCTX navi view preference is on.
     * Stage 3 passes 1 to the view's g and then, when voice is allowed, enables SDK voice;
     * enableInnerVoice itself needs getCurrentViewMode() to return 1. Any other stage passes 0.
     */
    private static void applyNaviState(DcOrder dcOrder) {
        if (NaviConfig.naviListener.getNaviView() != null && AppPreferences
                .isSctxNaviViewEnabled()) {

            boolean isNaviView = NaviConfig.naviListener.getServiceStage() == 3;

            if (isNaviView) {

                // The registered NaviListener, if any, is reset before the view switch.
                if (null != naviListener) {
                    naviListener.reset();
                }

                NaviConfig.naviListener.getNaviView().g(1);

                if (AppPreferences.getNaviVoiceSwitch() == 1 && !AppPreferences.isNaviVoiceMuted()) {
                    enableInnerVoice();
                    // Voice listener subscription happens only here, when stage 3 is applied with
                    // voice allowed; closeNavi and release remove it.
                    UXSpeaksManager.getInstance().addNavigationVoiceListener(voiceListener);
                }

                Map<String, String> map = new HashMap<>();
                map.put("param1", String.valueOf(dcOrder.getOrderNo()));
                UXTrack.trackEventImmediate("CA180274", null, map);

            } else {
                NaviConfig.naviListener.getNaviView().g(0);
            }
        }
    }

    /**
     * Order of teardown: the AMapNavi listener is removed, the voice listener is unsubscribed, the
     * controller's e() is called and the field cleared, naviController is dropped, and the
     * handler's pending runnables, such as the error retry and the route upload, are cancelled.
     * Because naviController is nulled, the next createSctx builds a new one in initMarkerIcons.
     */
    public static void release() {
        if (null != naviListener) {
            AMapNavi.getInstance(AppContextHolder.getAppContext())
                    .removeAMapNaviListener(naviListener);
            naviListener = null;
        }
        UXSpeaksManager.getInstance().removeNavigationVoiceListener(voiceListener);
        if (NaviConfig.naviListener != null) {
            NaviConfig.naviListener.e();
            NaviConfig.naviListener = null;
        }
        NaviConfig.naviController = null;
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * The travel page goes away: same as release().
     */
    public static void destroy() {
        release();
    }

    /**
     * Navigation of the order has ended: the SDK voice is turned off and no longer follows the
     * app's speech events. The route manager stays until destroy().
     */
    public static void closeNavi() {
        // disableInnerVoice acts only while the navi view is active and voice is allowed; the
        // listener is removed either way.
        disableInnerVoice();
        UXSpeaksManager.getInstance().removeNavigationVoiceListener(voiceListener);
    }

    /**
     * The travel page is shown again: the SDK voice is turned back on where allowed and the car
     * is moved to the last stored location.
     */
    public static void resume() {
        // If the view is inactive or voice is not allowed, only the location update happens. That
        // update itself returns early when no controller exists.
        enableInnerVoice();
        updateCurrentLocation();
    }

    /**
     * Returns the index of the first destination with status 1, or 0 when none has it or the list
     * is empty. indexOf returns the first entry equal to that destination.
     */
    private static int findPendingDestination(DcOrder dcOrder) {
        for (Order.Destination destination : dcOrder.getDestinationList()) {
            if (destination.getDestinationStatus() == 1) {
                return dcOrder.getDestinationList().indexOf(destination);
            }
        }
        return 0;
    }

    /**
     * naviController is created once and reused, but its icons are set again on every call. The
     * blue icon is passed to o0, q0 and c, and 40 dp is converted to pixels for i0.
     */
    private static void initMarkerIcons() {
        if (NaviConfig.naviController == null) {
            NaviConfig.naviController = new e();
        }
        BitmapDescriptor bitmapSecondWay = BitmapDescriptorFactory.fromResource(R.drawable
                .common_icon_path_blue);
        BitmapDescriptor bitmapThirdWay = BitmapDescriptorFactory.fromResource(R.drawable
                .common_icon_path_yellow);

        BitmapDescriptor bitmapOtherTrafficWay = BitmapDescriptorFactory.fromResource(R.drawable
                .common_icon_path_red);

        BitmapDescriptor bitmapOtherTrafficWayRed = BitmapDescriptorFactory.fromResource(R
                .drawable.common_icon_path_red2);//红色路线

        BitmapDescriptor bitmapSMother = BitmapDescriptorFactory.fromResource(R.drawable
                .common_icon_path_gray);

        NaviConfig.naviController.a(BitmapDescriptorFactory.fromResource(R.mipmap
                .map_img_car_one));//  自车

        BitmapDescriptor bitmapEnd = BitmapDescriptorFactory.fromResource(R.drawable
                .c02_icon_destination);//终点

        NaviConfig.naviController.e(bitmapEnd); //终点

        BitmapDescriptor bitmapStart = BitmapDescriptorFactory.fromResource(R.drawable
                .c02_icon_origin);//起点

        NaviConfig.naviController.i0(SizeUtil.dpToPx(40, AppContextHolder.getAppContext()));

        NaviConfig.naviController.o0(bitmapSecondWay);
        NaviConfig.naviController.n0(bitmapThirdWay);
        NaviConfig.naviController.f0(bitmapOtherTrafficWay);
        NaviConfig.naviController.r0(bitmapOtherTrafficWayRed);
        NaviConfig.naviController.q0(bitmapSecondWay);

        NaviConfig.naviController.c(bitmapSecondWay);

        NaviConfig.naviController.h0(bitmapSMother);

        NaviConfig.naviController.V(new AMap.InfoWindowAdapter() {

            // 自定义信息窗口的内容
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }
        });
        NaviConfig.naviController.p0(bitmapStart);

        BitmapDescriptor midPoint = BitmapDescriptorFactory.fromResource(R.drawable
                .map_way_icon);

        NaviConfig.naviController.l0(midPoint);
    }

    /**
     * A null view leaves everything unchanged. The options object is shared across calls; its
     * flags are set again each time and linked to the current naviController, so this must run
     * after initMarkerIcons.
     */
    private static void applyViewOptions(SCTXNaviView sctxNaviView) {
        if (null == sctxNaviView) {
            return;
        }
        if (NaviConfig.viewOptions == null) {
            NaviConfig.viewOptions = new SCTXNaviViewOptions();
        }

        NaviConfig.viewOptions.s(false);
        NaviConfig.viewOptions.r(NaviConfig.naviController);
        NaviConfig.viewOptions.o(false);

        NaviConfig.viewOptions.t(false);

        NaviConfig.viewOptions.u(false);
        NaviConfig.viewOptions.q(SCTXNaviViewOptions.NaviViewMapMode.DAY);

        sctxNaviView.setSCTXNaviViewOptions(NaviConfig.viewOptions);
    }

    /**
     * True only with a controller, a navi view and view mode 1. This gates every voice method
     * below.
     */
    public static boolean isNaviViewActive() {
        return NaviConfig.naviListener != null && NaviConfig.naviListener.getNaviView() != null &&
                NaviConfig.naviListener.getNaviView().getCurrentViewMode() == 1;
    }

    /**
     * The car moves only when a last location is stored, but g is still called when none is
     * stored.
     */
    private static void updateCurrentLocation() {
        if (NaviConfig.naviListener == null) {
            return;
        }
        if (AppPreferences.getLastLocation() != null) {
            NaviConfig.naviListener.updateCarLocation(new LatLng(AppPreferences.getLastLocation().getLat(),
                    AppPreferences.getLastLocation().getLng()));
        }
        NaviConfig.naviListener.g();
    }

    /**
     * Sets the flag only to true; createSctx is where it is reset.
     */
    private static void markDeliverStage() {
        if (NaviConfig.naviListener.getServiceStage() == 3) {
            deliverRouted = true;
        }
    }

    /**
     * Receives the route ids from each successful calculation that createSctx forwards.
     */
    public interface RouteSuccessCallback {
        void onCalculateRouteSuccess(int[] ids);
    }


    /**
     * AMapNavi listener registered by createSctx and removed by release; its presence is what
     * stops createSctx from registering another.
     */
    static NaviListener naviListener;

    /**
     * Created on the first createSctx call and nulled by release. Delayed work checks it for null
     * before posting.
     */
    public static Handler handler;

    /**
     * Lets the app's speech events start and stop SDK speaking, but only while the navi view is
     * active.
     */
    static NavigationVoiceListener voiceListener = new NavigationVoiceListener() {

        @Override
        public void nivationStart() {
            if (SctxNaviHelper.isNaviViewActive()) {
                AMapNavi.getInstance(AppContextHolder.getAppContext()).startSpeak();
            }
        }

        @Override
        public void nivationStop() {
            if (SctxNaviHelper.isNaviViewActive()) {
                AMapNavi.getInstance(AppContextHolder.getAppContext()).stopSpeak();
            }
        }
    };

    /**
     * Turns SDK voice on only when the navi view is active, the voice switch is 1 and voice is not
     * muted.
     */
    public static void enableInnerVoice() {

        if (SctxNaviHelper.isNaviViewActive() && 1 == AppPreferences.getNaviVoiceSwitch() &&
                !AppPreferences.isNaviVoiceMuted()) {
            AMapNavi.getInstance(AppContextHolder.getAppContext()).setUseInnerVoice(true, true);
        }
    }

    /**
     * Uses the same conditions as enableInnerVoice, then passes false as the second argument and
     * stops speaking. Exceptions are printed, not thrown.
     */
    public static void disableInnerVoice() {

        try {
            if (SctxNaviHelper.isNaviViewActive() && 1 == AppPreferences
                    .getNaviVoiceSwitch() && !AppPreferences.isNaviVoiceMuted()) {
                AMapNavi.getInstance(AppContextHolder.getAppContext()).setUseInnerVoice(true, false);
                AMapNavi.getInstance(AppContextHolder.getAppContext()).stopSpeak();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the compressed route with type "2", retrying through RetryWithDelay(3, 3 * 1000).
     * The success result is ignored.
     */
    private static void uploadRouteInfo(String reqId, String routeInfo) {
        LogFacade.info(TAG, "upLoadRouteInfods");
        RxHelper.wrap(HttpClient.getInstance().createService(ServerConfig.uploadCapHost, OrderApi.class)
                .uploadRoute(reqId, "2", routeInfo)
                .retryWhen(new RetryWithDelay(3, 3 * 1000)))
                .subscribe(new ApiCallback<String>() {

                    @Override
                    protected void onCCSuccess(String s) {

                    }
                });
    }
}
