/*
 * Runs a driver's trip page for one order through pickup, arrival, billing and multi-stop travel,
 * keeping the layout, the map, navigation and the server in step. onCreate reads the order from
 * the intent or saved state, binds the views, creates the helpers and adds the map fragment. Once
 * the map loads, refreshOrderState maps the order status to a step on the slider. Moving the
 * slider calls onStepChanged, which fires arrive, start-bill, reach-destination or stop-bill
 * requests, and their success or failure callbacks move the layout on or back. EventBus
 * subscribers handle destination pushes, cancellations, chat messages and location fixes, and
 * location fixes are uploaded over NettyController. The order, the destinationList copy, the
 * NaviConfig static flags and two Handlers are shared by nearly every method.
 */
package cn.belvivo.smart_travel.module.travel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.driver_utils.order.OrderLabelEnum;
import belvivo.sdk.driver_utils.order.OrderLabelUtil;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;
import belvivo.sdk.yaw.en.UXYawBizeLine;
import belvivo.sdk.yaw.navi.YawManager;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.map.fragment.MapFragment;
import cn.belvivo.map.listener.CameraMoveListener;
import cn.belvivo.map.listener.MapEventListener;
import cn.belvivo.map.listener.MapLoadedListener;
import cn.belvivo.map.api.DTO.NaviLatLng;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.FeeDetail;
import cn.belvivo.smart_common.DTO.HistoryHome;
import cn.belvivo.smart_common.DTO.OrderInfosDto;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.base.OrderSettingStore;
import cn.belvivo.smart_common.base.TravelBaseActivity;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.balance.BalanceView;
import cn.belvivo.smart_common.contract.TravelPageHost;
import cn.belvivo.smart_common.dcarrival.DcArrivalPresenter;
import cn.belvivo.smart_common.dcarrival.DcArrivalView;
import cn.belvivo.smart_common.eventbusDTO.EventBusCancelFromUncontactPage;
import cn.belvivo.smart_common.eventbusDTO.EventBusChangeRoute;
import cn.belvivo.smart_common.eventbusDTO.EventBusChargeStatus;
import cn.belvivo.smart_common.eventbusDTO.EventBusChooseDestinationBack;
import cn.belvivo.smart_common.eventbusDTO.EventBusDestinationChange;
import cn.belvivo.smart_common.eventbusDTO.EventBusDriverCancelSuccess;
import cn.belvivo.smart_common.eventbusDTO.EventBusGetOnline;
import cn.belvivo.smart_common.eventbusDTO.EventBusIMMsg;
import cn.belvivo.smart_common.eventbusDTO.EventBusJump2Im;
import cn.belvivo.smart_common.eventbusDTO.EventBusNaviInfoUpdateFromSCTX;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancel;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancelConfirm;
import cn.belvivo.smart_common.eventbusDTO.EventBusReviseEndAddress;
import cn.belvivo.smart_common.eventbusDTO.EventBusSocketConnected;
import cn.belvivo.smart_common.eventbusDTO.EventBusSocketDisconnect;
import cn.belvivo.smart_common.eventbusDTO.EventBusTravelLocation;
import cn.belvivo.smart_common.module.relay.RelayVirtualPoint;
import cn.belvivo.smart_common.navi.NaviRouteChecker;
import cn.belvivo.smart_common.navi.SctxNaviHelper;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.netty.message.SendCallback;
import cn.belvivo.smart_common.order.api.remark.OrderRemarkPresenter;
import cn.belvivo.smart_common.order.api.remark.RemarkCallback;
import cn.belvivo.smart_common.order.cancel.CancelOrderViewHolder;
import cn.belvivo.smart_common.order.cancel.CancelTravelPresenter;
import cn.belvivo.smart_common.recording.RecordAudioUtil;
import cn.belvivo.smart_common.order.rob.RobOrderManager;
import cn.belvivo.smart_common.uncontact.UncontactController;
import cn.belvivo.smart_common.uncontact.UncontactViews;
import cn.belvivo.smart_common.ordercancel.OrderCancelTexts;
import cn.belvivo.smart_common.track.TrackReporter;
import cn.belvivo.smart_common.orderrefresh.OrderDetailChecker;
import cn.belvivo.smart_common.orderrefresh.OrderRecoverListener;
import cn.belvivo.smart_common.orderutil.RouteChangeLogger;
import cn.belvivo.smart_common.utils.CallPhoneHelper;
import cn.belvivo.smart_common.utils.DebugUtils;
import cn.belvivo.smart_common.utils.DestinationChangeNotifier;
import cn.belvivo.smart_common.utils.DestinationUtils;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ImManager;
import cn.belvivo.smart_common.utils.NaviHelper;
import cn.belvivo.smart_common.utils.OrderTextFormatter;
import cn.belvivo.smart_common.utils.RequestTask;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_common.utils.TravelSessionManager;
import cn.belvivo.smart_common.views.DownOrUpRelativeLayout;
import cn.belvivo.smart_common.views.FenceDiseaseView;
import cn.belvivo.smart_common.views.FlowLayout;
import cn.belvivo.smart_common.views.InvitePassengerView;
import cn.belvivo.smart_common.views.ScrollShrinkView;
import cn.belvivo.smart_common.views.ShadowLayout;
import cn.belvivo.smart_common.views.TravelBottomFunctionView;
import cn.belvivo.smart_common.views.TravelInfoViewGroup1;
import cn.belvivo.smart_common.voice.VoicePromptProvider;
import cn.belvivo.smart_travel.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.belvivo.im.ImApi.UnreadCountCallback;
import com.belvivo.rxretrofit.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import location.upload.format.LocationFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Opened through this router path, with the order passed as a serializable extra named
 * arouter_name_order. The activity is its own listener for map loading, map creation, camera
 * moves, clicks, the step slider and the info panel's expand state.
 */
@Route(path = "/vip/main")
public class VipTravelActivity extends TravelBaseActivity implements BalanceView, ScrollShrinkView.StepListener,
        MapLoadedListener, View.OnClickListener, CameraMoveListener, TravelInfoViewGroup1.OnStateChangedListener,
        TravelPageHost, MapEventListener, DcArrivalView, RemarkCallback {

    RelativeLayout remarkLayout;
    ScrollShrinkView scrollShrinkView;
    TravelInfoViewGroup1 travelInfoGroup;
    TextView otherCallText;
    TextView nameText;
    ImageView vipIcon;
    FlowLayout flagLayout;
    LinearLayout naviLayout;
    TextView naviText;
    View balanceLine;
    View endDotView;
    View travelPriceLayout;
    TextView travelPriceText;
    TextView travelPriceTypeText;
    TextView travelTimeText;
    TextView travelMileageText;
    TextView startAddress;
    TextView endAddress;
    TextView endAddressText1;
    TextView remarkText;
    LinearLayout callUpLayout;
    View messageButton;
    LinearLayout orderListButton;
    LinearLayout emergencyButton;
    ShadowLayout fixPriceLayout;
    TextView fixPriceText;
    View dividerView;
    RelativeLayout startAddressLayout;
    RelativeLayout endAddressLayout;
    TextView endAddressText;
    TextView redIcon;
    RelativeLayout travelInfoLayout;
    View divider4;
    RelativeLayout reviseEndLayout;
    RelativeLayout reviseEndLayout1;
    TextView reviseEndText;
    TextView reviseEndText1;
    RelativeLayout endAddressLayout1;
    TextView endAddressMore1;
    TextView endAddressMoreView;
    View shadowInfoView;
    DownOrUpRelativeLayout parentLayout;
    private FenceDiseaseView fenceView;
    TravelBottomFunctionView bottomFunctionView;
    View cashPayView;
    private CancelTravelPresenter cancelPresenter;
    DcArrivalPresenter arrivalPresenter;
    private RelayVirtualPoint relayPoint;
    AMap aMap;
    OrderRemarkPresenter remarkPresenter;
    CallPhoneHelper callPhoneHelper;
    MapFragment mapFragment;
    /**
     * Set in onCreate from the intent or the saved state, and replaced later by setOrder,
     * onNewIntent and the order-recovery callback in onMapLoaded. Most methods dereference it
     * without a null check, so it has to be present before setupOrderPage runs.
     */
    DcOrder order;
    /**
     * Created on first use by updateDriverMarker. onNewIntent sets it back to null after clearing
     * the map, so that a fresh marker is built for the new order.
     */
    Marker driverMarker;
    /**
     * Main-thread handler for delayed layout work: the navigation-started mark, the 500 ms map
     * refocus, the destination-view update and the finish after stop-bill. onDestroy drops all its
     * pending callbacks.
     */
    Handler uiHandler = new Handler();
    /**
     * Holds only the delayed task that turns NaviConfig.autoRefresh back on after a touch ends.
     * Each touch-down clears it.
     */
    Handler timerHandler = new Handler();
    /**
     * Working copy of the destinations, rebuilt by refreshDestinationList from either the original
     * or the current list. Its entries get the same status updates as the order's lists, and it
     * supplies the history items for the address picker.
     */
    List<Order.Destination> destinationList = new ArrayList<>();
    RequestTask requestTask;
    NaviHelper naviHelper;
    TravelPresenter travelPresenter;
    Dialog dialog;
    /**
     * Starts at 1 and becomes 2 in enterTravelingStatus. onNewIntent sets it back to 1 for an
     * order that is not in travel. moveMapToFocus reads it to pick the top route padding.
     */
    int travelStatus = 1;
    private TrackReporter trackReporter;
    private OrderDetailChecker orderDetailChecker;
    /**
     * Remaining-time threshold, read once in onCreate and compared with each navigation update in
     * naviInfoUpdate.
     */
    private int remindArrivedTime;
    /**
     * Bottom edge of the info panel, written by a layout-change listener. While it is 0,
     * moveMapToFocus uses a fixed 250 dp top padding instead.
     */
    private int topOffset = 0;
    /**
     * Keeps the start-bill request returned by travelPresenter, so that onNewIntent can
     * unsubscribe it when another order arrives.
     */
    private Subscription rxSubscription;
    /**
     * 无接触布局控制器
     */
    UncontactController uncontactController;
    /**
     * Flips on every location event once the map is loaded, so the customer's location is fetched
     * on every other fix.
     */
    private boolean locationToggle;
    /**
     * Timestamp of the last socket disconnect in milliseconds, and 0 until a disconnect happens.
     */
    long disconnectTime = 0;
    /**
     * Length of the last reconnect gap. For example, a disconnect at 10000 ms and a reconnect at
     * 13500 ms give 3500. The value is reported when billing stops.
     */
    long reconnectDuration = 0;
    /**
     * Passed only with the in-trip route location uploads. Sent and timeout notices are ignored,
     * and a reply is read as fee data.
     */
    SendCallback sendCallback = new SendCallback() {
        @Override
        public void onSent(NettyMessage message) {
        }

        @Override
        public void onTimeout(NettyMessage message) {
        }

        @Override
        public void onReply(NettyMessage message) {
            // The reply content is parsed on the main thread by setTravelFee, which updates the
            // price, time and distance fields.
            setTravelFee(message);
        }
    };
    /**
     * Screen-bright wake lock, built on first use in acquireWakeLock and released in onDestroy
     * only if it is still held.
     */
    PowerManager.WakeLock wakeLock = null;

    /**
     * 收起行程
     */
    private void collapseTravelInfo() {
        // toggleExpand flips the state, so it is called only when the panel is open. An
        // unconditional call would open a closed panel.
        if (travelInfoGroup.isExpanded()) {
            travelInfoGroup.toggleExpand();
        }
    }

    /**
     * Called once from onCreate after the order is read and the views are bound. It creates
     * travelPresenter and uncontactController before initView, because initView binds the order to
     * the controller.
     */
    private void setupOrderPage() {
        // The started flag is set at once. markNaviStarted follows one second later on uiHandler,
        // so onDestroy can cancel it if the page closes first.
        NaviConfig.naviStarted = true;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NaviConfig.markNaviStarted();
            }
        }, 1000);
        if (order != null) {
            // Records which order this page shows. onDestroy resets it to -1.
            NaviConfig.currentOrderNo = order.getOrderNo();
        }
        travelPresenter = new TravelPresenter(this);
        // Asks the server whether the order was revoked. The same check runs again on every socket
        // reconnect in onSocketConnected.
        travelPresenter.checkOrderRevoke(order.getOrderNo() + "", order.getBizType() + "");
        UncontactViews bottomViews = new UncontactViews((ViewGroup) findViewById(R.id.travel_btns_bottom_layout));
        uncontactController = new UncontactController(bottomViews);

        initView();
        // Pauses map auto-refresh while a finger is down. For example, a drag released at t=0
        // re-enables auto-refresh at t=3000 ms, unless another touch-down clears the timer first.
        parentLayout.setOnDispatchTouchListener(new DownOrUpRelativeLayout.DispatchTouchListener() {
            @Override
            public void onDown() {
                // Removing every pending task means only the timer scheduled by the last touch-up
                // can re-enable auto-refresh.
                timerHandler.removeCallbacksAndMessages(null);
                NaviConfig.autoRefresh = false;

            }

            @Override
            public void onUp() {
                timerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NaviConfig.autoRefresh = true;
                    }
                }, 3 * 1000);
            }
        });
        // Broadcasts a charge-status event with a fixed code to other EventBus subscribers when
        // the page opens.
        EventBus.getDefault().post(new EventBusChargeStatus(-101));
        InvitePassengerView btnInvitePassenger = findViewById(R.id.btn_invite_passenger);
        btnInvitePassenger.setData(order);
    }

    private void initMap() {
        // Returning true marks each marker click as handled, so the map's default marker-click
        // behaviour does not run.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        // Centres on the last cached driver location at zoom 15. Without a cached fix the camera
        // stays where it is.
        if (AppPreferences.getLocationInfo() != null) {
            mapFragment.moveCamera(AppPreferences.getLocationInfo().getLat(), AppPreferences.getLocationInfo().getLng(), 15f);
        }

    }

    /**
     * Maps the order status to the slider step and the layout. Statuses 1 and 9 give step 1 with
     * the navigation overlay shown, 12 gives step 2, and 3 gives step 3 with deviation tracking
     * and relay started. Other statuses leave the step unchanged. It runs from onMapLoaded and
     * again from onNewIntent for a new order.
     */
    private void refreshOrderState() {
        if (AppPreferences.getLocationInfo() != null) {
            NaviConfig.naviListener.updateDriverPosition(new LatLng(AppPreferences.getLocationInfo().getLat(), AppPreferences.getLocationInfo().getLng()));
        }
        // Recording starts each time the state is refreshed, and setOrderStatus and
        // onStartBillSuccess later pass the updated order to the recorder.
        RecordAudioUtil.startRecording(this, order);
        // Orders with charge method 2 have no running price display.
        if (order.getChargeMethod() == 2) {
            travelPriceLayout.setVisibility(View.GONE);
        }

        switch (order.getOrderStatus()) {
            case 1:
            case 9:
                scrollShrinkView.setStep(1);
                NaviConfig.naviListener.setTravelStep(1);
                NaviConfig.naviListener.getNaviOverlay().setVisible(true);
                showPickupStep();
                fetchCustomerTag();
                trackStep(0);
                break;
            case 12:
                scrollShrinkView.setStep(2);
                startAddressLayout.setVisibility(View.GONE);
                endAddressLayout.setVisibility(View.VISIBLE);
                fixPriceLayout.setVisibility(View.GONE);
                NaviConfig.naviListener.setTravelStep(2);
                NaviConfig.naviListener.getNaviOverlay().setVisible(false);
                showFinalDestination();
                fetchCustomerTag();
                trackStep(0);
                break;
            case 3:
                // For example, with 3 destinations and current index 0, the slider reads
                // "到达第1个目的地" (arrive at destination 1). At index 2, the last one, the message is
                // cleared so the slider shows its default text.
                int currentDestinationIndex = DestinationUtils.getCurrentDestinationIndex(order);
                if (order.getDestinationList().size() - 1 == currentDestinationIndex) {
                    scrollShrinkView.setmFreeWalkerMessage("");
                } else {
                    scrollShrinkView.setmFreeWalkerMessage("到达第" + (currentDestinationIndex + 1) + "个目的地");
                }
                // Starts deviation tracking for this driver and order. It is ended in finish,
                // onStopBillSuccess and onStopBillFailed for code 122004.
                YawManager.getInstance().startOrder(this, DriverPrefs.getDriver().getDriverNo(), order.getOrderNo(), UXYawBizeLine.ZHONG_YUE);
                scrollShrinkView.setStep(3);
                startAddressLayout.setVisibility(View.GONE);
                endAddressLayout.setVisibility(View.VISIBLE);
                fixPriceLayout.setVisibility(View.GONE);
                NaviConfig.naviListener.setTravelStep(3);
                NaviConfig.naviListener.getNaviOverlay().setVisible(false);
                enterTravelingStatus();
                showFinalDestination();
                startRelay();
                trackStep(0);
                break;
            default:
                break;
        }

        fenceView.bindOrder(order);

        //刷新导航
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveMapToFocus();
            }
        }, 500);

        // The cancel presenter and the remark loader work on the refreshed order. A loaded remark
        // comes back through onRemark.
        cancelPresenter.checkOrder(order);
        remarkPresenter.loadRemark(order);
    }

    /**
     * Replaces the destination in service with one carrying the picked address, coordinates and
     * POI id. Status, times, destination number, receiver and contact fields are copied from the
     * old entry. Only the order's current destination list is changed here.
     */
    private void applyEndAddressRevise(String address, double lng, double lat, String poiId) {

        //修改终点地址
        int currentDestinationIndex = order.inServiceIndex();
        // Destination is an inner class of Order, so it is created through the order instance.
        Order.Destination destination = order.new Destination();
        destination.setEndLocation(address);
        destination.setEndLg(lng);
        destination.setEndLt(lat);
        destination.setEndPoiId(poiId);
        destination.setDestinationStatus(order.getDestinationList().get(currentDestinationIndex).getDestinationStatus());
        destination.setEndTime(order.getDestinationList().get(currentDestinationIndex).getEndTime());
        destination.setBeginTime(order.getDestinationList().get(currentDestinationIndex).getBeginTime());
        destination.setDestinationNo(order.getDestinationList().get(currentDestinationIndex).getDestinationNo());
        destination.setReceiveMobile(order.getDestinationList().get(currentDestinationIndex).getReceiveMobile());
        destination.setReceiveName(order.getDestinationList().get(currentDestinationIndex).getReceiveName());
        destination.setStatus(order.getDestinationList().get(currentDestinationIndex).getStatus());
        destination.setWhoName(order.getDestinationList().get(currentDestinationIndex).getWhoName());
        destination.setWhoTel(order.getDestinationList().get(currentDestinationIndex).getWhoTel());
        // set() swaps in place, so the position and the list size stay the same and the later
        // index lookups still line up.
        order.getDestinationList().set(currentDestinationIndex, destination);
        refreshDestinationViews();

    }

    /**
     * Redraws the destination fields after the list changes: names and colours, the
     * multi-destination views, the route, the step for the current status, and then it stops the
     * relay. It is used after a revised address, a pushed destination change and setOrder.
     */
    private void refreshDestinationViews() {
        int currentDestinationIndex = DestinationUtils.getCurrentDestinationIndex(order);
        if (DestinationUtils.getFirstDestination(order) != null) {
            setEndAddressText(order.getDestinationList().get(currentDestinationIndex).getEndLocation());
            endAddressText.setText(order.getDestinationList().get(currentDestinationIndex).getEndLocation());
            // Zero latitude and zero longitude on the first destination mean it has no
            // coordinates. It is then drawn in grey #9DA2A6 instead of dark #40434D.
            if (DestinationUtils.getFirstDestination(order).getEndLt() == 0 && DestinationUtils.getFirstDestination(order).getEndLg() == 0) {
                endAddress.setTextColor(Color.parseColor("#9DA2A6"));
                endAddressText.setTextColor(Color.parseColor("#9DA2A6"));
            } else {
                endAddress.setTextColor(Color.parseColor("#40434D"));
                endAddressText.setTextColor(Color.parseColor("#40434D"));

            }
        }
        if (order.getDestinationList().size() > 1) {
            // The multi-destination work is posted to run after this method returns. Its
            // setEndAddressText(null) therefore replaces the name set further down with the
            // destination count.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    endAddressMoreView.setVisibility(View.VISIBLE);
                    endAddressLayout1.setVisibility(View.VISIBLE);
                    endAddressMore1.setOnClickListener(VipTravelActivity.this);
                    endAddressMoreView.setOnClickListener(VipTravelActivity.this);
                    setEndAddressText(null);
                    reviseEndText.setVisibility(View.GONE);
                    endAddress.postInvalidate();

                    updateRemainingDestinations();
                }
            });
        } else {
            endAddressMoreView.setVisibility(View.GONE);
            endAddressLayout1.setVisibility(View.GONE);
            reviseEndText.setVisibility(View.VISIBLE);
        }
        // For a single destination this is the final text. With more than one destination, the
        // posted task above overwrites it.
        setEndAddressText(order.getDestinationList().get(currentDestinationIndex).getEndLocation());
        // The label is set to "修改" (modify) here without the no-coordinates check that initView
        // uses to show "添加" (add).
        reviseEndText.setText("修改");
        reviseEndText1.setText("修改");

        updateNaviRoute();
        //刷新页面状态
        switch (order.getOrderStatus()) {
            case 9:
                NaviConfig.naviListener.setTravelStep(1);
                NaviConfig.naviListener.getNaviOverlay().setVisible(true);
                break;
            case 12:
                NaviConfig.naviListener.setTravelStep(2);
                NaviConfig.naviListener.getNaviOverlay().setVisible(false);
                naviText.setVisibility(View.VISIBLE);
                break;
            case 3:
                NaviConfig.naviListener.setTravelStep(3);
                NaviConfig.naviListener.getNaviOverlay().setVisible(false);
                naviText.setVisibility(View.VISIBLE);
                if (order.getDestinationList().size() - 1 == currentDestinationIndex) {
                    scrollShrinkView.setmFreeWalkerMessage("");
                } else {
                    scrollShrinkView.setmFreeWalkerMessage("到达第" + (currentDestinationIndex + 1) + "个目的地");
                }
                scrollShrinkView.setStep(3);
                break;
            default:
                break;
        }
        // Stops the relay on every refresh of the destination views. It is started again only by
        // refreshOrderState and onStartBillSuccess.
        stopRelay();
    }

    /**
     * Handles a pushed destination change. The push must match both the logged-in driver number
     * and this order number. It is acknowledged, and then the lists are replaced only if the
     * destinations actually differ.
     */
    private void onDestinationChanged(DcOrder destinationChangeOrder) {
        if (DriverPrefs.getDriver().getDriverNo() != destinationChangeOrder.getDriverNo()) {
            //非本单
            return;

        }
        if (order.getOrderNo() != destinationChangeOrder.getOrderNo()) {
            return;
        }
        //通知网络层，已收到修改目的地推送消息
        JSONObject ack = new JSONObject();
        ack.put("ackType", 1);
        JSONObject content = new JSONObject();
        content.put("orderNo", destinationChangeOrder.getOrderNo());
        content.put("bizType", destinationChangeOrder.getBizType());
        content.put("driverNo", destinationChangeOrder.getDriverNo());
        ack.put("info", content);

        NettyMessage notifyRevised = new NettyMessage();
        notifyRevised.setCmd((short) 1080);
        notifyRevised.setContent(ack.toJSONString());
        notifyRevised.setNeedConfirm(false);
        NettyController.send(notifyRevised, null);

        List<Order.Destination> originList = order.getDestinationList();
        List<Order.Destination> revisedList = destinationChangeOrder.getDestinationList();
        boolean hasRelay = destinationChangeOrder.getHasRelayOrder() == 1;
        // The change notice gets both the new and the old lists, so it must run before the order's
        // lists are overwritten below.
        if (DestinationChangeNotifier.hasDestinationChanged(revisedList, originList)) {
            DestinationChangeNotifier.notifyDestinationChange(VipTravelActivity.this,
                    order.getOrderNo() + "", order.getOrderStatus(), order.inServiceIndex(),
                    destinationChangeOrder.getDestinationList(), order.getDestinationList(), hasRelay);
            // Both lists are cleared and refilled in place with the pushed destinations, so the
            // current and original lists end up equal and any holder of those list objects sees
            // the new contents.
            order.getDestinationList().clear();
            order.getDestinationList().addAll(destinationChangeOrder.getDestinationList());
            order.getOriginDestinationList().clear();
            order.getOriginDestinationList().addAll(destinationChangeOrder.getDestinationList());
            // destinationList is rebuilt before the views are refreshed, so the address picker and
            // the arrival updates work on the new entries.
            refreshDestinationList();
            refreshDestinationViews();
            if (naviHelper != null) {
                naviHelper.refresh();
            }
        }
    }

    private void showBottomViews() {
        messageButton.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * Pickup layout: the button reads "去起点" (to pickup), and the start address is shown instead of
     * the destination.
     */
    private void showPickupStep() {
        naviText.setText("去起点");
        startAddressLayout.setVisibility(View.VISIBLE);
        endAddressLayout.setVisibility(View.GONE);
    }

    /**
     * Clearing first keeps repeated calls from adding duplicates. When editDestination is 1 the
     * copy is taken from the original list, otherwise from the current one.
     */
    private void refreshDestinationList() {
        destinationList.clear();
        if (order.getEditDestination() == 1) {
            destinationList.addAll(order.getOriginDestinationList());
        } else {
            destinationList.addAll(order.getDestinationList());
        }
    }

    /**
     * 定位点上传
     *
     * @param location
     */
    private void uploadDriverLocation(AMapLocation location) {
        // Uploads the driver's position before the trip, with command 1003 and confirmation
        // required. LocationFormatter builds the content from the user phone, the driver's city
        // code and the fix. No callback is attached.
        LogFacade.info("UploadLocationManager", "Vip send:1003");
        NettyMessage driverLocReq = new NettyMessage();
        driverLocReq.setNeedConfirm(true);
        driverLocReq.setCmd((short) 1003);
        // Concatenating with "" turns the value into text, and a null phone becomes the text
        // "null".
        String mac = DriverPrefs.getUserPhone() + "";
        driverLocReq.setContent(LocationFormatter.format(mac, DriverPrefs.getDriver().getCityCode(), location));
        NettyController.send(driverLocReq, null);
    }

    /**
     * 行程中定位上传
     *
     * @param location
     */
    private void uploadRouteLocation(AMapLocation location) {
        // Uploads the position during the trip with command 3900. It does nothing when no order is
        // loaded.
        if (order == null) {
            return;
        }
        LogFacade.info("UploadLocationManager", "Vip send:3900");
        NettyMessage routeLocReq = new NettyMessage();
        routeLocReq.setNeedConfirm(true);
        routeLocReq.setCmd((short) 3900);
        // A 14-field comma-separated record: order number, longitude, latitude, accuracy, speed, a
        // literal 0, device id, driver number, location type, a literal "A", bearing, altitude,
        // the fix's city code and the driver's city code. Fields are read by position, so
        // inserting or reordering one shifts every field after it.
        String content = order.getOrderNo()
                + "," + location.getLongitude()
                + "," + location.getLatitude()
                + "," + location.getAccuracy()
                + "," + location.getSpeed()
                + "," + 0
                + "," + DeviceUtil.getDeviceId()
                + "," + DriverPrefs.getDriver().getDriverNo()
                + "," + location.getLocationType()
                + "," + "A"
                + "," + location.getBearing()
                + "," + location.getAltitude()
                + "," + location.getCityCode()
                + "," + DriverPrefs.getDriver().getCityCode();
        routeLocReq.setContent(content);

        // Unlike the pre-trip upload, this one passes sendCallback, so a reply refreshes the fee
        // fields.
        NettyController.send(routeLocReq, sendCallback);
    }

    /**
     * 更新导航路线
     */
    private void updateNaviRoute() {
        // Builds the route as origin, waypoints and end. Waypoints are the destinations from
        // inServiceIndex up to, but not including, the last one, and the last destination is the
        // end point. For example, with 4 destinations and inServiceIndex 1, the waypoints are
        // indices 1 and 2 and the end is index 3. A single destination gives no waypoints.
        List<Poi> destinatitions = new ArrayList<>();

        if (order.getDestinationList().size() > 1) {

            for (int x = 0; x < order.getDestinationList().size(); x++) {
                if (x >= order.inServiceIndex() && x != order.getDestinationList().size() - 1) {
                    String endPoiId = order.getDestinationList().get(x).getEndPoiId();
                    Poi useEndPoint = new Poi("", new LatLng(order.getDestinationList().get(x).getEndLt(), order.getDestinationList().get(x).getEndLg()), endPoiId);
                    destinatitions.add(useEndPoint);
                }
            }

        }
        com.amap.sctx.d_2 param = new com.amap.sctx.d_2(0, order.getOrderNo() + "");
        param.f(NaviConfig.debugMode ? "39756" : "7");
        // The route origin is the order's pickup point with an empty POI id, not the driver's
        // position.
        Poi origin = new Poi("", new LatLng(order.getStartLt(), order.getStartLg()), "");
        // The end POI id is passed only when the user-POI preference is 1, otherwise it is empty.
        String endPoiid = AppPreferences.getUserPoi() == 1
                ? order.getDestinationList().get(order.getDestinationList().size() - 1).getEndPoiId()
                : "";
        Poi destinatition = new Poi("", new LatLng(order.getDestinationList().get(order.getDestinationList().size() - 1).getEndLt(), order.getDestinationList().get(order.getDestinationList().size() - 1).getEndLg()), endPoiid);
        // Any failure while setting or refreshing the route is printed and swallowed, and the
        // route change is logged only when both calls succeed.
        try {

            NaviConfig.naviListener.setOrderRoute(param, origin, destinatition, destinatitions);
            NaviConfig.naviListener.refreshRoute();

            RouteChangeLogger.logRouteUpdate(destinatitions, destinatition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The driver position is pushed again after the route changes, whether or not the route
        // update succeeded.
        if (AppPreferences.getLocationInfo() != null) {
            NaviConfig.naviListener.updateDriverPosition(new LatLng(AppPreferences.getLocationInfo().getLat(), AppPreferences.getLocationInfo().getLng()));
        }
    }

    /**
     * @param name 终点名称，为空时显示目的地个数
     */
    private void setEndAddressText(String name) {
        // An empty name switches to a count, such as "共3个目的地" (3 destinations in total), with the
        // character at index 1, here "3", drawn green and at 18 sp. The span always covers just
        // that one character.
        if (TextUtils.isEmpty(name)) {
            String content = "共" + order.getDestinationList().size() + "个目的地";
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(Color.parseColor("#1BB31B"));

            AbsoluteSizeSpan absoluteSizeSpan18sp = new AbsoluteSizeSpan(18, true);
            style.setSpan(textColorSpan, 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(absoluteSizeSpan18sp, 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            endAddress.setText(style);
        } else {
            endAddress.setText(name);
        }
    }

    /**
     * 多点时刷新剩余目的地个数
     */
    private void updateRemainingDestinations() {
        //单点行程
        if (order.getDestinationList().size() < 2) {
            return;
        }

        switch (order.getOrderStatus()) {
            case 12:
                showRemainingDestinations();
                break;
            case 3:
                if (DestinationUtils.getCurrentDestinationIndex(order) == order.getDestinationList().size() - 1) {
                    endAddressText1.setText("已无其他目的地");
                } else {
                    showRemainingDestinations();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 计算剩下的目的地
     */
    private void showRemainingDestinations() {
        // Remaining stops equal size - 1 - current index. For example, with 4 destinations at
        // index 1 the text is "还有2个目的地" (2 more destinations), and the span over index 2
        // highlights the "2".
        String content = "还有" + (order.getDestinationList().size() - 1 - DestinationUtils.getCurrentDestinationIndex(order)) + "个目的地";
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        ForegroundColorSpan textColorSpan = new ForegroundColorSpan(Color.parseColor("#1BB31B"));
        AbsoluteSizeSpan absoluteSizeSpan18sp = new AbsoluteSizeSpan(18, true);
        style.setSpan(textColorSpan, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(absoluteSizeSpan18sp, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        endAddressText1.setText(style);
    }

    private void showFinalDestination() {
        // Travel layout: the button reads "去终点" (to destination).
        naviText.setText("去终点");
    }

    private void setOrderStatus(int orderStatus) {
        // Status 4 is never stored through this method. A missing order is ignored too. Otherwise
        // the new status is stored and recording restarts with the updated order.
        if (orderStatus == 4) {
            return;
        }
        if (order == null) {
            return;
        }
        order.setOrderStatus(orderStatus);
        RecordAudioUtil.startRecording(this, order);
    }

    private void showOrderCancelled() {
        // Shows the cancellation notice built with message kind 0. showRevokeNotice uses kind 1.
        String msg = OrderCancelTexts.buildOrderMessage(0, null);
        OrderCancelTexts.showCancelNotice(msg, order.getOrderNo());
    }

    private void fetchCustomerLocation() {
        // Fetches the customer's location only at pickup or arrival (statuses 9 and 12), only when
        // the rider is the customer (isCallForOthers 0), and only when a location query id exists.
        if (order.getOrderStatus() == 9
                || order.getOrderStatus() == 12) {
            if (order.getIsCallForOthers() == 0 && !TextUtils.isEmpty(order.getCustomerLocQueryId())) {
                travelPresenter.fetchTrack(order.getCustomerLocQueryId(), order.getBizType() + "");
            }
        }
    }

    private void fetchCustomerTag() {
        // Requests the customer's tags by the rider's phone number.
        travelPresenter.fetchCustomerTag(order.getWhoTel());
    }

    private void showRemark() {
        // An empty remark leaves the remark layout in whatever state it already had, because this
        // only shows and never hides it.
        if (!TextUtils.isEmpty(order.getRemark())) {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(order.getRemark());
        }
    }

    private void showRevokeNotice() {
        String msg = OrderCancelTexts.buildOrderMessage(1, null);
        OrderCancelTexts.showCancelNotice(msg, order.getOrderNo());
    }

    /**
     * Fills the panel from the current order: the addresses and their colours, cash payment, the
     * multi-destination views, the add-or-modify label, the calling-for-others tag, the remark,
     * the fixed price and every click listener. It runs from setupOrderPage and again from
     * onNewIntent for a new order.
     */
    private void initView() {
        scrollShrinkView.setScrollShrinkLisner(this);
        startAddress.setText(order.getStartLocation());

        int destinationIndex = DestinationUtils.getCurrentDestinationIndex(order);
        if (DestinationUtils.getFirstDestination(order) != null) {
            // The first destination's name is replaced at once by the current destination below.
            // With more than one destination, both are later replaced by the count text.
            endAddress.setText(DestinationUtils.getFirstDestination(order).getEndLocation());
            setEndAddressText(order.getDestinationList().get(destinationIndex).getEndLocation());
            endAddressText.setText(order.getDestinationList().get(destinationIndex).getEndLocation());
        }

        // The cash-payment marker follows isMustPayCash in both directions, so a reused page
        // doesn't keep a stale marker.
        if (order.isMustPayCash()) {
            cashPayView.setVisibility(View.VISIBLE);
        } else {
            cashPayView.setVisibility(View.GONE);
        }

        if (DestinationUtils.getFirstDestination(order) != null) {
            if (DestinationUtils.getFirstDestination(order).getEndLt() == 0 && DestinationUtils.getFirstDestination(order).getEndLg() == 0) {
                endAddress.setTextColor(Color.parseColor("#9DA2A6"));
                endAddressText.setTextColor(Color.parseColor("#9DA2A6"));

            } else {
                endAddress.setTextColor(Color.parseColor("#40434D"));
                endAddressText.setTextColor(Color.parseColor("#40434D"));

            }
        }

        // With more than one destination, the "more" entries are shown and wired to this click
        // handler, and the revise label on the main row is hidden in favour of the one on the
        // second row.
        if (order.getDestinationList().size() > 1) {
            endAddressMoreView.setVisibility(View.VISIBLE);
            endAddressLayout1.setVisibility(View.VISIBLE);

            endAddressMore1.setOnClickListener(this);
            endAddressMoreView.setOnClickListener(this);
            setEndAddressText(null);

            reviseEndText.setVisibility(View.GONE);
            updateRemainingDestinations();
        } else {
            endAddressMoreView.setVisibility(View.GONE);
            endAddressLayout1.setVisibility(View.GONE);
            reviseEndText.setVisibility(View.VISIBLE);
        }

        // The label reads "添加" (add) when the first destination has no coordinates and "修改"
        // (modify) otherwise.
        if (DestinationUtils.getFirstDestination(order) != null) {
            if (DestinationUtils.getFirstDestination(order).getEndLt() == 0 && DestinationUtils.getFirstDestination(order).getEndLg() == 0) {
                reviseEndText.setText("添加");
                reviseEndText1.setText("添加");

            } else {
                reviseEndText.setText("修改");
                reviseEndText1.setText("修改");

            }
        }
        // The calling-for-others tag is hidden only when isCallForOthers is 0.
        otherCallText.setVisibility(order.getIsCallForOthers() == 0 ? View.GONE : View.VISIBLE);
        nameText.setText(OrderTextFormatter.getRideCarForOthersTip(this, order));
        showRemark();

        // The fixed-price badge appears only when the order labels contain FIX_PRICE, and it shows
        // the estimated price.
        if (OrderLabelUtil.containsLabel(order.getOrderLabel(), OrderLabelEnum.FIX_PRICE)) {
            fixPriceLayout.setVisibility(View.VISIBLE);
            fixPriceText.setText("" + order.getEstimatePrice());
        } else {
            fixPriceLayout.setVisibility(View.GONE);
        }

        travelInfoLayout.setOnClickListener(this);
        naviLayout.setOnClickListener(this);
        callUpLayout.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        orderListButton.setOnClickListener(this);
        emergencyButton.setOnClickListener(this);
        reviseEndLayout.setOnClickListener(this);
        reviseEndLayout1.setOnClickListener(this);
        travelInfoGroup.setOnStateChangedListener(this);
        // Binding comes last and relies on uncontactController, which setupOrderPage creates
        // before calling this method.
        uncontactController.bindOrder(order);
    }

    private void startRelay() {
        // Does nothing unless the stored order setting has relay enabled. The RelayVirtualPoint is
        // created once and reused, stopRelay only stops it, and onDestroy releases it.
        if (!OrderSettingStore.get().getIsRelayOrder()) {
            return;
        }
        if (relayPoint == null) {
            relayPoint = new RelayVirtualPoint();
        }
        relayPoint.handleOrder(this, order);
    }

    private void stopRelay() {
        if (relayPoint != null) {
            relayPoint.stop();
        }
    }

    /**
     * 移动地图到合适的位置
     */
    private void moveMapToFocus() {
        // Fits the camera to the current situation. It does nothing while the full navigation view
        // is open or when there is no first destination.
        if (SctxNaviHelper.isNaviViewActive()) {
            //如果当前正在导航界面，则不进行归位
            return;
        }
        if (DestinationUtils.getFirstDestination(order) == null) {
            return;
        }
        //判断终点是否有坐标
        if (DestinationUtils.getFirstDestination(order).getEndLt() == 0 && DestinationUtils.getFirstDestination(order).getEndLg() == 0) {
            if (scrollShrinkView.getCurrentStep() == 3
                    || scrollShrinkView.getCurrentStep() == 2) {
                if (AppPreferences.getLocationInfo() != null) {
                    mapFragment.moveCamera(AppPreferences.getLocationInfo().getLat(), AppPreferences.getLocationInfo().getLng(), 15f);
                }
                return;
            }
        }
        if (NaviConfig.naviListener != null) {

            if ((scrollShrinkView.getCurrentStep() == 2 || scrollShrinkView.getCurrentStep() == 3)
                    && (DestinationUtils.getFirstDestination(order).getEndLt() == 0 && DestinationUtils.getFirstDestination(order).getEndLg() == 0)) {
                mapFragment.moveCameraToLatLng(new LatLng(AppPreferences.getLocationInfo().getLat(), AppPreferences.getLocationInfo().getLng()), NaviConfig.defaultZoom);
            } else {
                // Default margins are 70 dp at the sides, 250 dp at the top and 110 dp for the
                // layout height.
                int padding = SizeUtil.dpToPx(250, this);
                int itemPadding = SizeUtil.dpToPx(70);
                int layoutHeight = SizeUtil.dpToPx(110, this);

                // Once the panel has been laid out, the top padding becomes the panel bottom plus
                // 30 dp, or 50 dp when travelStatus is 2, or 45 dp when it is 3. For example, a
                // panel bottom of 600 px with travelStatus 2 on a 3x screen gives 600 + 150 = 750
                // px.
                if (topOffset != 0) {
                    int paddingRes = 30;
                    if (travelStatus == 2) {
                        paddingRes = 50;
                    } else if (travelStatus == 3) {
                        paddingRes = 45;
                    }
                    padding = SizeUtil.dpToPx(paddingRes, this) + topOffset;
                }

                if (scrollShrinkView != null) {
                    // Passes the horizontal padding twice, then the top padding and the layout
                    // height, and then zooms so the route fits inside those margins.
                    NaviConfig.naviListener.setRouteMargin(itemPadding, itemPadding, padding, layoutHeight);
                    NaviConfig.naviListener.zoomToRoute();
                }
            }


        } else if (AppPreferences.getLocationInfo() != null) {
            mapFragment.moveCameraToLatLng(new LatLng(AppPreferences.getLocationInfo().getLat(), AppPreferences.getLocationInfo().getLng()), NaviConfig.defaultZoom);
        }
    }

    private void acquireWakeLock() {
        try {
            // The wake lock is built once with SCREEN_BRIGHT_WAKE_LOCK, which keeps the screen on
            // and bright. It is acquired without a timeout, so it stays held until onDestroy
            // releases it. Any failure is printed and ignored.
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) AppContextHolder.getAppContext().getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "smarttaxi:driver");
            }
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 行程中
     */
    private void enterTravelingStatus() {
        // Marks the in-travel state, which moveMapToFocus uses for the 50 dp top padding and
        // onNewIntent checks when it resets.
        travelStatus = 2;
        travelInfoGroup.setStatus(2);
    }

    private void enterArrivedStep() {
        // Arrival layout: the panel collapses, the destination replaces the pickup address, the
        // fixed-price badge hides, the status becomes 12, the slider moves to step 2 and the
        // pickup overlay hides.
        collapseTravelInfo();
        startAddressLayout.setVisibility(View.GONE);
        endAddressLayout.setVisibility(View.VISIBLE);
        fixPriceLayout.setVisibility(View.GONE);
        setOrderStatus(12);
        scrollShrinkView.setStep(2);
        if (AppPreferences.getLocationInfo() != null) {
            NaviConfig.naviListener.updateDriverPosition(new LatLng(AppPreferences.getLocationInfo().getLat(), AppPreferences.getLocationInfo().getLng()));
        }
        NaviConfig.naviListener.setTravelStep(2);
        NaviConfig.naviListener.getNaviOverlay().setVisible(false);

        showFinalDestination();
    }

    public void startSctxNavi(boolean reLogin) {
        // Starts the navigation helper on the fragment's map and navigation view. reLogin is false
        // when the map is first created and true when onNewIntent switches orders.
        SctxNaviHelper.createSctx(
                false
                , reLogin
                , order
                , mapFragment.getAMap()
                , null
                , mapFragment.getNaviView());
    }

    @Override
    public void onArriveSuccess(OrderInfosDto orderInfos) {
        fenceView.onArrived();
        cancelPresenter.onArrived(order, orderInfos);
        enterArrivedStep();
        trackStep(0);

        updateRemainingDestinations();

        UXSpeaksManager.getInstance().speak(VoicePromptProvider.getPromptText(order.getBizType(), 1), 5);
    }

    /**
     * 更新车主marker的icon和位置
     */
    public void updateDriverMarker(JSONObject state) {
        // Shows the driver marker only at pickup or arrival (statuses 9 and 12) and only when both
        // coordinates are non-zero. In any other case an existing marker is hidden. A null state
        // is ignored.
        if (state == null) {
            return;
        }
        if ((order.getOrderStatus() == 9
                || order.getOrderStatus() == 12)
                && state.getDoubleValue("lat") != 0 && state.getDoubleValue("lng") != 0) {
            {
                LatLng mLatLng = new LatLng(state.getDoubleValue("lat"), state.getDoubleValue("lng"));
                // The marker is created on the first valid state and then only moved. The rotation
                // is reset to 0 on each update.
                if (driverMarker == null) {
                    MarkerOptions mMarkerOptions = new MarkerOptions();
                    driverMarker = aMap.addMarker(mMarkerOptions);
                    driverMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.common_icon_current_position));
                    driverMarker.setPosition(mLatLng);
                    driverMarker.setAnchor(0.5f, 0.5f);
                    driverMarker.setRotateAngle(0.0f);
                    driverMarker.setClickable(false);
                    driverMarker.setVisible(true);
                } else {
                    driverMarker.setPosition(mLatLng);
                    driverMarker.setRotateAngle(0.0f);
                    driverMarker.setVisible(true);
                }
            }
        } else if (driverMarker != null) {
            driverMarker.setVisible(false);
        }
    }

    public void updateCustomerTags(JSONObject customerTagObj) {
        // Skipped once the activity is finishing. Old tags are cleared only when the new array has
        // entries, so an empty result leaves the previous tags visible.
        if (isFinishing()) {
            return;
        }
        JSONArray custerIdArray = customerTagObj.getJSONArray("customerTag");
        if (custerIdArray.size() > 0) {
            flagLayout.setVisibility(View.VISIBLE);
            flagLayout.removeAllViews();
        }
        for (int i = 0; i < custerIdArray.size(); i++) {
            String customerTag = custerIdArray.getString(i);
            // Every tag except "VIP" is inflated as a chip in the flow layout.
            if (!"VIP".equals(customerTag)) {

                View view = LayoutInflater.from(this).inflate(R.layout.common_item_ordertype, null);
                TextView textView = (TextView) view.findViewById(R.id.common_rl_title);
                textView.setText(customerTag);
                flagLayout.addView(view);
            }
        }
    }

    /**
     * Replaces the order, rebuilds the working list and the destination views, and refreshes the
     * navigation helper if one has been started.
     */
    public void setOrder(DcOrder order) {
        this.order = order;
        refreshDestinationList();
        refreshDestinationViews();
        if (naviHelper != null) {
            naviHelper.refresh();
        }
    }

    public void refreshUnreadCount() {
        ImManager.sendMessageToUser(order.getCustomerNo(), order.getOrderNo(), new UnreadCountCallback() {
            @Override
            public void onResult(boolean status, int count) {
                // Unread badge: a count of 0 hides it, 1–9 uses the 14x14 dp background, and 10 or
                // more uses the 24 dp-wide one. Counts above 99 read "99+". For example, 7 shows
                // "7", 42 shows a wide "42" and 150 shows "99+". Any failure while resizing is
                // swallowed.
                if (count == 0) {
                    redIcon.setVisibility(View.GONE);
                } else {
                    try {
                        ViewGroup.LayoutParams layoutParam = redIcon.getLayoutParams();
                        if (count < 10) {
                            redIcon.setBackgroundResource(R.drawable.k03_news);
                            layoutParam.height = SizeUtil.dpToPx(14);
                            layoutParam.width = SizeUtil.dpToPx(14);
                        } else {
                            redIcon.setBackgroundResource(R.drawable.k03_news_99);
                            layoutParam.height = SizeUtil.dpToPx(14);
                            layoutParam.width = SizeUtil.dpToPx(24);
                        }
                        redIcon.setText(count > 99 ? "99+" : String.valueOf(count));
                        redIcon.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }

                }
            }
        });
    }

    /**
     * 乘客选择路线
     */
    @Subscribe
    public void onEventPassengerSelectRoute(EventBusChangeRoute event) {
        // Handles the passenger's route choice only after arrival or during travel (statuses 12
        // and 3). Empty content, a missing order number or a different order number are ignored.
        if (order != null && (order.getOrderStatus() == 12
                || order.getOrderStatus() == 3)) {
            String content = event.getContent();
            if (TextUtils.isEmpty(content)) {
                return;
            }

            JSONObject object = JSON.parseObject(content);
            String msgInfo = object.getString("msgInfo");
            String orderNo = object.getString("orderNo");
            object.getString("bizType");
            String routerId = object.getString("routerId");
            if (TextUtils.isEmpty(orderNo)) {
                return;
            }
            if (!orderNo.equals(order.getOrderNo() + "")) {
                return;
            }

            // Shows the message text, plays the route-selection sound and reports the order number
            // with the chosen route id.
            ToastUtil2.showMessage2(msgInfo);

            UXSpeaksManager.getInstance().playLocalMedia(R.raw.navigation_select, 6, false);

            HashMap<String, String> param = new HashMap<>();
            param.put("param1", order.getOrderNo() + "");
            param.put("param2", routerId);
            UXTrack.trackEventImmediate("CA180056", null, param);
        }
    }

    @Override
    public void onStateChanged(boolean isOpen) {
        moveMapToFocus();
        trackStep(isOpen ? 7 : 8);
    }

    @Override
    public void onArriveFailed(int code, String message) {
        // The slider goes back to step 1 whatever the cause. Code 121006 shows a dialog with the
        // server message, 121009 stays silent, and any other code shows a toast.
        scrollShrinkView.setStep(1);
        if (code == 121001) {//订单已取消
            showOrderCancelled();
        } else if (code == 121006) {
            DialogUtils.showKnownDialog(this, message);
        } else if (code != 121009) {
            ToastUtil2.showMessage2(message);
        }
    }

    /**
     * Loading the order detail failed; the subscriber has already shown the message.
     */
    public void onOrderDetailFailed(String msg, int code) {
        LogFacade.error("VipTravelActivity", "order detail failed: " + code + " " + msg);
    }

    public void handleRevokeResult(JSONObject json) {
        // A true isRevoke shows the cancel notice. The following setOrderStatus(4) returns early,
        // so the stored status stays as it was. A missing or non-boolean value ends in the catch.
        try {
            if (json.getBoolean("isRevoke")) {
                showOrderCancelled();
                setOrderStatus(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openMessage() {
        // Checks with the server (request type 3) before opening the chat with the customer. A
        // failure is ignored, so the chat just doesn't open.
        requestTask.request(this, order.getOrderNo() + "", order.getBizType() + "", 3, new RequestTask.Callback() {
            @Override
            public void onSuccess() {
                ImManager.startChat(VipTravelActivity.this, order.getCustomerNo() + "", 1,
                        order.getOrderStatus(), order.getOrderNo() + "", order.getBizType(), 328);
            }

            @Override
            public void onFailure(int errCode, String message) {

            }
        });
    }

    public void onVerifySuccess(BaseEntity response) {
        // The slider moves to step 2 and the fence view shows the verification response.
        scrollShrinkView.setStep(2);
        fenceView.showVerifyResult(response);
    }

    /**
     * 修改目的地报错
     */
    public void handleReviseError(int code, String message) {
        // The slider goes back to step 3. Codes 122003 and 121001 both show the cancel notice.
        // 122002 asks the driver to acknowledge "目的地已被修改，订单信息将刷新" (destination changed, order will
        // refresh) and then reloads the order detail. Other codes show a toast.
        scrollShrinkView.setStep(3);
        if (code == 122003) {
            showOrderCancelled();
        } else if (code == 121001) {
            showOrderCancelled();
        } else if (code == 122002) {
            DialogUtils.showSingleButtonDialogWithListener(this, "目的地已被修改，订单信息将刷新", "我知道了", new DialogUtils.SingleClickListener() {
                @Override
                public void onClicked() {
                    travelPresenter.fetchOrderDetail(order.getOrderNo() + "", order.getBizType() + "");
                }
            });
        } else {
            ToastUtil2.showMessage2(message);
        }
    }

    /**
     * 到达目的地
     */
    public void onDestinationArrived() {
        // Marks the current stop with status 2 and the next one with status 1 in all three lists,
        // so they stay consistent. The code assumes a destination after the current one exists.
        int currentDestinationIndex = DestinationUtils.getCurrentDestinationIndex(order);
        order.getDestinationList().get(currentDestinationIndex).setDestinationStatus(2);
        order.getDestinationList().get(currentDestinationIndex + 1).setDestinationStatus(1);
        order.getOriginDestinationList().get(currentDestinationIndex).setDestinationStatus(2);
        order.getOriginDestinationList().get(currentDestinationIndex + 1).setDestinationStatus(1);
        destinationList.get(currentDestinationIndex).setDestinationStatus(2);
        destinationList.get(currentDestinationIndex + 1).setDestinationStatus(1);

        setEndAddressText(order.getDestinationList().get(currentDestinationIndex + 1).getEndLocation());
        endAddressText.setText(order.getDestinationList().get(currentDestinationIndex + 1).getEndLocation());

        endAddress.postInvalidate();
        endAddressText.postInvalidate();
        // Announces the next stop with prompt key 8 and the 1-based number of that stop.
        UXSpeaksManager.getInstance().speak(VoicePromptProvider.getPromptTextWithIndex(order.getBizType(), 8, currentDestinationIndex + 1), 5);


        scrollShrinkView.setStep(3);
        //刷新导航
        List<Poi> destinatitions = new ArrayList<>();
        if (order.getDestinationList().size() > 1) {

            // The index is looked up again inside the loop after the status change, so the
            // waypoints start from the new current stop. For example, if it now returns 1 out of
            // 3, the waypoints are [1] and the end is index 2.
            for (int x = 0; x < order.getDestinationList().size(); x++) {

                if (x >= DestinationUtils.getCurrentDestinationIndex(order) && x != order.getDestinationList().size() - 1) {
                    String endPoiId = order.getDestinationList().get(x).getEndPoiId();
                    Poi useEndPoint = new Poi("", new LatLng(order.getDestinationList().get(x).getEndLt(), order.getDestinationList().get(x).getEndLg()), endPoiId);
                    destinatitions.add(useEndPoint);
                }

            }

        }
        com.amap.sctx.d_2 param = new com.amap.sctx.d_2(0, order.getOrderNo() + "");
        param.f(NaviConfig.debugMode ? "39756" : "7");
        // Unlike updateNaviRoute, the origin carries the pickup POI id, and the end POI id is
        // passed without checking the user-POI preference. Only AMapException is caught here.
        Poi origin = new Poi("", new LatLng(order.getStartLt(), order.getStartLg()), order.getStartPoiId());
        String endPoiid = order.getDestinationList().get(order.getDestinationList().size() - 1).getEndPoiId();
        Poi destinatition = new Poi("", new LatLng(order.getDestinationList().get(order.getDestinationList().size() - 1).getEndLt(),
                order.getDestinationList().get(order.getDestinationList().size() - 1).getEndLg()), endPoiid);

        try {

            NaviConfig.naviListener.setOrderRoute(param, origin, destinatition, destinatitions);
            NaviConfig.naviListener.refreshRoute();
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // If the next stop is the last one, the slider message is cleared and the overlay hidden.
        // Otherwise it names the stop after it. For example, arriving at index 0 of 4 gives
        // "到达第2个目的地" (arrive at destination 2).
        if (order.getDestinationList().size() - 1 == currentDestinationIndex + 1) {
            scrollShrinkView.setmFreeWalkerMessage("");
            NaviConfig.naviListener.getNaviOverlay().setVisible(false);
        } else {

            scrollShrinkView.setmFreeWalkerMessage("到达第" + (currentDestinationIndex + 2) + "个目的地");
        }
        updateRemainingDestinations();
    }

    @Override
    public void onEvent() {
        // Called once the map is created: the bottom bar gets the map, navigation starts without
        // re-login, and the bar gets the navigation view.
        bottomFunctionView.setAMap(mapFragment.getAMap());

        startSctxNavi(false);

        bottomFunctionView.setSCTXNaviView(mapFragment.getNaviView());
    }

    public void trackStep(int operation) {
        // Every event carries the order number, order type, business type and current slider step.
        // Only codes 2, 3, 4 and 10 send an event: 2 is navigation, 3 is the message button and 4
        // is calling, each sent under a fixed event name at steps 1–3 and with an empty name
        // otherwise.
        HashMap<String, String> param = new HashMap<>();
        String event = "";
        param.put("param1", order.getOrderNo() + "");
        param.put("param2", order.getOrderType() + "");
        param.put("param3", order.getBizType() + "");
        param.put("param4", scrollShrinkView.getCurrentStep() + "");
        switch (operation) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // 这些操作不上报
                if (scrollShrinkView.getCurrentStep() != 1
                        && scrollShrinkView.getCurrentStep() != 2) {
                    scrollShrinkView.getCurrentStep();
                }
                break;
            case 2:
                UXTrack.trackEventWithParams(scrollShrinkView.getCurrentStep() == 1
                        || scrollShrinkView.getCurrentStep() == 2
                        || scrollShrinkView.getCurrentStep() == 3 ? "CA180022" : event, null, param);
                break;
            case 3:
                UXTrack.trackEventWithParams(scrollShrinkView.getCurrentStep() == 1
                        || scrollShrinkView.getCurrentStep() == 2
                        || scrollShrinkView.getCurrentStep() == 3 ? "CA180024" : event, null, param);
                break;
            case 4:
                UXTrack.trackEventWithParams(scrollShrinkView.getCurrentStep() == 1
                        || scrollShrinkView.getCurrentStep() == 2
                        || scrollShrinkView.getCurrentStep() == 3 ? "CA180023" : event, null, param);
                break;
            case 10:
                // Code 10 is a slider move, and the event name depends on the step: 1, 2 or 3. Any
                // other step sends an empty name.
                if (scrollShrinkView.getCurrentStep() == 1) {
                    event = "CA180025";
                } else if (scrollShrinkView.getCurrentStep() == 2) {
                    event = "CA180027";
                } else if (scrollShrinkView.getCurrentStep() == 3) {
                    event = "CA180028";
                }
                UXTrack.trackEventWithParams(event, null, param);
                break;
            default:
                break;
        }
    }

    //去其它行程司机取消
    @Subscribe
    public void onDriverOrderCancle(EventBusDriverCancelSuccess event) {
        if (null == event) {
            return;
        }
        // A successful driver cancellation closes this page. A null event or a failure is ignored.
        if (event.isSuccess()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelOrderMsg(EventBusCancelFromUncontactPage event) {
        // Delivered on the main thread because it shows a notice directly.
        if (event.isCancel()) {
            showOrderCancelled();
        }
    }

    @Override
    public void finish() {
        // Ends deviation tracking on every finish, including the delayed finish after stop-bill
        // success, which has already ended it once.
        super.finish();
        YawManager.getInstance().endOrder(this, order.getOrderNo(), UXYawBizeLine.ZHONG_YUE);
    }

    @Override
    public DcOrder getOrder() {
        return order;
    }

    public void onStartBillFailed(int code, String message) {
        // The slider goes back to step 2. Code 121001 shows the cancel notice and any other code
        // shows a toast.
        scrollShrinkView.setStep(2);
        if (code == 121001) {
            showOrderCancelled();
        } else {
            ToastUtil2.showMessage2(message);
        }
    }

    public void onStartBillSuccess() {
        fenceView.onStartBill();
        cancelPresenter.onStartBill();
        uncontactController.onStartBill();
        long currentTimeMillis = System.currentTimeMillis();
        // The start time is the local clock in milliseconds, stored as text and passed to the
        // recorder before the status changes.
        order.setStartBillTime("" + currentTimeMillis);
        RecordAudioUtil.updateOrder(order);
        setOrderStatus(3);
        scrollShrinkView.setStep(3);
        if (AppPreferences.getLocationInfo() != null) {
            NaviConfig.naviListener.updateDriverPosition(new LatLng(AppPreferences.getLocationInfo().getLat(), AppPreferences.getLocationInfo().getLng()));
        }
        NaviConfig.naviListener.setTravelStep(3);
        NaviConfig.naviListener.getNaviOverlay().setVisible(false);
        fixPriceLayout.setVisibility(View.GONE);
        startAddressLayout.setVisibility(View.GONE);
        endAddressLayout.setVisibility(View.VISIBLE);
        showFinalDestination();
        enterTravelingStatus();
        // For multi-stop orders, the first stop gets status 1 in all three lists, and the slider
        // reads "到达第1个目的地" (arrive at destination 1).
        if (order.getDestinationList().size() > 1) {
            scrollShrinkView.setmFreeWalkerMessage("到达第1个目的地");
            order.getDestinationList().get(0).setDestinationStatus(1);
            order.getOriginDestinationList().get(0).setDestinationStatus(1);
            destinationList.get(0).setDestinationStatus(1);
        }
        collapseTravelInfo();
        YawManager.getInstance().startOrder(this, DriverPrefs.getDriver().getDriverNo(), order.getOrderNo(), UXYawBizeLine.ZHONG_YUE);
        trackStep(0);
        startRelay();
        updateRemainingDestinations();
        // The driver marker is only for pickup, so it is hidden once billing starts.
        if (driverMarker != null) {
            driverMarker.setVisible(false);
        }
    }

    public void onStopBillFailed(int code, String message) {
        // Code 122004 ends tracking and shows the revoke notice. 122002 asks the driver to
        // acknowledge and reloads the order. Other codes show nothing. The slider goes back to
        // step 3 in every case.
        if (code == 122004) {
            try {
                YawManager.getInstance().endOrder(this, order.getOrderNo(), UXYawBizeLine.ZHONG_YUE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showRevokeNotice();
        } else if (code == 122002) {
            DialogUtils.showSingleButtonDialogWithListener(this, "目的地已被修改，订单信息将刷新", "我知道了", new DialogUtils.SingleClickListener() {
                @Override
                public void onClicked() {
                    travelPresenter.fetchOrderDetail(order.getOrderNo() + "", order.getBizType() + "");
                }
            });
        }
        scrollShrinkView.setStep(3);
    }

    public void onStopBillSuccess(FeeDetail feeDetail) {
        // The page closes one second later, after the balance page has been opened.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
        SctxNaviHelper.closeNavi();
        // Gives back the location manager taken with occupyLocManager in onCreate.
        AMapNavi.getInstance(AppContextHolder.getAppContext()).releaseLocManager();
        RecordAudioUtil.stopRecording();
        NaviConfig.naviListener.setTravelStep(4);
        NaviConfig.naviListener.getNaviOverlay().setVisible(false);
        VoicePromptProvider.speakPrompt(order.getBizType(), 3, order.getOrderNo(), true,
                new VoicePromptProvider.SpeakCallback() {
                    @Override
                    public void speak(String text) {
                        UXSpeaksManager.getInstance().speak(text, 5);
                    }
                });
        // Opens the balance page with the order number, business type and order type as text.
        Router.build("/common/balance")
                .withString("order_no", order.getOrderNo() + "")
                .withString("biz_type", order.getBizType() + "")
                .withString("order_type", order.getOrderType() + "")
                .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                .navigation(this);
        try {
            YawManager.getInstance().endOrder(this, order.getOrderNo(), UXYawBizeLine.ZHONG_YUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports the last reconnect gap with the order number, or 0 if the socket never
        // reconnected.
        HashMap<String, String> param = new HashMap<>();
        param.put("param1", order.getOrderNo() + "");
        param.put("param2", reconnectDuration + "");
        UXTrack.trackEventWithParams("CA180009", null, param);
    }

    @Subscribe
    public void naviInfoUpdate(EventBusNaviInfoUpdateFromSCTX event) {
        // During travel, once the remaining time drops to the threshold or below, the arrival
        // prompt plays for the stop in service. For example, with a threshold of 60 and an update
        // of 45, it plays once. The per-destination flag stops later updates from repeating it.
        if (order.getOrderStatus() == 3 && event.retainTime <= remindArrivedTime) {
            int inServiceIndex = order.inServiceIndex();
            Order.Destination destination = order.getDestinationList().get(inServiceIndex);
            if (!destination.isPlayDestinationArrive()) {
                destination.setPlayDestinationArrive(true);
                boolean isLast = inServiceIndex == order.getDestinationList().size() - 1;
                VoicePromptProvider.playDestinationArrive(order.getBizType(), isLast, inServiceIndex);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result with navi_order_cancel set to true closes the page. The map-ready flag is reset
        // whatever the result.
        if (intent != null) {
            boolean navi_order_cancel = intent.getBooleanExtra("navi_order_cancel", false);
            if (navi_order_cancel) {
                finish();
            }
        }
        NaviConfig.mapReady = false;
    }

    @Override
    public void onBackPressedSupport() {
        // Back is passed to the default handling only when DebugUtils.isReleaseMode() returns
        // true. Otherwise the press is swallowed.
        if (DebugUtils.isReleaseMode()) {
            super.onBackPressedSupport();
        }
    }


    @Subscribe
    public void onChooseDestinationBack(EventBusChooseDestinationBack event) {
        if (event == null) {
            return;
        }
        // Pairs with reportHidden when the address picker opens and with reportWithExtra when a
        // revised address comes back.
        trackReporter.reportShown();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.business_ll_navi) {
            // Navigation needs a destination. Outside status 9 that destination also needs
            // coordinates, and then the prebuilt route has to be ready.
            if (DestinationUtils.getFirstDestination(order) == null) {
                ToastUtil2.showMessage2("请先添加目的地");
                return;
            }
            if (order.getOrderStatus() != 9 && DestinationUtils.getFirstDestination(order).getEndLt() == 0 && DestinationUtils.getFirstDestination(order).getEndLg() == 0) {
                ToastUtil2.showMessage2("请先添加目的地");
                return;
            }
            if (!NaviRouteChecker.isRouteReady(this)) {
                return;
            }

            // The start point is the cached driver location.
            NaviLatLng startP = new NaviLatLng(AppPreferences.getLocationInfo().getLat(), AppPreferences.getLocationInfo().getLng());

            NaviLatLng endP = null;
            String endPoiid = "";
            int type;
            // At status 9 the target is the pickup point with its POI id (type 0). Otherwise it is
            // the first destination, with the POI id of list entry 0 (type 1).
            if (order.getOrderStatus() == 9) {
                //去起点
                endP = new NaviLatLng(order.getStartLt(), order.getStartLg());
                endPoiid = order.getStartPoiId();
                type = 0;
            } else {
                //去终点
                if (DestinationUtils.getFirstDestination(order) != null) {
                    endP = new NaviLatLng(DestinationUtils.getFirstDestination(order).getEndLt(), DestinationUtils.getFirstDestination(order).getEndLg());
                }
                if (order.getDestinationList() != null && order.getDestinationList().size() > 0) {
                    endPoiid = order.getDestinationList().get(0).getEndPoiId();
                }
                type = 1;
            }

            if (null == endP) {
                return;
            }
            // The in-page navigation is closed before the full navigation helper starts, and the
            // current slider step and panel status are handed over.
            SctxNaviHelper.closeNavi();
            naviHelper = new NaviHelper(this);
            naviHelper.startNavi(this, startP, endP, order, scrollShrinkView.getCurrentStep(), travelInfoGroup.getStatus(), endPoiid, 100, type);
            trackStep(2);
        } else if (view.getId() == R.id.business_btn_call_up) {
            //呼叫叫车人
            if (order.getIsCallForOthers() == 1) {
                DialogUtils.showChooseDialog(this, "呼叫叫车人", "呼叫乘车人", new DialogUtils.ChooseDialogListener() {
                    @Override
                    public void onChooseFirst() {
                        callPhoneHelper.callPhone(VipTravelActivity.this, order.getCustomerNo() + "",
                                order.getCustomerMobile(), order.getOrderNo(), order.getBizType());
                    }

                    @Override
                    public void onChooseSecond() {
                        callPhoneHelper.callPhone(VipTravelActivity.this, "",
                                order.getWhoTel(), order.getOrderNo(), order.getBizType());
                    }

                    @Override
                    public void onChooseCancel() {

                    }
                });
            } else {
                callPhoneHelper.callPhone(this, order.getCustomerNo() + "",
                        order.getCustomerMobile(), order.getOrderNo(), order.getBizType());
            }
            trackStep(4);
        } else if (view.getId() == R.id.business_btn_order_list) {
            // Opens the order list focused on this order, with starting from the list disabled.
            Router.build("/driverApp/orderList")
                    .withLong("order_no_key", order.getOrderNo())
                    .withBoolean("order_clickable_start", false)
                    .navigation(this);
            trackStep(5);
        } else if (view.getId() == R.id.business_btn_emergency) {
            // Closes navigation, reports the emergency tap and opens the service page. Any failure
            // is swallowed.
            try {
                SctxNaviHelper.closeNavi();
                HashMap<String, String> param = new HashMap<>();
                param.put("param1", order.getOrderNo() + "");
                UXTrack.trackEventWithParams("CA180053", null, param);
                Router.open("passenger-main/service/serviceIndex");


            } catch (Exception e) {

            }
            trackStep(6);
        } else if (view.getId() == R.id.business_btn_message) {
            SctxNaviHelper.closeNavi();
            openMessage();
            trackStep(3);
        } else if (view.getId() == R.id.business_ll_travelinfolayout) {
            // The trip info panel can only be expanded during travel (step 3).
            if (scrollShrinkView.getCurrentStep() == 3) {
                travelInfoGroup.toggleExpand();
            }
        } else if (view.getId() == R.id.business_rl_reviseendaddress
                || view.getId() == R.id.business_rl_reviseendaddress1) {
            //添加/修改终点
            trackReporter.reportHidden();
            ArrayList<HistoryHome> historyHomes = new ArrayList<>();

            // Offers existing stops as history items: entries with both coordinates non-zero and
            // status other than 2. With more than one destination each item gets a 1-based sort.
            // For example, with 3 stops and index 0 at status 2, the items are for indices 1 and
            // 2, with sort 2 and 3.
            for (Order.Destination destination : destinationList) {
                if (destination.getEndLt() != 0 && destination.getEndLg() != 0
                        && destination.getDestinationStatus() != 2) {
                    HistoryHome home = new HistoryHome();
                    home.setAddress(destination.getEndLocationDetail());
                    home.setName(destination.getEndLocation());
                    home.setLg(destination.getEndLg());
                    home.setLt(destination.getEndLt());
                    home.setHistoryType(1);
                    if (destinationList.size() > 1) {
                        int sort = destinationList.indexOf(destination);
                        home.setSort(sort + 1);
                    }
                    historyHomes.add(home);
                }
            }

            // The picked address comes back as the sticky EventBusReviseEndAddress event.
            Router.build("/vip/mainsearchAddress")
                    .withSerializable("historyHeadData", historyHomes)
                    .withString("OrderNo", order.getOrderNo() + "")
                    .withSerializable("orderDetail", order)
                    .withBoolean("requireSubPois", true)
                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(this);

        } else if (view.getId() == R.id.business_tv_endaddressmore
                || view.getId() == R.id.business_tv_endaddressmore1) {
            // Opens the multi-destination list and reports the business type, order type, slider
            // text and order number.
            Router.build("/common/multiDestinationActivity")
                    .withSerializable("arouter_name_order", order)
                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(this);

            HashMap<String, String> param = new HashMap<>();
            param.put("param1", order.getBizType() + "");
            param.put("param2", order.getOrderType() + "");
            param.put("param3", scrollShrinkView.getText() + "");
            param.put("param4", order.getOrderNo() + "");
            UXTrack.trackEventWithParams("CA180478", null, param);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts a sticky online event, so subscribers registered later still receive it.
        EventBus.getDefault().postSticky(new EventBusGetOnline(true));

        NaviConfig.mapReady = false;
        setContentView(R.layout.vip_activity_travel);

        scrollShrinkView = (ScrollShrinkView) findViewById(R.id.business_ssv_startorder);
        travelInfoGroup = (TravelInfoViewGroup1) findViewById(R.id.business_tvg_info);
        otherCallText = (TextView) findViewById(R.id.business_tv_othercall);
        nameText = (TextView) findViewById(R.id.business_tv_name);
        vipIcon = (ImageView) findViewById(R.id.business_iv_vip);
        flagLayout = (FlowLayout) findViewById(R.id.business_ll_flag);
        naviLayout = (LinearLayout) findViewById(R.id.business_ll_navi);
        naviText = (TextView) findViewById(R.id.business_tv_navi);
        balanceLine = (View) findViewById(R.id.balance_v_line);
        endDotView = (View) findViewById(R.id.business_v_enddot);
        travelPriceLayout = (View) findViewById(R.id.business_ll_travelpricelayout);
        travelPriceText = (TextView) findViewById(R.id.business_tv_travelprice);
        travelPriceTypeText = (TextView) findViewById(R.id.business_tv_travelpricetv);
        travelTimeText = (TextView) findViewById(R.id.business_tv_traveltime);
        travelMileageText = (TextView) findViewById(R.id.business_tv_travelmileage);
        startAddress = (TextView) findViewById(R.id.business_tv_startaddress);
        endAddress = (TextView) findViewById(R.id.business_tv_endaddress);
        endAddressText1 = (TextView) findViewById(R.id.business_tv_endaddress1);
        remarkLayout = (RelativeLayout) findViewById(R.id.business_rl_remarklayout);
        remarkText = (TextView) findViewById(R.id.business_tv_remark);
        callUpLayout = (LinearLayout) findViewById(R.id.business_btn_call_up);
        messageButton = (View) findViewById(R.id.business_btn_message);
        orderListButton = (LinearLayout) findViewById(R.id.business_btn_order_list);
        emergencyButton = (LinearLayout) findViewById(R.id.business_btn_emergency);
        fixPriceLayout = (ShadowLayout) findViewById(R.id.business_sl_fixprice);
        fixPriceText = (TextView) findViewById(R.id.business_tv_fixprice);
        dividerView = (View) findViewById(R.id.business_vertical_divider1);
        startAddressLayout = (RelativeLayout) findViewById(R.id.business_rl_addressstartlayout);
        endAddressLayout = (RelativeLayout) findViewById(R.id.business_rl_addressendlayout);
        endAddressText = (TextView) findViewById(R.id.business_tv_addressendtv);
        redIcon = (TextView) findViewById(R.id.business_v_redicon);
        travelInfoLayout = (RelativeLayout) findViewById(R.id.business_ll_travelinfolayout);
        divider4 = (View) findViewById(R.id.view4_divider);
        parentLayout = (DownOrUpRelativeLayout) findViewById(R.id.parent_rl);
        reviseEndLayout = (RelativeLayout) findViewById(R.id.business_rl_reviseendaddress);
        reviseEndLayout1 = (RelativeLayout) findViewById(R.id.business_rl_reviseendaddress1);
        reviseEndText = (TextView) findViewById(R.id.business_rl_reviseendaddresstv);
        reviseEndText1 = (TextView) findViewById(R.id.business_rl_reviseendaddresstv1);
        endAddressMoreView = (TextView) findViewById(R.id.business_tv_endaddressmore);
        endAddressLayout1 = (RelativeLayout) findViewById(R.id.business_tv_endaddresslayout1);
        endAddressMore1 = (TextView) findViewById(R.id.business_tv_endaddressmore1);
        shadowInfoView = (View) findViewById(R.id.business_tvg_shadowinfo);
        cashPayView = (View) findViewById(R.id.business_ll_cashpay);
        bottomFunctionView = (TravelBottomFunctionView) findViewById(R.id.tbf_view);
        fenceView = findViewById(R.id.fence_layout);
        fenceView.bindInfoView(travelInfoGroup);
        acquireWakeLock();

        mapFragment = new MapFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, mapFragment);
        transaction.commit();
        // A fresh start reads the order from the intent, and a recreated activity uses the copy
        // saved in onSaveInstanceState, so changes made during the trip survive recreation.
        if (savedInstanceState == null) {
            order = (DcOrder) getIntent().getSerializableExtra("arouter_name_order");
        } else {
            order = (DcOrder) savedInstanceState.getSerializable("arouter_name_order");
        }
        // The working list is filled right after the order is read and before any handler can use
        // it.
        refreshDestinationList();

        mapFragment.addOnMapLoadedListener(this);
        mapFragment.setMainOnTouchCameraListener(this);
        mapFragment.setMapCreatedListener(this);
        travelInfoGroup.setShadowView(shadowInfoView);

        setupOrderPage();

        // Records the panel's bottom edge on every layout, which moveMapToFocus uses for the top
        // route padding.
        travelInfoGroup.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                topOffset = bottom;
            }
        });

        callPhoneHelper = new CallPhoneHelper();
        requestTask = new RequestTask();
        showBottomViews();
        // The cancel presenter is created after setupOrderPage. refreshOrderState, which calls it,
        // runs from onMapLoaded.
        cancelPresenter = new CancelTravelPresenter(new CancelOrderViewHolder((ViewGroup) findViewById(R.id.travel_btns_bottom_layout)));
        arrivalPresenter = new DcArrivalPresenter(this);

        trackReporter = new TrackReporter(order.getOrderNo() + "", order.getOrderStatus() + "", order.getOrderType() + "");


        bottomFunctionView.setOrder(order);
        bottomFunctionView.setOnEntireClickListener(new TravelBottomFunctionView.OnEntireClickListener() {
            @Override
            public void onEntireClick() {
                moveMapToFocus();
            }
        });


        // Takes the navigation location manager for this page. onStopBillSuccess releases it.
        AMapNavi.getInstance(AppContextHolder.getAppContext()).occupyLocManager();
        remarkPresenter = new OrderRemarkPresenter(this);
        RobOrderManager.resetRealTimeFlag();

        orderDetailChecker = new OrderDetailChecker(this);
        // The checker gets the saved bundle here, and onMapLoaded asks it to restore the order.
        orderDetailChecker.attachBundle(savedInstanceState);

        remindArrivedTime = AppPreferences.getRemindArrivedTime();

        TravelSessionManager.getInstance().start();
    }

    @Subscribe
    public void onDestinationChange(EventBusDestinationChange eventBusDestinationChange) {
        // The push text is parsed into a full order and then filtered by driver and order number.
        DcOrder destinationChangeOrder = JSON.parseObject(eventBusDestinationChange.getDestinationChangeMessage(), DcOrder.class);
        onDestinationChanged(destinationChangeOrder);
    }

    @Override
    protected void onDestroy() {
        // Releases the helpers, resets the NaviConfig globals and drops the pending Handler tasks,
        // so delayed refocus, finish or auto-refresh work does not run after destruction.
        super.onDestroy();
        if (relayPoint != null) {
            relayPoint.release();
        }
        fenceView.release();
        cancelPresenter.release();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        NaviConfig.naviStarted = false;
        NaviConfig.currentOrderNo = -1;
        mapFragment.clearMarker(true);
        uiHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);
        travelPresenter.onDestroy();
        callPhoneHelper.onDestroy();
        requestTask.cancel();
        SctxNaviHelper.destroy();
        arrivalPresenter.onDestroy();
        uncontactController.release();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBusReviseEndAddress(EventBusReviseEndAddress event) {
        // Applies the picked address to the stop in service, then removes the sticky event so it
        // isn't delivered again, and reports the address.
        applyEndAddressRevise(event.getAddress(), event.getLng(), event.getLat(), event.getPoiId());
        EventBus.getDefault().removeStickyEvent(EventBusReviseEndAddress.class);
        trackReporter.reportWithExtra(event.getAddress());
    }

    @Override
    public void onMapLoaded() {
        // aMap stays null until here. updateDriverMarker, onNewIntent and the location handler
        // depend on it.
        this.aMap = mapFragment.getAMap();
        if (AppPreferences.getLocationInfo() != null) {
            fetchCustomerLocation();
        }
        refreshOrderState();
        // When the checker loads a fresh order, it replaces the current one and the working list
        // and route are rebuilt from it. The layout is left as refreshOrderState set it.
        orderDetailChecker.checkAndRefreshOrder(new OrderRecoverListener() {
            @Override
            public void onOrderLoaded(DcOrder order) {
                VipTravelActivity.this.order = order;
                refreshDestinationList();
                updateNaviRoute();
            }
        });
        initMap();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Drops the saved recovery state and any start-bill request still in flight before
        // handling the new order.
        orderDetailChecker.clearBundle();
        if (rxSubscription != null) {
            rxSubscription.unsubscribe();
            rxSubscription = null;
        }

        DcOrder newOrder = (DcOrder) intent.getSerializableExtra("arouter_name_order");
        // The fence view is told about every new intent, even when the order stays the same.
        fenceView.onNewOrder(newOrder);

        if (aMap != null) {
            // The order is swapped only after the map has loaded and only for a different order
            // number. The map is cleared, the marker reset, the panel refilled and navigation
            // restarted with re-login.
            if (order != null && newOrder != null && order.getOrderNo() != newOrder.getOrderNo()) {
                order = newOrder;
                refreshDestinationList();
                aMap.clear();
                driverMarker = null;
                initView();
                startSctxNavi(true);
                try {
                    // A new order that is not in travel puts travelStatus and the panel status
                    // back to 1.
                    if (newOrder.getOrderStatus() != 3 && travelStatus != 1) {
                        travelStatus = 1;
                        travelInfoGroup.setStatus(1);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                stopRelay();
                refreshOrderState();

                initMap();

                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }

    @Subscribe
    public void onOrderCancel(EventBusOrderCancelConfirm event) {
        if (event != null && order != null) {
            // Recording stops for any confirmed cancellation. Only a matching, non-zero order
            // number sends the driver to the home page.
            RecordAudioUtil.stopRecording();
            if (event.getOrderNo() != 0 && event.getOrderNo() == order.getOrderNo()) {
                Router.build("/plat4/home").navigation();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMMsg(EventBusIMMsg event) {
        // Refreshes the unread badge only when the sender id parses as a number and equals this
        // order's chat user. A non-numeric id is caught.
        String fuid = event.getFuid();
        try {
            if (!TextUtils.isEmpty(fuid)) {
                long fuidLong = Long.parseLong(fuid);
                if (ImManager.getChatUserId(order) == fuidLong) {
                    refreshUnreadCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onJump2Im(EventBusJump2Im event) {
        // Chat is not opened for an order with status 4.
        if (order.getOrderStatus() == 4) {
            return;
        }
        ImManager.startChat(this, order.getCustomerNo() + "", 1,
                order.getOrderStatus(), order.getOrderNo() + "", order.getBizType(), 328);
    }

    @Subscribe
    public void onLocationChange(EventBusTravelLocation event) {
        new LatLng(event.getaMapLocation().getLatitude(), event.getaMapLocation().getLatitude());
        // Each fix feeds deviation tracking with latitude and longitude.
        YawManager.getInstance().updateLocation(event.getaMapLocation().getLatitude(), event.getaMapLocation().getLongitude());

        // Uploads happen only while the map-ready flag is false. Before the trip (step and status
        // not 3, panel status 1) the pre-trip format is used, otherwise the in-trip format.
        if (!NaviConfig.mapReady) {
            if (scrollShrinkView.getCurrentStep() != 3 && order.getOrderStatus() != 3 && travelInfoGroup.getStatus() == 1) {
                uploadDriverLocation(event.getaMapLocation());
            } else {
                uploadRouteLocation(event.getaMapLocation());
            }
        }
        if (aMap != null) {
            // For example, fixes 1, 2, 3 and 4 after the map has loaded fetch the customer
            // location on fixes 1 and 3.
            if (!locationToggle) {
                fetchCustomerLocation();
            }
            locationToggle = !locationToggle;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the map-ready flag on return, so location uploads start again.
        NaviConfig.mapReady = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return the navigation view resumes, the unread badge refreshes, auto-refresh is
        // re-enabled and server time is synced.
        SctxNaviHelper.resume();
        refreshUnreadCount();
        NaviConfig.autoRefresh = true;
        travelPresenter.syncTime();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The order and its recovery keys are saved before the super call. A failure is printed,
        // so the super call still runs.
        try {
            outState.putSerializable("arouter_name_order", order);
            orderDetailChecker.saveOrderToBundle(order.getOrderNo(), order.getBizType(), outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    @Subscribe
    public void onSocketConnected(EventBusSocketConnected event) {
        // The gap is computed only after a disconnect has been seen, and the revoke check is
        // repeated on each reconnect.
        if (disconnectTime != 0) {
            reconnectDuration = System.currentTimeMillis() - disconnectTime;
        }
        try {
            travelPresenter.checkOrderRevoke(order.getOrderNo() + "", order.getBizType() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onSocketDisconnect(EventBusSocketDisconnect event) {
        disconnectTime = System.currentTimeMillis();
    }

    @Override
    public void onStepChanged(int currentStep) {
        // The step is reported first, using the slider's current step.
        trackStep(10);
        NaviConfig.markNaviStarted();

        switch (currentStep) {
            case 1:
                // Each step needs a cached driver location. Without one, the slider is set back to
                // the same step and no request is sent.
                if (AppPreferences.getLocationInfo() == null) {
                    scrollShrinkView.setStep(1);
                    return;
                }
                arrivalPresenter.arrive(order.getOrderNo() + "", order.getBizType() + "",
                        AppPreferences.getLocationInfo().getLat() + "", AppPreferences.getLocationInfo().getLng() + "");
                break;
            case 2:
                if (AppPreferences.getLocationInfo() == null) {
                    scrollShrinkView.setStep(2);
                    return;
                }
                // The subscription is kept so onNewIntent can cancel it.
                rxSubscription = travelPresenter.startBill(order.getOrderNo() + "", order.getBizType() + "",
                        AppPreferences.getLocationInfo().getLat() + "", AppPreferences.getLocationInfo().getLng() + "");
                break;
            case 3:
                if (AppPreferences.getLocationInfo() == null) {
                    scrollShrinkView.setStep(3);
                    return;
                }
                // At the last stop the driver confirms ending the bill. For example, with 3
                // destinations and inServiceIndex 2, the dialog appears, while at index 0
                // reachDestination is sent for stop 0's number.
                if (order.getDestinationList().size() - 1 == order.inServiceIndex()) {//最后一个目的地
                    HashMap<String, String> param = new HashMap<>();
                    param.put("param1", order.getOrderNo() + "");
                    param.put("param2", order.getOrderType() + "");
                    param.put("param3", order.getBizType() + "");
                    UXTrack.trackEventImmediate("CA180029", null, param);
                    DialogUtils.showTwoButtonDialog(this, "是否结束计费?", null, "取消", "确认", false, false, new DialogUtils.TwoButtonListener() {
                        @Override
                        public void onLeftClick() {
                            // Cancelling puts the slider back at step 3 and reports the cancel.
                            super.onLeftClick();
                            scrollShrinkView.setStep(3);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("order", order.getOrderNo() + "");
                            map.put("order_type", order.getOrderType() + "");
                            map.put("service_type", order.getBizType() + "");
                            UXTrack.trackEventWithParams("CA180031", null, map);
                        }

                        @Override
                        public void onRightClick() {
                            // Confirming stops the relay before the stop-bill request is sent with
                            // the cached coordinates.
                            stopRelay();
                            travelPresenter.stopBill(order.getOrderNo() + "", order.getBizType() + "",
                                    AppPreferences.getLocationInfo().getLat() + "", AppPreferences.getLocationInfo().getLng() + "");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("order", order.getOrderNo() + "");
                            map.put("order_type", order.getOrderType() + "");
                            map.put("service_type", order.getBizType() + "");
                            UXTrack.trackEventWithParams("CA180030", null, map);
                        }

                    }, true);
                } else {
                    travelPresenter.reachDestination(order.getOrderNo() + "", order.getBizType() + "",
                            AppPreferences.getLocationInfo().getLat() + "", AppPreferences.getLocationInfo().getLng() + "",
                            order.getDestinationList().get(order.inServiceIndex()).getDestinationNo() + "");
                }

                break;
            default:
                // Any other step just resets the slider to where it is.
                scrollShrinkView.setStep(scrollShrinkView.getCurrentStep());
                break;
        }
    }

    @Override
    public void onRemark(String remark) {
        // An empty remark, or one arriving without an order, is ignored.
        if (!TextUtils.isEmpty(remark) && order != null) {
            order.setRemark(remark);
            showRemark();
        }
    }

    @Subscribe
    public void setTravelFee(final NettyMessage message) {
        // Reached both from the socket reply callback and from EventBus, so the view updates are
        // posted to the main thread. Content that doesn't parse as JSON is printed and skipped.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject fee = JSON.parseObject(message.getContent());
                    travelPriceText.setText(fee.getString("totalFee"));
                    travelTimeText.setText(fee.getString("travelTime"));
                    travelMileageText.setText(fee.getString("travelKm"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean onPlaceholderCheck() {
        // True only during travel (step 3).
        return scrollShrinkView.getCurrentStep() == 3;
    }

    @Subscribe
    public void onOrderCancel(EventBusOrderCancel event) {
        if (order != null && event != null && event.getOrderNo() != 0) {
            // Only cancel events with command id -1047 for this order count, and they stop the
            // relay.
            if (event.getCmdId() != -1047) {
                return;
            }
            if (event.getOrderNo() == order.getOrderNo()) {
                stopRelay();
            }
        }
    }

    @Override
    public boolean onCameraMove(CameraPosition position) {
        // Returning false leaves camera moves unhandled here.
        return false;
    }

    public void onPlaceholder(String event, int position) {
    }

    @Override
    public int getPageType() {
        // Fixed page-type value reported to the TravelPageHost contract.
        return 6;
    }

    @Override
    public Activity getActivity() {
        // The host contract receives this activity itself.
        return this;
    }

    @Override
    public boolean onCameraMoveFinish(CameraPosition position) {
        // Returning false leaves the end of a camera move unhandled here.
        return false;
    }

}
