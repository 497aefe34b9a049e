/*
 * Shows one order on a map and in text fields, which OrderDetailPresenter fills in. onCreate reads
 * the arguments. onCreateView binds the views, starts the map lifecycle and asks for the order,
 * plus the driven track for finished orders. The presenter then calls the public show and set
 * methods. bindOrder has to come before showRoute or showUndoneRoute, which draw nothing without
 * an order, and refreshViews applies the stored chat flag. Taps are handed back to the presenter,
 * and an OK result from another screen reloads the order.
 */
package cn.belvivo.smart_home.module.ordertail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belvivo.sdk.router.Router;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.MidPoint;
import cn.belvivo.smart_common.DTO.OrderDetailType;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ImManager;
import cn.belvivo.smart_home.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 订单详情 (route /driverhome/orderdetail/fragment, hosted by OrderDetailActivity): a map with the
 * order's route and the driven track, then status, time, addresses, passenger tags, prices and the
 * actions the order's state allows (contact, fare detail, reassign, preparation). Arguments:
 * orderType (OrderDetailType), order_no (long), biz_type (int). OrderDetailPresenter decides what
 * shows; this fragment only draws it.
 */
public class OrderMapDetailFragment extends BaseSupportFragment<OrderDetailPresenter> implements View.OnClickListener {

    /**
     * Chooses whether the driven track is loaded and how the fare detail opens. It defaults to
     * DONE when the arguments give no type.
     */
    private OrderDetailType orderDetailType;
    private long orderNo;
    private int bizType;
    /**
     * Set by bindOrder. It stays null until the first load arrives, so the call button and map
     * drawing wait for it.
     */
    private DcOrder order;

    private MapView mapView;
    private AMap aMap;
    private TextView statusText;
    private TextView statusDescText;
    private TextView bizTypeText;
    private TextView orderTypeTag;
    private TextView relayTag;
    private View timeLayout;
    private TextView dateText;
    private TextView bookTag;
    private TextView startText;
    private TextView endText;
    private View customerTagLayout;
    private TextView callForOthersText;
    private TextView customerVipText;
    private TextView passengerVipText;
    private View remarkLayout;
    private TextView remarkText;
    private TextView estimatePriceText;
    private TextView thanksFeeText;
    private TextView reassignFeeText;
    private TextView manualPayText;
    private View feeLayout;
    private TextView priceText;
    private View serviceLayout;
    private View chatButton;
    private View chatDot;
    private View waitServiceLayout;
    /**
     * Stored by setCanTalk and applied to the chat button only by refreshViews.
     */
    private boolean canTalk;

    @Override
    protected OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys leave orderNo and bizType at 0; they are still sent to the presenter as
            // "0".
            orderDetailType = (OrderDetailType) args.getSerializable("orderType");
            orderNo = args.getLong("order_no");
            bizType = args.getInt("biz_type");
        }
        if (orderDetailType == null) {
            orderDetailType = OrderDetailType.DONE;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frg_order_map_detail, container, false);
        mapView = view.findViewById(R.id.order_detail_map);
        // MapView needs onCreate before getMap returns a usable map. onResume, onPause and
        // onDestroyView below forward the rest of the lifecycle.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        statusText = view.findViewById(R.id.order_detail_status);
        statusDescText = view.findViewById(R.id.order_detail_status_desc);
        bizTypeText = view.findViewById(R.id.order_detail_biz_type);
        orderTypeTag = view.findViewById(R.id.order_detail_type_tag);
        relayTag = view.findViewById(R.id.order_detail_relay_tag);
        timeLayout = view.findViewById(R.id.order_detail_time_layout);
        dateText = view.findViewById(R.id.order_detail_date);
        bookTag = view.findViewById(R.id.order_detail_book_tag);
        startText = view.findViewById(R.id.order_detail_start);
        endText = view.findViewById(R.id.order_detail_end);
        customerTagLayout = view.findViewById(R.id.order_detail_customer_tag_layout);
        callForOthersText = view.findViewById(R.id.order_detail_call_for_others);
        customerVipText = view.findViewById(R.id.order_detail_customer_vip);
        passengerVipText = view.findViewById(R.id.order_detail_passenger_vip);
        remarkLayout = view.findViewById(R.id.order_detail_remark_layout);
        remarkText = view.findViewById(R.id.order_detail_remark);
        estimatePriceText = view.findViewById(R.id.order_detail_estimate_price);
        thanksFeeText = view.findViewById(R.id.order_detail_thanks_fee);
        reassignFeeText = view.findViewById(R.id.order_detail_reassign_fee);
        manualPayText = view.findViewById(R.id.order_detail_manual_pay);
        feeLayout = view.findViewById(R.id.order_detail_fee_layout);
        priceText = view.findViewById(R.id.order_detail_price);
        serviceLayout = view.findViewById(R.id.order_detail_service_layout);
        chatButton = view.findViewById(R.id.order_detail_chat);
        chatDot = view.findViewById(R.id.order_detail_chat_dot);
        waitServiceLayout = view.findViewById(R.id.order_detail_wait_service_layout);

        view.findViewById(R.id.layout_common_back).setOnClickListener(this);
        view.findViewById(R.id.order_detail_fare_detail).setOnClickListener(this);
        view.findViewById(R.id.order_detail_call).setOnClickListener(this);
        chatButton.setOnClickListener(this);
        view.findViewById(R.id.order_detail_change_driver).setOnClickListener(this);
        view.findViewById(R.id.order_detail_preparation).setOnClickListener(this);

        // The first load passes true; the reload after an OK activity result passes false.
        presenter.loadOrderDetail(String.valueOf(orderNo), String.valueOf(bizType), true);
        // Only finished orders ask for the driven track that showMidPoints draws.
        if (orderDetailType == OrderDetailType.DONE) {
            presenter.loadMidPoints(orderNo, bizType);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_common_back) {
            finish();
        } else if (id == R.id.order_detail_fare_detail) {
            presenter.openFareDetail(String.valueOf(orderNo), String.valueOf(bizType), null,
                    orderDetailType == OrderDetailType.DONE);
        } else if (id == R.id.order_detail_call) {
            // Does nothing until the order has loaded, or when the host activity is not a
            // BaseActivity, because the dialog needs both.
            if (order != null && getActivity() instanceof BaseActivity) {
                presenter.showOrderDialog((BaseActivity) getActivity(), order.getCustomerPhone(),
                        order.getCustomerMobile(), order.getOrderNo(), order.getBizType());
            }
        } else if (id == R.id.order_detail_chat) {
            presenter.contactCustomer();
        } else if (id == R.id.order_detail_change_driver) {
            // Asks for the fee first; the actual reassignment is sent from the confirm button in
            // showReassignDialog.
            presenter.requestReassignFee(orderNo, DriverPrefs.getDriverNo(), bizType);
        } else if (id == R.id.order_detail_preparation) {
            presenter.openPreparationPage(String.valueOf(orderNo), String.valueOf(bizType));
        }
    }

    public OrderDetailType getOrderDetailType() {
        return orderDetailType;
    }

    /**
     * Must run before showRoute or showUndoneRoute, which read the stored order. A null total fee
     * shows only "元".
     */
    public void bindOrder(DcOrder order) {
        this.order = order;
        startText.setText("起点：" + nullToEmpty(order.getStartLocation()));
        endText.setText("终点：" + nullToEmpty(order.getEndLocation()));
        remarkText.setText(nullToEmpty(order.getRemark()));
        priceText.setText(nullToEmpty(order.getTotalFee()) + "元");
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void showOrderStatus(String status, String desc) {
        statusText.setText(nullToEmpty(status));
        statusDescText.setText(nullToEmpty(desc));
        // The description row collapses when desc is null or empty.
        statusDescText.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
    }

    /**
     * The order is part of a relay (接力) pair.
     */
    public void showRelayOrder() {
        relayTag.setVisibility(View.VISIBLE);
    }

    public void showBizType(int bizType) {
        String name;
        // Unknown business types leave the label empty.
        switch (bizType) {
            case Order.ZC:
                name = "专车";
                break;
            case Order.GW:
                name = "固定路线";
                break;
            case Order.BM:
                name = "包车";
                break;
            case Order.CZC:
                name = "出租车";
                break;
            default:
                name = "";
                break;
        }
        bizTypeText.setText(name);
    }

    /**
     * Booked orders (types 3 and 4) carry the booking tag.
     */
    public void showOrderTypeTag() {
        orderTypeTag.setVisibility(View.VISIBLE);
    }

    /**
     * The booking tag is controlled separately, so the row can show without it.
     */
    public void showTimeLayout(boolean visible, boolean showBookTag) {
        timeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        bookTag.setVisibility(showBookTag ? View.VISIBLE : View.GONE);
    }

    public void showOrderDate(String date) {
        dateText.setText(nullToEmpty(date));
    }

    public void showCustomerTagLayout(int bizType, boolean visible) {
        customerTagLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCustomerVip(boolean vip) {
        customerVipText.setVisibility(vip ? View.VISIBLE : View.GONE);
    }

    public void setPassengerVip(int bizType, boolean vip) {
        passengerVipText.setVisibility(vip ? View.VISIBLE : View.GONE);
    }

    public void setCallForOthersVisible(boolean visible) {
        callForOthersText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRemarkVisible(boolean visible) {
        remarkLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the passenger can be messaged for this order.
     */
    public void setCanTalk(boolean canTalk) {
        this.canTalk = canTalk;
    }

    public void setFeeLayoutVisible(boolean visible) {
        feeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPriceVisible(boolean visible) {
        // INVISIBLE keeps the price's space in the layout, so the fee row does not shift when it
        // is hidden.
        priceText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setServiceLayoutVisible(boolean visible) {
        serviceLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setWaitServiceActionVisible(boolean visible) {
        waitServiceLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies the flags set during a load that depend on each other (chat needs the service row).
     */
    public void refreshViews() {
        // setCanTalk alone changes nothing on screen; this has to be called after it.
        chatButton.setVisibility(canTalk ? View.VISIBLE : View.GONE);
    }

    public void showEstimatePrice(double price) {
        estimatePriceText.setVisibility(View.VISIBLE);
        // Locale.CHINA fixes the decimal point, so 12.5 shows as "预估价 12.50元".
        estimatePriceText.setText(String.format(Locale.CHINA, "预估价 %.2f元", price));
    }

    public void hideEstimatePrice() {
        estimatePriceText.setVisibility(View.GONE);
    }

    public void showThanksFeeMsg(String msg) {
        thanksFeeText.setText(nullToEmpty(msg));
        // A null or empty message hides the line instead of showing a blank row.
        thanksFeeText.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    public void showReassignFeeMsg(String msg) {
        reassignFeeText.setText(nullToEmpty(msg));
        reassignFeeText.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    public void showManualPay() {
        manualPayText.setVisibility(View.VISIBLE);
    }

    /**
     * Before the chat opens: the unread mark on the chat button goes away.
     */
    public void prepareContact() {
        chatDot.setVisibility(View.GONE);
    }

    public void openServiceChat() {
        ImManager.openConversation();
    }

    /**
     * Asks whether to hand the order to another driver for the given fee. When the balance is too
     * low (needRecharge 1) the confirm button goes to the top-up page instead.
     */
    public void showReassignDialog(String reassignFee, final int needRecharge) {
        // Skipped when the fragment is detached, since the dialog needs an activity.
        if (getActivity() == null) {
            return;
        }
        // Any needRecharge value other than 1 gives the plain confirmation.
        String message = needRecharge == 1
                ? "改派需支付" + nullToEmpty(reassignFee) + "元，余额不足，请先充值"
                : "改派需支付" + nullToEmpty(reassignFee) + "元，确认改派？";
        DialogUtils.showConfirmDialog(getActivity(), message, new DialogUtils.TwoButtonListener() {
            @Override
            public void onRightClick() {
                // needRecharge is final so this listener can read it; with 1, confirming goes to
                // the deposit route instead of reassigning.
                if (needRecharge == 1) {
                    Router.navigateTo("/driverApp/deposit");
                } else {
                    presenter.changeDriver(orderNo, DriverPrefs.getDriverNo(), bizType);
                }
            }
        });
    }

    /**
     * Route of an order still to be served: its start and end.
     */
    public void showUndoneRoute() {
        // Draws start and end markers without a line, then fits the camera to them.
        if (order == null || aMap == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        addPoint(points, order.getStartLt(), order.getStartLg(), "起点");
        addPoint(points, order.getEndLt(), order.getEndLg(), "终点");
        fitCamera(points);
    }

    /**
     * Route of a served order: start and end with the line between them.
     */
    public void showRoute() {
        if (order == null || aMap == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        addPoint(points, order.getStartLt(), order.getStartLg(), "起点");
        addPoint(points, order.getEndLt(), order.getEndLg(), "终点");
        // The straight start-to-end line is drawn only when both points exist; a single point gets
        // just its marker.
        if (points.size() == 2) {
            aMap.addPolyline(new PolylineOptions().addAll(points).width(8f).color(Color.parseColor("#3D7BFF")));
        }
        fitCamera(points);
    }

    /**
     * The driven track of the order.
     */
    public void showMidPoints(List<MidPoint> midPoints) {
        if (aMap == null || midPoints == null || midPoints.isEmpty()) {
            return;
        }
        List<LatLng> track = new ArrayList<>();
        for (MidPoint p : midPoints) {
            track.add(new LatLng(p.getLt(), p.getLg()));
        }
        // The track is drawn in its own color over any route line. The camera then fits only the
        // track, so whichever of showRoute or showMidPoints runs last sets the view.
        aMap.addPolyline(new PolylineOptions().addAll(track).width(8f).color(Color.parseColor("#19C27E")));
        fitCamera(track);
    }

    private void addPoint(List<LatLng> points, double lat, double lng, String title) {
        // A point whose coordinates are both exactly 0 is skipped. It gets no marker and is left
        // out of the camera fit, so an order with only its start set yields one point.
        if (lat == 0 && lng == 0) {
            return;
        }
        LatLng latLng = new LatLng(lat, lng);
        points.add(latLng);
        aMap.addMarker(new MarkerOptions().position(latLng).title(title));
    }

    private void fitCamera(List<LatLng> points) {
        if (points.isEmpty()) {
            return;
        }
        // One point cannot form bounds, so the camera centers on it at zoom 15.
        if (points.size() == 1) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15f));
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : points) {
            builder.include(p);
        }
        // With two or more points, the camera fits all of them with 80 px of padding on each side.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 80));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads the order whatever the requestCode, using the non-initial flag.
        if (resultCode == android.app.Activity.RESULT_OK) {
            presenter.loadOrderDetail(String.valueOf(orderNo), String.valueOf(bizType), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before super, while the view it lives in still exists.
        mapView.onDestroy();
        super.onDestroyView();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
