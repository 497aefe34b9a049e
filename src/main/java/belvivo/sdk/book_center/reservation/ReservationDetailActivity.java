/*
 * Shows one reservation order at a time on a map with a slide-to-confirm control, runs a countdown
 * for that order, sends the grab request and reacts to its outcome, then moves on to the next
 * queued order or closes. A single status field and statusRunnable on one Handler form a state
 * machine. postStatus and postStatusDelayed set the next state and keep at most one pending run,
 * and buttons, request callbacks and EventBus events all steer the page by posting a state. The
 * route is drawn only once the map has loaded and the detail card has been measured, because the
 * card's height sets the map's bottom padding.
 */
package belvivo.sdk.book_center.reservation;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import belvivo.cccx.ui.ui.views.DialogUtil;
import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.base.BookBaseActivity;
import belvivo.sdk.book_center.center.BookCenterActivity;
import belvivo.sdk.book_center.voice.VoiceSettings;
import belvivo.sdk.book_center.eventbus.EventBusAnimationFinish;
import belvivo.sdk.book_center.eventbus.EventBusAnimationStart;
import belvivo.sdk.book_center.eventbus.EventBusNeedRob2Robbed;
import belvivo.sdk.book_center.eventbus.EventBusNewBookOrder;
import belvivo.sdk.book_center.overlay.DriveRouteOverlay;
import belvivo.sdk.book_center.reservation.guide.ReservationGuideHelper;
import belvivo.sdk.book_center.reservation.guide.ReservationGuideView;
import belvivo.sdk.book_center.reservation.guide.ReservationSettingButton;
import belvivo.sdk.book_center.util.CommonUtil;
import belvivo.sdk.book_center.util.OrderListUtil;
import belvivo.sdk.book_center.view.slide.SlideConfirmLayout;
import belvivo.sdk.book_center.view.slide.SlideConfirmListener;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.DTO.FeeWalkerMidPoint;
import cn.belvivo.driver_common.DTO.Order;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import com.belvivo.rxretrofit.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约单抢单和查看详情页面
 */
@Route(path = "/book_center/reservation")
public class ReservationDetailActivity extends BookBaseActivity implements ReservationCallback {

    public static final String TAG = ReservationDetailActivity.class.getSimpleName();

    /**
     * Filled from the "fromtravel" extra by the generated injector during Router.inject. It
     * decides whether initView creates the guide helper.
     */
    @Autowired(name = "fromtravel")
    public boolean fromTravel;

    /**
     * Names the state statusRunnable will run next. It is assigned before that run happens, so it
     * can already read 4 while the screen still shows the previous state. Handlers compare it with
     * 4 to ignore events once the order is over.
     */
    private int status;
    /**
     * Countdown left before the order counts as ignored. It is set in state 0, lowered by 1000 on
     * each state-2 tick and shown in whole seconds on the ignore button.
     */
    private long remainingMillis;

    private ViewPager pager;
    private TextureMapView mapView;
    private AMap aMap;

    private SlideConfirmLayout confirmLayout;
    private TextView ignoreButton;
    private View newOrdersButton;
    private TextView errorStatusText;
    private ImageView voiceButton;
    private ReservationGuideHelper guideController;
    private LottieAnimationView grabAnimationView;

    private ReservationPagerAdapter pagerAdapter;

    private Order order;
    private ReservationOrderDetailView orderDetailView;
    private ReservationRequest robHelper;
    /**
     * Set in onMapLoaded. Together with a non-null orderDetailView it gates route drawing in
     * onDetailViewMeasured.
     */
    private boolean mapLoaded;
    /**
     * Kept so that onEventBusNeedRob2Robbed can cancel a confirmation dialog that is still open.
     */
    private Dialog robDialog;

    /**
     * A Handler built without a looper binds to the constructing thread, which is the main thread
     * for an activity, so statusRunnable and every posted state run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which reads fromTravel.
        Router.inject(this);
        setContentView(R.layout.driver_reservation_detail_container);
        robHelper = new ReservationRequest(this);
        // The order comes from the manager's queue. When it is null there is nothing to show, so
        // the page finishes and returns before any view or map setup.
        order = BookCenterManager.getInstance().pollNeedRobOrder();
        if (order == null) {
            finish();
            XLogger.e(TAG, "onCreate mOrder : " + order);
            return;
        }
        initView();
        initMap(savedInstanceState);
        refreshNewOrdersButton();
        // Registered last, so no event reaches the page before its views, map and order exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code used in jumpToBookCenter. When the book center returns, this
        // page closes with no transition, which replaces the transition that finish sets.
        if (1000 == requestCode) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    public ReservationGuideHelper getGuideController() {
        return guideController;
    }

    public Order getOrder() {
        return order;
    }

    /**
     * Reached from two places: from the detail view once it is measured, and from onMapLoaded with
     * the stored view. The view is stored even when the map is not ready, so whichever of the two
     * events comes second draws the route. A null midpoint list becomes an empty waypoint list.
     */
    public void onDetailViewMeasured(ReservationOrderDetailView detailView) {
        this.orderDetailView = detailView;

        if (!mapLoaded || detailView == null) {
            return;
        }

        LatLng startPoint = new LatLng(order.getStartLt(), order.getStartLg());
        LatLng endPoint = new LatLng(order.getEndLt(), order.getEndLg());

        List<LatLonPoint> midPoints = new ArrayList<>();
        if (order.getMidPoints() != null) {
            for (FeeWalkerMidPoint midPoint : order.getMidPoints()) {
                midPoints.add(new LatLonPoint(midPoint.getLatitude(), midPoint.getLongitude()));
            }
        }

        // The card's measured height becomes the bottom padding, so the route is framed above the
        // card.
        drawRoute(midPoints, aMap, startPoint, endPoint, detailView.getMeasuredHeight());
    }

    /**
     * Clears any pending run before posting, so only one state is ever queued. Because status is
     * shared, the last caller wins. For example, postStatus(3) followed by postStatus(5) before
     * the handler runs leaves only state 5 to run.
     */
    public void postStatus(int status) {
        this.status = status;
        handler.removeCallbacks(statusRunnable);
        handler.post(statusRunnable);
    }

    /**
     * The status is set at once but runs after the delay. Guards that test for 4 therefore stop
     * acting immediately, even though the screen changes only later.
     */
    public void postStatusDelayed(int status, int delay) {
        this.status = status;
        handler.removeCallbacks(statusRunnable);
        handler.postDelayed(statusRunnable, delay);
    }

    /**
     * Called from onDestroy. It stops the map, the slider, the animation, pending status runs and
     * speech, so none of them keeps working against the destroyed page.
     */
    public void releaseResources() {
        EventBus.getDefault().unregister(this);
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (confirmLayout != null) {
            confirmLayout.reset();
        }
        if (grabAnimationView != null) {
            grabAnimationView.cancelAnimation();
        }
        handler.removeCallbacks(statusRunnable);
        stopVoice();
    }

    @Override
    public void onOrderAction(Order order, String reason) {
        // The dialog is not shown once the activity is destroyed or finishing. isDestroyed exists
        // only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // An empty reason gives the default prompt, which includes the day count taken from the
        // size of useDateList.
        robDialog = DialogUtil.show(this, TextUtils.isEmpty(reason) ? "该保姆单（共" + order.getUseDateList().size() + "天）" + "抢单成功后不能随意改派，确定要继续抢单？" : reason,
                null, "暂不抢单", "确认抢单", false, false, new DialogUtil.ClickListener() {
                    @Override
                    public void onLeftClicked() {
                        super.onLeftClicked();
                        // Declining resets the slider and resumes the countdown through state 2.
                        confirmLayout.reset();
                        postStatus(/*status =*/ 2);
                    }

                    @Override
                    public void onRightClicked() {
                        // Confirming marks the page's order as robbing and registers it with the
                        // manager before sending the group request with "2". The slider path sends
                        // "1" instead. The outcome comes back through the ReservationCallback
                        // methods.
                        ReservationDetailActivity.this.order.setRobStatus(1);
                        BookCenterManager.getInstance().addRobbingOrder(ReservationDetailActivity.this.order);
                        robHelper.robGroupOrder(order, "2");
                    }
                }, true);
    }

    @Override
    public void finish() {
        super.finish();

        // Every finish gets this closing transition unless the caller calls
        // overridePendingTransition(0, 0) right afterwards, as several callers do.
        overridePendingTransition(R.anim.bookcenter_activity_bottom_to_top_close_enter, R.anim.bookcenter__activity_bottom_to_top_cloase_exit);

        BookCenterManager.getInstance().clearActivity();
    }

    /**
     * Both selection and refresh take the same path through robOrder.
     */
    @Override
    public void onOrderSelected(Order order) {
        robOrder(order);
    }

    @Override
    public void onOrderRefresh(Order order) {
        robOrder(order);
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        // -1002 and -1006 keep the order alive. State 5 restores the slider and resumes the
        // countdown, and the manager's rob status for the order is set back to 2.
        if (errorCode == -1002 || errorCode == -1006) {
            ToastUtils.show("网络繁忙，请重试");
            postStatus(/*status =*/ 5); // robFailed -> unlock
            BookCenterManager.getInstance().updateRobStatus(order, 2);
            return;
        }

        // Every other code is tracked, and the order leaves the manager's robbing list.
        HashMap<String, String> map = new HashMap<>();
        map.put("param1", String.valueOf(errorCode));
        map.put("param2", errorMsg);
        UXTrack.trackEventWithParams("CA71867", null, map);

        BookCenterManager.getInstance().removeRobbingOrderById(OrderListUtil.getOrderKey(order));

        // 65094 closes the page after showing the server's message.
        if (errorCode == 65094) {
            ToastUtils.show(errorMsg);
            finish();
            return;
        }

        // 121011 sets rob status 4 and any other code sets 5. State 3 then picks its label by
        // whether the rob status equals Order.ROBSTATUS_CANCEL.
        order.setRobStatus(errorCode == 121011 ? 4 : 5);
        postStatus(/*status =*/ 3); // robEnded
    }

    /**
     * Handles errors line for line like onFailed, so a change to one should be made to both.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        if (errorCode == -1002 || errorCode == -1006) {
            ToastUtils.show("网络繁忙，请重试");
            postStatus(/*status =*/ 5); // robFailed -> unlock
            BookCenterManager.getInstance().updateRobStatus(order, 2);
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("param1", String.valueOf(errorCode));
        map.put("param2", errorMsg);
        UXTrack.trackEventWithParams("CA71867", null, map);

        BookCenterManager.getInstance().removeRobbingOrderById(OrderListUtil.getOrderKey(order));

        if (errorCode == 65094) {
            ToastUtils.show(errorMsg);
            finish();
            return;
        }

        order.setRobStatus(errorCode == 121011 ? 4 : 5);
        postStatus(/*status =*/ 3); // robEnded
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusAnimationStart(EventBusAnimationStart eventBusNotifyToJump) {
        // Hides the order pager while the transition animation plays.
        pager.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusAnimationFinish(EventBusAnimationFinish eventBusNotifyToJump) {
        if (isFinishing()) {
            return;
        }
        // Closes without a transition, replacing the one set in finish.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     *
     * @param eventBusNewBookOrder hasNew:true :有新抢单任务，false无新抢单任务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusNewBookOrder(EventBusNewBookOrder eventBusNewBookOrder) {
        // Once state 4 is pending, the page is leaving this order, so the new-orders button is
        // left alone.
        if (status == 4) { // already ended
            return;
        }
        if (eventBusNewBookOrder.isHadNew()) {
            XLogger.i(TAG, "onEventBusNewBookOrder " + eventBusNewBookOrder.getOrderNo());
            HashMap<String, String> map = new HashMap<>();
            map.put("param1", String.valueOf(eventBusNewBookOrder.getOrderNo()));
            UXTrack.trackEventImmediate("CA71825", null, map);
            newOrdersButton.setVisibility(View.VISIBLE);
        } else {
            newOrdersButton.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus 某单移除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusNeedRob2Robbed(EventBusNeedRob2Robbed eventBusNeedRob2Robbed) {
        // The dialog is cancelled for any removal event, even one for another order or one
        // arriving after the order has ended.
        if (robDialog != null && robDialog.isShowing()) {
            robDialog.cancel();
        }

        long orderId = OrderListUtil.getOrderKey(order);
        XLogger.i(TAG, "notifyOrderCanceledEvent orderId " + orderId + ", event.orderNo " + eventBusNeedRob2Robbed.orderNo);

        if (status == 4) { // already ended
            return;
        }

        // Only an event for the shown order's key ends it. An event state of 5 sets rob status 5
        // and any other state sets 4, and state 3 then shows the matching label.
        if (orderId == eventBusNeedRob2Robbed.orderNo) {
            order.setRobStatus(eventBusNeedRob2Robbed.getOrderState() == 5 ? 5 : 4);
            postStatus(/*status =*/ 3); // robEnded
        }
    }

    @Override
    public void onBackPressed() {
        // Back only records a tracking event. super is not called, so back never closes the page;
        // the close button is the way out.
        UXTrack.trackEvent("CA71865");
    }

    /**
     * Frames the order on the map. With no destination, the camera fits the start point and a
     * start marker is added. Otherwise a driving route is searched asynchronously through the
     * waypoints and drawn when the result arrives. bottom is the detail card's height.
     */
    private void drawRoute(List<LatLonPoint> midPoints, final AMap aMap, LatLng start, LatLng end, final int bottom) {
        // no destination: only show the start point
        if (end.longitude == 0.0 && end.latitude == 0.0) {
            // A destination of exactly (0, 0) is treated as missing. The bounds hold the single
            // start point, with bottom padding equal to the card height.
            int leftPadding = CommonUtil.dpToPx(40.0F, this);
            int topPadding = CommonUtil.dpToPx(40.0F, this);
            int rightPadding = CommonUtil.dpToPx(66.0F, this);
            List<LatLng> points = new ArrayList<>();
            points.add(new LatLng(start.latitude, start.longitude));

            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(ReservationUtils.buildBounds(points),
                    leftPadding, rightPadding, topPadding, bottom));

            this.aMap.addMarker(new MarkerOptions()
                    .position(start)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_book_common_c02_icon_origin)));
            return;
        }

        // Clearing before the search removes overlays and markers from an earlier order.
        this.aMap.clear();

        RouteSearch routeSearch = new RouteSearch(getApplicationContext());
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
                if (rCode != AMapException.CODE_AMAP_SUCCESS) {
                    return;
                }

                if (result == null || result.getPaths() == null || result.getPaths().size() <= 0) {
                    return;
                }

                // Only the first returned path is drawn.
                DrivePath drivePath = result.getPaths().get(0);
                DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(ReservationDetailActivity.this,
                        aMap, drivePath, result.getStartPos(),
                        result.getTargetPos(), midPoints);
                drivingRouteOverlay.setWaypointsVisible(true);
                drivingRouteOverlay.setMarkersVisible(false);
                drivingRouteOverlay.prepare();
                drivingRouteOverlay.setTrafficEnabled(false);
                drivingRouteOverlay.clear();
                drivingRouteOverlay.drawRoute(ReservationDetailActivity.this);

                // When start and end differ by less than 0.000002 degrees on both axes, the camera
                // just centres on the start instead of fitting the route.
                if (Math.abs(start.latitude - end.latitude) < 0.000002 && Math.abs(start.longitude - end.longitude) < 0.000002) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(start));
                    return;
                }

                int padding = CommonUtil.dpToPx(37.0F, ReservationDetailActivity.this);
                int right = CommonUtil.dpToPx(62.0F, ReservationDetailActivity.this);

                // The bottom padding is the card height plus 24dp. For example, a 600px card at
                // density 2 gives 648px.
                drivingRouteOverlay.zoomToFit(padding, right, CommonUtil.dpToPx(37.0F, ReservationDetailActivity.this),
                        bottom + CommonUtil.dpToPx(24.0F, ReservationDetailActivity.this));
            }

            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
                // do nothing
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
                // do nothing
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
                // do nothing
            }
        });
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(start.latitude, start.longitude),
                new LatLonPoint(end.latitude, end.longitude));
        // The midpoints are passed as waypoints, and extensions "all" requests the full route
        // detail.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 10,
                midPoints, null, "");
        query.setExtensions("all");
        // Returns at once. The result arrives later in onDriveRouteSearched above.
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Shows the button only while the manager reports queued orders.
     */
    private void refreshNewOrdersButton() {
        int robCount = BookCenterManager.getInstance().getNeedRobCount();
        newOrdersButton.setVisibility(robCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends the current order at most once. postStatusDelayed sets status to 4 immediately, so a
     * second call returns here. The slider is unlocked for the next state.
     */
    private void markRobEnded(int delay) {
        if (4 == status) { // already ended
            return;
        }
        postStatusDelayed(/*status = */4, /*delay = */delay);
        confirmLayout.setUnlocked(true);
    }

    /**
     * mapView.onCreate must run before getMap, and it receives the saved state that
     * onSaveInstanceState stored. Tilt and rotate gestures are turned off, and zooming is centred
     * on the screen.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomInByScreenCenter(true);
        uiSettings.setGestureScaleByMapCenter(true);
        initPager();
        // On load, the camera zooms to level 12 on the start point. The route is then tried with
        // the stored card view; if that view is still null, the later measurement call draws the
        // route.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                final LatLng startPoint = new LatLng(order.getStartLt(), order.getStartLg());
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 12));
                mapLoaded = true;
                onDetailViewMeasured(orderDetailView);
            }
        });
    }

    private void initPager() {
        pagerAdapter = new ReservationPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
    }

    /**
     * The rob status is updated on the page's own order, while the jump uses the order passed in.
     */
    private void robOrder(Order order) {
        BookCenterManager.getInstance().updateRobStatus(this.order, 2);
        // When the manager reports the tip as shown, the page plays the grabbing animation (state
        // 6) instead of jumping to the book center.
        if (BookCenterManager.getInstance().isTipShown()) {
            postStatus(/*status =*/ 6);
        } else {
            jumpToBookCenter(order);
        }
    }

    /**
     * Replaces the slider and the ignore button with a status label, for example "已忽略" when the
     * order is ignored.
     */
    private void showErrorStatus(String status) {
        errorStatusText.setVisibility(View.VISIBLE);
        errorStatusText.setText(status);
        confirmLayout.reset();
        confirmLayout.setVisibility(View.GONE);
        ignoreButton.setVisibility(View.GONE);
    }

    /**
     * Returns false when the queue is empty, so the caller finishes. postStatus(0) is placed
     * before the order swap; this works because the state runs later on the handler and by then
     * sees the new order. The pager moves one page forward.
     */
    private boolean loadNextOrder() {
        int currentItem = pager.getCurrentItem();
        Order nextOrder = BookCenterManager.getInstance().pollNeedRobOrder();
        if (nextOrder != null) {
            postStatus(/*status =*/ 0);
            order = nextOrder;
            pager.setCurrentItem(currentItem + 1);
            refreshNewOrdersButton();
            return true;
        }
        return false;
    }

    private void stopVoice() {
        UXSpeaksManager.getInstance().stop();
        UXSpeaksManager.getInstance().stopLocalMedia();
    }

    /**
     * Snapshots the detail card as PNG bytes and passes them, with the card's size, to
     * BookCenterActivity for the opening animation. The result comes back through onActivityResult
     * with code 1000.
     */
    private void jumpToBookCenter(Order order) {
        try {
            orderDetailView.buildDrawingCache();
            Bitmap bitmap = orderDetailView.getDrawingCache();

            BookCenterManager.getInstance().openBookCenter(order, true);

            Intent intent = new Intent();
            intent.setClass(ReservationDetailActivity.this, BookCenterActivity.class);
            intent.putExtra("order", order);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            intent.putExtra("picture", bytes);
            intent.putExtra("width", orderDetailView.getMeasuredWidth());
            intent.putExtra("height", orderDetailView.getMeasuredHeight());
            // The bitmap is recycled only after it has been compressed into the byte array.
            bitmap.recycle();

            intent.putExtra("key_do_animation", true);
            startActivityForResult(intent, 1000);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            XLogger.e("ReservationDetailActivity", "animateJump e " + e);
            BookCenterManager.getInstance().navigateToCenter(order);
            finish();
        }
    }

    private void initView() {
        newOrdersButton = findViewById(R.id.btn_new_orders);
        errorStatusText = (TextView) findViewById(R.id.btn_order_error_status);
        confirmLayout = (SlideConfirmLayout) findViewById(R.id.btn_order_confirm);
        ignoreButton = (TextView) findViewById(R.id.btn_order_ignore);
        pager = (ViewPager) findViewById(R.id.reservation_pager);
        mapView = (TextureMapView) findViewById(R.id.reservation_detail_map);
        voiceButton = (ImageView) findViewById(R.id.btn_voice);
        grabAnimationView = (LottieAnimationView) findViewById(R.id.animation_grabbing_view);

        voiceButton.setOnClickListener(voiceClickListener);
        ignoreButton.setOnClickListener(ignoreClickListener);
        newOrdersButton.setOnClickListener(newOrdersClickListener);
        confirmLayout.setSlideListener(slideListener);
        findViewById(R.id.btn_close).setOnClickListener(closeClickListener);
        // status starts at 0, so this first run shows the slider and starts the countdown.
        handler.post(statusRunnable);

        ReservationSettingButton settingsButton = (ReservationSettingButton) findViewById(R.id.btn_setting);
        ReservationGuideView guideView = (ReservationGuideView) findViewById(R.id.guide_view);
        // The guide helper exists only when fromTravel is set, which is why every use of
        // guideController checks for null.
        if (fromTravel) {
            guideController = new ReservationGuideHelper(settingsButton,
                    guideView, BookCenterManager.getInstance().getDriverNo());
            guideController.setOrderId(OrderListUtil.getOrderKey(order));
        }

        voiceButton.setImageResource(VoiceSettings.isVoiceControlOn()
                ? R.drawable.driver_book_voice_icon : R.drawable.driver_book_mute_icon);

        // Gives the confirm layout a generated id, so lookups by R.id.btn_order_confirm no longer
        // find it after this point.
        if (BookCenterManager.getInstance().isAvailable() && confirmLayout != null ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                XLogger.e(TAG, "开启防护自动抢预约单模式");
                confirmLayout.setId(View.generateViewId());
            }
        }
    }

    /**
     * Runs one state per post. 0 shows the slider and starts the countdown; 1 idles while a
     * request is sent; 2 ticks the countdown; 3 shows the end label; 4 loads the next order; 5
     * unlocks after a network failure; 6 plays the grab animation; 7 ends after it. States that
     * break update the ignore label at the bottom; states that return skip that update.
     */
    private Runnable statusRunnable = new Runnable() {
        @Override
        public void run() {
            XLogger.i(TAG, "Runnable mStatus " + status + ", time " + System.currentTimeMillis());
            switch (status) {
                case /*status =*/ 0: // show confirm
                    // The timeout is in seconds. For example, a timeout of 30 gives 30000, the
                    // label shows 30, and the first tick one second later shows 29.
                    remainingMillis = BookCenterManager.getInstance().getTimeout() * 1000;
                    postStatusDelayed(/*status =*/2, 1000); // start countdown
                    confirmLayout.setUnlocked(false);
                    confirmLayout.setVisibility(View.VISIBLE);
                    ignoreButton.setVisibility(View.VISIBLE);
                    errorStatusText.setVisibility(View.GONE);
                    if (grabAnimationView != null) {
                        grabAnimationView.cancelAnimation();
                        grabAnimationView.setVisibility(View.GONE);
                    }
                    break;
                case /*status =*/ 1: // onConfirm
                    // Re-posts itself every second without touching the label until another state
                    // replaces it.
                    handler.removeCallbacks(statusRunnable);
                    handler.postDelayed(statusRunnable, 1000);
                    return;
                case /*status =*/ 2: // onIgnoreTick
                    // After 30 ticks in the example above, the value reaches 0 and the order is
                    // ignored.
                    remainingMillis -= 1000;
                    if (remainingMillis <= 0) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("param1", String.valueOf(OrderListUtil.getOrderKey(order)));
                        UXTrack.trackEventImmediate("CA71824", null, map);
                        showErrorStatus("已忽略");
                        markRobEnded(/*delay = */1000);
                        return;
                    }
                    handler.removeCallbacks(statusRunnable);
                    handler.postDelayed(statusRunnable, 1000);
                    break;
                case /*status =*/ 3: // robEnded
                    HashMap<String, String> map = new HashMap<>();
                    map.put("param1", String.valueOf(OrderListUtil.getOrderKey(order)));
                    // param2 is "1" when the order was cancelled and "0" otherwise, matching the
                    // label shown below.
                    map.put("param2", order.getRobStatus() == Order.ROBSTATUS_CANCEL ? "1" : "0");
                    UXTrack.trackEventImmediate("CA71828", null, map);
                    showErrorStatus(order.getRobStatus() == Order.ROBSTATUS_CANCEL ? "已取消" : "已被抢");
                    markRobEnded(/*delay = */1000);
                    return;
                case /*status =*/ 4: // nextOrder
                    // Moves on to the next queued order, or closes the page when none is left.
                    if (!loadNextOrder()) {
                        finish();
                    }
                    break;
                case /*status =*/ 5: // robFailed -> unlock
                    confirmLayout.reset();
                    confirmLayout.setVisibility(View.VISIBLE);
                    ignoreButton.setVisibility(View.VISIBLE);
                    errorStatusText.setVisibility(View.GONE);
                    // Returns to ticking, with the remaining time kept from before the attempt.
                    postStatus(/* status = */2);
                    break;
                case 6: // grabbing animation
                    ignoreButton.setVisibility(View.GONE);
                    confirmLayout.setVisibility(View.GONE);
                    confirmLayout.reset();
                    grabAnimationView.setAnimation("animation/animation_grabbing.json");
                    grabAnimationView.setVisibility(View.VISIBLE);
                    grabAnimationView.playAnimation();
                    // Two seconds after the animation starts, state 7 ends the order.
                    postStatusDelayed(7, 2000);
                    break;
                case 7: // grabbing animation done
                    // With no delay, state 4 runs next and loads the next order.
                    markRobEnded(0);
                    break;
                default:
                    break;
            }
            // Whole seconds left, clamped at 0, for the ignore button's format string.
            int duration = (int) Math.max(0, remainingMillis / 1000);
            ignoreButton.setText(String.format(getString(R.string.book_center_order_ignore), duration));
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HashMap<String, String> map = new HashMap<>();
            map.put("param1", String.valueOf(OrderListUtil.getOrderKey(order)));
            UXTrack.trackEventWithParams("CA71821", null, map);
            // The guide helper is told about the close before the page finishes.
            if (guideController != null) {
                guideController.onClose();
            }
            finish();
        }
    };

    private View.OnClickListener ignoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HashMap<String, String> map = new HashMap<>();
            map.put("param1", String.valueOf(OrderListUtil.getOrderKey(order)));
            map.put("param2", String.valueOf(remainingMillis / 1000));
            UXTrack.trackEventWithParams("CA71823", null, map);
            // Ends the order the same way as an expired countdown, but right after the click.
            showErrorStatus("已忽略");
            markRobEnded(/*delay= */1000);
            if (guideController != null) {
                guideController.dismiss();
            }
        }
    };

    private View.OnClickListener newOrdersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HashMap map = new HashMap<>();
            map.put("param1", "" + BookCenterManager.getInstance().getRadius());
            UXTrack.trackEventWithParams("CA71826", null, map);
            // Opens the center with no order, then replaces finish's transition with its own.
            BookCenterManager.getInstance().navigateToCenter(null);
            finish();
            overridePendingTransition(R.anim.bookcenter_anim_start_enter, R.anim.bookcenter_activity_alpha_close_exit);
            if (guideController != null) {
                guideController.dismiss();
            }
        }
    };

    private View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the stored voice setting, updates the icon and stops any speech already
            // playing.
            boolean voiceControlOn = !VoiceSettings.isVoiceControlOn();
            VoiceSettings.setVoiceControlOn(voiceControlOn);
            voiceButton.setImageResource(voiceControlOn ? R.drawable.driver_book_voice_icon
                    : R.drawable.driver_book_mute_icon);
            stopVoice();
            XLogger.i(TAG, "btnVoice Click " + voiceControlOn);
        }
    };

    private SlideConfirmListener slideListener = new SlideConfirmListener() {
        @Override
        public void onStart() {
            // Starting a slide stops speech and enters state 1, which pauses the countdown while
            // the user drags.
            stopVoice();
            postStatus(/*status =*/ 1);

            if (guideController != null) {
                guideController.dismiss();
            }
        }

        @Override
        public void onConfirmed() {
            // The ignore button stays disabled during the attempt and is re-enabled in onReset.
            ignoreButton.setEnabled(false);

            // While the manager reports overspeed, the page closes without sending a request.
            if (BookCenterManager.getInstance().isOverSpeed()) {
                ToastUtils.show("车辆行驶中，不可抢预约单");
                finish();
                return;
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("param1", String.valueOf(OrderListUtil.getOrderKey(order)));
            map.put("param2", newOrdersButton.getVisibility() == View.VISIBLE ? "1" : "0");
            map.put("param3", "" + BookCenterManager.getInstance().getRadius());
            UXTrack.trackEventWithParams("CA71822", null, map);
            // State 1 keeps the countdown paused until a callback posts the next state.
            postStatus(/*status =*/ 1);
            // A group number of 0 takes the single-order path: the order is marked robbing (status
            // 1) and registered before the request is sent. Group orders go to robGroupOrder with
            // "1", and this step does not set their rob status.
            if (order.getGroupNo() == 0) {
                order.setRobStatus(1);
                BookCenterManager.getInstance().addRobbingOrder(order);
                robHelper.robOrder(order);
            } else {
                robHelper.robGroupOrder(order, "1");
            }
        }

        @Override
        public void onCancel() {
            // Releasing the slider before the end resumes the countdown.
            postStatus(/*status =*/ 2);
        }

        @Override
        public void onReset() {
            ignoreButton.setEnabled(true);
        }
    };
}
