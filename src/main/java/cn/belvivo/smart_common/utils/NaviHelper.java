/*
 * Starts AMap navigation and acts as the navigation page's callback for the rest of the session.
 * Callers set the session fields through startNavi or startNaviWithPoi (no order, single route) or
 * through startDcNavi (with an order, multi-route mode). Both paths build AmapNaviParams plus a
 * Bundle of session data and pass them to launchNavi. For orders in the arrival phase, the
 * instance subscribes to EventBus so that naviInfoUpdate can show or hide an
 * approaching-destination banner and play arrival prompts. onExitPage releases the bottom view,
 * stops speech and unregisters.
 */
package cn.belvivo.smart_common.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.map.api.DTO.NaviLatLng;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusNaviInfoUpdateFromSubNavi;
import cn.belvivo.smart_common.module.navi.SubNaviActivity;
import cn.belvivo.smart_common.orderutil.OrderDestinationUtil;
import cn.belvivo.smart_common.voice.VoicePromptProvider;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NaviHelper implements INaviInfoCallback {
    public static final String TAG = NaviHelper.class.getSimpleName();
    /**
     * Set by the start methods, not by the constructor. The view-inflating callbacks use it, so a
     * start method must run first.
     */
    Activity activity;
    NaviLatLng startPoint;
    NaviLatLng endPoint;
    DcOrder order;
    /**
     * step and status travel in the Bundle. step 2 also selects the closable bottom view in
     * getCustomNaviView.
     */
    int status;
    int step;
    boolean fromTravel;
    /**
     * Arrival banner inflated in getCustomNaviView. naviInfoUpdate, hideDestinationView and
     * refresh only toggle it, and they do nothing until it exists.
     */
    private View bottomDestinationView;
    private TextView destinationText;
    /**
     * Created only by startDcNavi when an order is given. It supplies the SDK's bottom view and is
     * released when the page exits.
     */
    private OrderMessageView bottomViewHelper;
    int requestCode;
    /**
     * Remaining-time limit read when navigation launches for an arrival-phase order. A retainTime
     * at or below this value counts as approaching, in the same unit as retainTime.
     */
    private int arrivalThreshold;

    public NaviHelper(Activity activity) {
    }

    /**
     * The route page receives this object as its INaviInfoCallback, so every SDK callback below
     * lands on this instance.
     */
    private void launchNavi(AmapNaviParams naviParams) {
        AmapNaviPage.getInstance().showRouteActivity(activity, naviParams, this,
                SubNaviActivity.class);

        if (order == null) {
            return;
        }
        // && binds tighter than ||. The arrival phase is therefore status 3 for any business type
        // except 5, and status 5 for type 5; for example, type 5 with status 3 does not subscribe.
        // getCustomNaviView builds the banner under the same test.
        if (order.getBizType() != 5 && order.getOrderStatus() == 3 ||
                order.getBizType() == 5 && order.getOrderStatus() == 5) {
            arrivalThreshold = AppPreferences.getDestinationRemindTime();
            EventBus.getDefault().register(this);
        }
    }

    private void startSingleRouteNavi(String poiId) {  // 单路线 用于 非业务 单目的地
        // Only the end point carries poiId. An empty id is passed through as given.
        Poi startPoint = new Poi("", new LatLng(this.startPoint.getLatitude(), this.startPoint
                .getLongitude()), null);
        Poi endPoint = new Poi("", new LatLng(this.endPoint.getLatitude(), this.endPoint
                .getLongitude()), poiId);
        AmapNaviParams mAmapNaviParams = new AmapNaviParams(startPoint, null, endPoint,
                AmapNaviType.DRIVER, AmapPageType.NAVI);
        // Voice type 1 selects the SDK's built-in voice, and onExitPage stops that voice under the
        // same test.
        mAmapNaviParams.setUseInnerVoice(AppPreferences.getNaviVoiceType() == 1);
        mAmapNaviParams.setRequestCode(requestCode);
        mAmapNaviParams.setShowCrossImage(AppPreferences.isShowCrossImage());
        mAmapNaviParams.setShowRouteStrategyPreferenceView(false); //设置是否显示路线偏好诱导按钮
        mAmapNaviParams.setRouteStrategy(toRouteStrategy(DriverPrefs.getRouteConfig()));  // 使用认为配置的

        mAmapNaviParams.setNeedDestroyDriveManagerInstanceWhenNaviExit(false); // 不销毁，业务需要维护概念，外层调起时resume 内层退出时needDestoryNavi判断是不是resume

        // The Bundle travels with the params to the route page. order_no_key is 0 when no order is
        // set. needDestoryNavi is true here and false in multi-route mode.
        Bundle bundle = new Bundle();
        bundle.putSerializable("start_list", this.startPoint);
        bundle.putSerializable("end_list", this.endPoint);
        bundle.putSerializable("navi_from_travel", this.fromTravel);
        bundle.putLong("order_no_key", this.order == null ? 0 : this.order.getOrderNo());
        bundle.putSerializable("order_key", this.order);
        bundle.putInt("step", this.step);//主要用于兼容自定义view 和 业务隐藏按钮
        bundle.putInt("status", this.status);
        bundle.putBoolean("needDestoryNavi", true);
        mAmapNaviParams.setBundle(bundle);
        launchNavi(mAmapNaviParams);

        if(!TextUtils.isEmpty(poiId) && NaviConfig.enabled){
            ToastUtil2.showMessage2("这个目的地包含 PoiId");
        }
    }


    /**
     * Same setup as startSingleRouteNavi, plus multi-route mode, traffic display, no backup-route
     * overlay and no route recalculation when the page opens.
     */
    private void startMultiRouteNavi(String poiId) {
        Poi startPoint = new Poi("", new LatLng(this.startPoint.getLatitude(), this.startPoint
                .getLongitude()), null);
        Poi endPoint = new Poi("", new LatLng(this.endPoint.getLatitude(), this.endPoint
                .getLongitude()), poiId);
        AmapNaviParams mAmapNaviParams = new AmapNaviParams(startPoint, null, endPoint,
                AmapNaviType.DRIVER, AmapPageType.NAVI);
        mAmapNaviParams.setUseInnerVoice(AppPreferences.getNaviVoiceType() == 1);
        mAmapNaviParams.setRequestCode(requestCode);
        mAmapNaviParams.setShowCrossImage(AppPreferences.isShowCrossImage());
        mAmapNaviParams.setShowRouteStrategyPreferenceView(false); //设置是否显示路线偏好诱导按钮
        mAmapNaviParams.setRouteStrategy(toRouteStrategy(DriverPrefs.getRouteConfig()));  // 使用认为配置的

        mAmapNaviParams.setNeedCalculateRouteWhenPresent(false); // 是否需要重新规划
        mAmapNaviParams.setNeedDestroyDriveManagerInstanceWhenNaviExit(false); // 不销毁，业务需要维护概念，外层调起时resume 内层退出时needDestoryNavi判断是不是resume

        mAmapNaviParams.setMultipleRouteNaviMode(true); // 是否是多路线导航
        mAmapNaviParams.setDrawBackUpOverlay(false); // 备用路线灰色压黑 约束
        mAmapNaviParams.setTrafficEnabled(true);

        Bundle bundle = new Bundle();
        bundle.putSerializable("start_list", this.startPoint);
        bundle.putSerializable("end_list", this.endPoint);
        bundle.putSerializable("navi_from_travel", this.fromTravel);
        bundle.putLong("order_no_key", this.order == null ? 0 : this.order.getOrderNo());
        bundle.putSerializable("order_key", this.order);
        bundle.putInt("step", this.step);//主要用于兼容自定义view 和 业务隐藏按钮
        bundle.putInt("status", this.status);
        bundle.putBoolean("needDestoryNavi", false);
        mAmapNaviParams.setBundle(bundle);
        launchNavi(mAmapNaviParams);
        if(!TextUtils.isEmpty(poiId) && NaviConfig.enabled){
            ToastUtil2.showMessage2("这个目的地包含 PoiId");
        }
    }

    public void hideDestinationView() {
        // Needs both the banner and an order. The event is tracked only when the banner was
        // actually visible, and it carries the text the banner was showing.
        if (bottomDestinationView != null && order != null) {
            if (bottomDestinationView.getVisibility() == View.VISIBLE) {
                bottomDestinationView.setVisibility(View.GONE);

                Map<String, String> map = new HashMap<>();
                map.put("param1", destinationText.getText().toString());
                map.put("param2", order.getOrderNo() + "");
                UXTrack.trackEventWithParams("CA180482",
                        null,
                        map);
            }
        }
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {
        // Ends the session: releases the order bottom view and stops the app's speech. When the
        // SDK voice was chosen, it also stops SDK speech. It then leaves EventBus so no more
        // arrival updates arrive.
        LogFacade.info(TAG, "导航语音:onExitPage");
        if (bottomViewHelper != null) {
            bottomViewHelper.release();
        }

        UXSpeaksManager.getInstance().stop();

        if (AppPreferences.getNaviVoiceType() == 1) {
            AMapNavi aMapNavi = AMapNavi.getInstance(AppContextHolder.getAppContext());
            aMapNavi.stopSpeak();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviView() {
        // No order means no custom view. A non-type-5 order at step 2 with status 12 gets a
        // closable bottom layout, tracked each time it is built. An arrival-phase order gets the
        // destination banner, and every other order gets none.
        if (order == null) {
            return null;
        }
        if (order != null && order.getBizType() != 5) {
            if (step == 2 &&
                    order.getOrderStatus() == 12) {
                Map<String, String> map = new HashMap<>();
                map.put("param1", order.getOrderNo() + "");
                UXTrack.trackEventImmediate("CA180292",
                        null,
                        map);


                View view = LayoutInflater.from(activity).inflate(R.layout.common_layout_navibottom, null);
                view.findViewById(R.id.iv_navigation_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing only hides this view on the current page; nothing is stored.
                        view.setVisibility(View.GONE);
                    }
                });
                return view;
            }
        }
        if (order.getBizType() != 5 && order.getOrderStatus() == 3 ||
                order.getBizType() == 5 && order.getOrderStatus() == 5) {
            // Kept in a field so that naviInfoUpdate, hideDestinationView and refresh can toggle
            // it later.
            bottomDestinationView = LayoutInflater.from(activity).inflate(R.layout.common_layout_navi_bottom_destination, null);
            destinationText = bottomDestinationView.findViewById(R.id.tv_navigation_destination);
            bottomDestinationView.findViewById(R.id.iv_navigation_destination_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDestinationView.setVisibility(View.GONE);
                    // Marks the destination that is active when the driver closes the banner, so
                    // naviInfoUpdate no longer reshows the banner for it. The flag is held per
                    // destination.
                    int index = OrderDestinationUtil.getActiveDestinationIndex(order);
                    Order.Destination destination = order.getDestinationList().get(index);

                    destination.setCloseDestinationArrive(true); // 不再提示到达目的地

                    Map<String, String> map = new HashMap<>();
                    map.put("param1", destinationText.getText().toString());
                    map.put("param2", order.getOrderNo() + "");
                    UXTrack.trackEventWithParams("CA180481",
                            null,
                            map);
                }
            });
            return bottomDestinationView;
        }
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        // Set only for order sessions. A new view is built each time the SDK asks.
        if (bottomViewHelper == null) {
            return null;
        }
        return bottomViewHelper.createView();
    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public void onArriveDestination(boolean b) {
        LogFacade.info(TAG, "导航写死语音：到达目的地");
        // Spoken through the app's speech manager whatever the voice-type setting is.
        UXSpeaksManager.getInstance().speak("到达目的地", 5);
    }

    @Subscribe
    public void naviInfoUpdate(EventBusNaviInfoUpdateFromSubNavi subNaviInfo) {
        if(order == null){
            return;
        }
        if (bottomDestinationView == null) {
            return;
        }
        int index = OrderDestinationUtil.getActiveDestinationIndex(order);
        // 更新是否到达目的地
        if (subNaviInfo.retainTime <= arrivalThreshold) {
            Order.Destination destination = order.getDestinationList().get(index);

            // True only when the active destination is the last one in the list, which is the
            // trip's end point.
            boolean curIsEndAdress = index == order.getDestinationList().size() - 1 ? true : false;
            // A destination whose banner the driver closed is never reshown here.
            if (!destination.isCloseDestinationArrive()) {
                // This condition reduces to: business type 89 and the sub-navigation's end-point
                // flag disagrees with curIsEndAdress. In that case the banner is hidden; every
                // other case shows it.
                if (order.getBizType() == 89 && (order.getBizType() != 89 || subNaviInfo.isEndAddress != curIsEndAdress)) {
                    if (bottomDestinationView.getVisibility() == View.VISIBLE) {
                        bottomDestinationView.setVisibility(View.GONE);
                        Map<String, String> map = new HashMap<>();
                        map.put("param1", destinationText.getText().toString());
                        map.put("param2", order.getOrderNo() + "");
                        UXTrack.trackEventWithParams("CA180482",
                                null,
                                map);
                    }
                } else {
                    // Acts only on a GONE banner, so the show event is tracked once per
                    // appearance. An INVISIBLE banner is left as is.
                    if (bottomDestinationView.getVisibility() == View.GONE) {
                        bottomDestinationView.setVisibility(View.VISIBLE);
                        bottomDestinationView.setTag(curIsEndAdress ? "1" : "0");  // 标记到达的是终点还是目的地
                        String text;
                        if (curIsEndAdress) {
                            text = "即将到达终点";
                        } else {
                            // index is zero-based; for example, index 1 reads as the 2nd
                            // destination.
                            text = "即将到达第" + (index + 1) + "个目的地";
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("param1", text);
                        map.put("param2", order.getOrderNo() + "");
                        UXTrack.trackEventImmediate("CA180480",
                                null,
                                map);
                        destinationText.setText(text);
                    }
                }
            }

            // 更新语音播报
            if ((order.getBizType() == 5 && order.getOrderStatus() == 5 || order.getBizType() == 9 && order.getOrderStatus() == 3)
                    && destination.isPlayDestinationArrive() == false) {
                destination.setPlayDestinationArrive(true);
                VoicePromptProvider.speakTripPrompt(order.getBizType(), curIsEndAdress, index);
            }
        } else {
            // Outside the threshold, a visible banner is hidden and tracked the same way as in
            // hideDestinationView.
            if (bottomDestinationView.getVisibility() == View.VISIBLE) {
                bottomDestinationView.setVisibility(View.GONE);
                Map<String, String> map = new HashMap<>();
                map.put("param1", destinationText.getText().toString());
                map.put("param2", order.getOrderNo() + "");
                UXTrack.trackEventWithParams("CA180482",
                        null,
                        map);
            }
        }
    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        Map<String, String> maps = new HashMap<>();
        maps.put("error_message", errorCode + "");
        maps.put("navigation", "2");
    }

    @Override
    public void onStopSpeaking() {
        LogFacade.info(TAG, "导航语音:onStopSpeaking");
        // When the SDK reports that it stopped speaking, the app's own speech is stopped too.
        UXSpeaksManager.getInstance().stop();
    }

    /**
     * Order, step, status and requestCode stay as earlier calls set them; this path overwrites
     * only the activity, the two points and fromTravel.
     */
    public void startNavi(Activity activity, NaviLatLng startPoint, NaviLatLng endPoint) {
        startNaviWithPoi(activity, startPoint, endPoint, "");
    }

    public void startNaviWithPoi(Activity activity, NaviLatLng startPoint, NaviLatLng endPoint, String poiId) {
        this.activity = activity;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.fromTravel = false;

        startSingleRouteNavi(poiId);
    }

    public void startDcNavi(Activity activity, NaviLatLng startPoint,
                            NaviLatLng endPoint, DcOrder order, int startStep, int status, String poiId, int requestCode, int requestCode2) {
        this.activity = activity;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.status = status;
        this.step = startStep;
        this.fromTravel = true;
        this.order = order;
        this.requestCode = requestCode;

        if (order != null) {
            bottomViewHelper = new OrderMessageView(activity, order);
        }
        if (AppPreferences.getNaviVoiceType() == 0) {
            UXSpeaksManager.getInstance().playLocalMedia(R.raw.startnavi, 5, false);
        }

        startMultiRouteNavi(poiId);
    }

    /** Order navigation (same as startDcNavi). */
    public void startNavi(Activity activity, NaviLatLng startPoint, NaviLatLng endPoint, DcOrder order,
                          int startStep, int status, String poiId, int requestCode, int requestCode2) {
        startDcNavi(activity, startPoint, endPoint, order, startStep, status, poiId, requestCode, requestCode2);
    }

    /** Navigation without an order (same as startNavi). */
    public void navigate(Activity activity, NaviLatLng startPoint, NaviLatLng endPoint) {
        startNavi(activity, startPoint, endPoint);
    }

    /**
     * The order's destinations changed: the arrival banner of the old destination is taken down;
     * the next navigation update shows it again for the current one.
     */
    public void refresh() {
        // Only visibility changes here. The per-destination closed and played flags stay as they
        // are.
        if (bottomDestinationView != null && bottomDestinationView.getVisibility() == View.VISIBLE) {
            bottomDestinationView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the stored route preference to the value passed to setRouteStrategy: 1 gives 2, 2 gives
     * 4, 3 gives 5, and anything else, such as 0, gives 10.
     */
    private int toRouteStrategy(int pref) {
        int strategy;
        switch (pref) {
            case 1:
                strategy = 2;
                break;
            case 2:
                strategy = 4;
                break;
            case 3:
                strategy = 5;
                break;
            default:
                strategy = 10;
                break;
        }
        return strategy;
    }
}
