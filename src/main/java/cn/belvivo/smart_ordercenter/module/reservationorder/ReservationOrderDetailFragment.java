/*
 * Shows one reservation order's details and its driving route on an AMap map, and lets the driver
 * rob, dismiss or close it. onCreateView reads the DcOrder from the arguments, initViews fills the
 * labels, wires the click handlers and rebuilds the waypoint list, and once the map has loaded
 * drawRoute runs an asynchronous driving-route search and draws the result with the inner
 * DrivingRouteOverlay. Rob requests go through the presenter, while dismissals and the public
 * notify methods post EventBusReservationOrderStatus events on the default EventBus before the
 * fragment pops itself. Pushed order messages are received through orderPush, which closes the
 * fragment after one second when the message names this order. MapView lifecycle calls are
 * forwarded from the matching fragment callbacks.
 */
package cn.belvivo.smart_ordercenter.module.reservationorder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.SizeUtil;

import cn.belvivo.driver_common.mvp.BasePresenter;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_common.config.MapConstants;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrder;
import cn.belvivo.smart_common.eventbusDTO.EventBusReservationOrderStatus;
import cn.belvivo.smart_common.push.socket.client.message.OrderMessage;
import cn.belvivo.smart_common.utils.OrderAddressUtil;
import cn.belvivo.smart_common.utils.RouteOverlay;
import cn.belvivo.smart_common.views.PointsLoadingView;
import cn.belvivo.smart_ordercenter.R;
import cn.belvivo.smart_ordercenter.module.common.FeeCalculator;
import cn.belvivo.smart_ordercenter.module.reservationorder.contract.RobOrderPresenter;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReservationOrderDetailFragment extends BaseFragment {

    public TextView time1;
    public TextView time2;

    public TextView flag1;

    public AutofitTextView price;

    public RelativeLayout unfoldLayout;

    public TextView address1;

    public TextView address2;

    public TextView district;

    public RelativeLayout deleteLayout;

    public TextView robText;

    public PointsLoadingView loadingView;

    public LinearLayout mapLayout;

    public MapView mapView;

    public RelativeLayout unfoldButtonLayout;

    View rootView;

    AMap aMap;

    public LinearLayout activityPriceLayout;

    public TextView rewardText;

    public ImageView rewardIcon;

    /**
     * Runs the delayed closes scheduled by orderPush; onDestroy empties its queue so no pending
     * close runs on a destroyed fragment.
     */
    Handler handler = new Handler();

    /**
     * Waypoints in AMap search form, rebuilt from order.getMidPoints() by initViews. The same list
     * object goes to both the route query and the overlay, so it must be filled before the
     * map-loaded callback calls drawRoute.
     */
    List<LatLonPoint> midPoints = new ArrayList<>();

    /**
     * Set from the "name_order" argument in onCreateView; every binding, click handler and push
     * match reads it, so that argument has to be present.
     */
    DcOrder order;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Subclasses may override this to supply another presenter; note that the rob click casts
     * presenter to RobOrderPresenter, so the object used must implement that interface or the cast
     * throws.
     */
    protected ReservationOrderDetailPresenter newPresenter() {
        return new ReservationOrderDetailPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so orderPush keeps receiving events for the
        // fragment's whole life, even after onDestroyView has run.
        EventBus.getDefault().register(this);
        midPoints = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must come before initViews, which dereferences order on almost every line.
        order = (DcOrder) getArguments().getSerializable("name_order");
        rootView = inflater.inflate(R.layout.ordercenter_fragment_reservationdetailorder, null);
        initViews();
        // The map is taken and its UI configured before mapView.onCreate receives the saved state.
        aMap = mapView.getMap();
        setupMapUi();
        mapView.onCreate(savedInstanceState);
        // Drawing waits for the map to load; by then initViews has already filled midPoints, which
        // the route query needs.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                LatLng start = new LatLng(order.getStartLt(), order.getStartLg());
                LatLng end = new LatLng(order.getEndLt(), order.getEndLg());
                drawRoute(aMap, start, end);
            }
        });
        return rootView;
    }

    /**
     * Looks up every view, fills the labels from order, attaches the three click handlers, sets up
     * the reward row and finally copies the order's waypoints into midPoints.
     */
    private void initViews() {
        time1 = (TextView) rootView.findViewById(R.id.ordercenter_tv_time1);
        time2 = (TextView) rootView.findViewById(R.id.ordercenter_tv_time2);
        flag1 = (TextView) rootView.findViewById(R.id.ordercenter_tv_flag1);
        price = (AutofitTextView) rootView.findViewById(R.id.ordercenter_tv_price);
        unfoldLayout = (RelativeLayout) rootView.findViewById(R.id.ordercenter_rl_unfold);
        address1 = (TextView) rootView.findViewById(R.id.ordercenter_tv_address1);
        address2 = (TextView) rootView.findViewById(R.id.ordercenter_tv_address2);
        deleteLayout = (RelativeLayout) rootView.findViewById(R.id.ordercenter_rl_delete);
        robText = (TextView) rootView.findViewById(R.id.ordercenter_tv_rob);
        loadingView = (PointsLoadingView) rootView.findViewById(R.id.ordercenter_plv_loading);
        mapLayout = (LinearLayout) rootView.findViewById(R.id.ordercenter_rl_map);
        mapView = (MapView) rootView.findViewById(R.id.ordercenter_mp_map);
        unfoldButtonLayout = (RelativeLayout) rootView.findViewById(R.id.ordercenter_rl_unfold);
        TextView packUpTv = (TextView) rootView.findViewById(R.id.ordercenter_tv_unfold_tv);
        packUpTv.setText("收起");
        ImageView packUpIv = (ImageView) rootView.findViewById(R.id.ordercenter_tv_unfoldicon);
        packUpIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_up));
        rewardText = (TextView) rootView.findViewById(R.id.ordercenter_tv_reward);
        activityPriceLayout = (LinearLayout) rootView.findViewById(R.id.ordercenter_ll_activityprice);
        rewardIcon = (ImageView) rootView.findViewById(R.id.ordercenter_iv_rewardicon);
        district = (TextView) rootView.findViewById(R.id.ordercenter_tv_district);

        time1.setText(order.getFormatDate());
        // Only the first tip is shown; a null or empty tip list hides the flag entirely.
        if (order.getTips() != null && order.getTips().size() > 0) {
            flag1.setText(order.getTips().get(0));
        } else {
            flag1.setVisibility(View.GONE);
        }
        // The multi-address marker is only ever made visible here, when the order has at least one
        // waypoint.
        if (order.getMidPoints() != null && order.getMidPoints().size() > 0) {
            rootView.findViewById(R.id.ordercenter_tv_multi_address).setVisibility(View.VISIBLE);
        }
        district.setText(order.getStartDistrict());
        address1.setText(order.getStartLocation());
        address2.setText(OrderAddressUtil.getAddress(order));
        // A null fee leaves the price view with whatever text the layout gives it.
        String feeStr = FeeCalculator.calculateFee(order);
        if (feeStr != null) {
            price.setText(feeStr);
        }
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing posts status 2 carrying both the order number and the group number,
                // then hides the root view and pops.
                EventBusReservationOrderStatus eventBusReservationOrderStatus = new EventBusReservationOrderStatus(2, order.getOrderNo());
                eventBusReservationOrderStatus.setGroupNo(order.getGroupNo());
                EventBus.getDefault().post(eventBusReservationOrderStatus);
                rootView.setVisibility(View.GONE);
                pop();

                HashMap<String, String> customMap = new HashMap<String, String>();
                customMap.put("order", "" + order.getOrderNo());
                customMap.put("order_type", "" + order.getOrderType());
                customMap.put("service_type", "" + order.getBizType());
            }
        });
        robText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading animation starts before the request; the request passes the order
                // number, the biz type converted to a string, the demand number and the
                // together-call flag.
                loadingView.startLoading();
                ((RobOrderPresenter) (presenter)).robOrder(order.getOrderNo(), order.getBizType() + "", order.getDemandNo(), order.isTogetherCall());
            }
        });
        unfoldButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing closes the fragment the same way as dismissing, but posts no status
                // event.
                rootView.setVisibility(View.GONE);
                pop();

                HashMap<String, String> customMap = new HashMap<String, String>();
                customMap.put("order", "" + order.getOrderNo());
                customMap.put("order_type", "" + order.getOrderType());
                customMap.put("service_type", "" + order.getBizType());
            }
        });
        // The reward row appears only when the order content is non-empty, and then shows that
        // content next to the reward icon.
        if (!TextUtils.isEmpty(order.getContent())) {
            //有奖励
            activityPriceLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(order.getContent())) {
                rewardIcon.setVisibility(View.VISIBLE);
                rewardText.setVisibility(View.VISIBLE);
                rewardText.setText(order.getContent());
            } else {
                rewardIcon.setVisibility(View.GONE);
                rewardText.setVisibility(View.VISIBLE);
                rewardText.setText("");
            }
        } else {
            activityPriceLayout.setVisibility(View.GONE);
        }

        // Clearing first keeps waypoints from piling up if the view is created again; an order
        // with two mid points yields a two-element list in the same order.
        midPoints.clear();
        if (order.getMidPoints() != null) {
            for (int i = 0; i < order.getMidPoints().size(); i++) {
                midPoints.add(new LatLonPoint(order.getMidPoints().get(i).getLatitude(), order.getMidPoints().get(i).getLongitude()));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The map view gets the same bundle so its own state survives recreation.
        mapView.onSaveInstanceState(bundle);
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
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending runnable, including the one-second closes from
        // orderPush.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is torn down together with the view, while the EventBus registration lasts until
        // onDestroy.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Turns off tilt and rotate gestures and the scale and zoom controls, keeps panning, and
     * anchors pinch and zoom on the map center; does nothing while aMap is null.
     */
    public void setupMapUi() {
        if (aMap != null) {
            UiSettings uiSettings = aMap.getUiSettings();
            if (uiSettings != null) {
                uiSettings.setTiltGesturesEnabled(false);
                uiSettings.setRotateGesturesEnabled(false);
                uiSettings.setScrollGesturesEnabled(true);
                uiSettings.setScaleControlsEnabled(false);
                uiSettings.setZoomControlsEnabled(false);
                uiSettings.setZoomInByScreenCenter(true);

                uiSettings.setGestureScaleByMapCenter(true);
            }
        }
    }

    // 计算驾车路径
    private void drawRoute(final AMap map, final LatLng start, final LatLng end) {
        // An end point of exactly 0,0 means no destination: the camera moves to the start at the
        // default zoom and only an origin marker is added, with no route search.
        if (end.longitude == 0 && end.latitude == 0) {
            // 把地图把过来
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(start, MapConstants.DEFAULT_ZOOM));
            aMap.addMarker(new MarkerOptions()
                    .position(start)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.c02_icon_origin)));
        } else {
            // The search is asynchronous; only onDriveRouteSearched does anything with its result.
            RouteSearch routeSearch = new RouteSearch(getActivity());
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int code) {
                    // Nothing is drawn unless the code is 1000 and the result holds at least one
                    // path; otherwise the map stays without route or markers.
                    if (code == 1000) {
                        if (driveRouteResult != null && driveRouteResult.getPaths() != null
                                && driveRouteResult.getPaths().size() > 0) {
                            // Only the first returned path is drawn even if several come back.
                            DrivePath drivePath = driveRouteResult.getPaths()
                                    .get(0);
                            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(getActivity(), map, drivePath,
                                    driveRouteResult.getStartPos(),
                                    driveRouteResult.getTargetPos());
                            // Start and end icons are shown and the per-waypoint icons hidden
                            // before the overlay is added, then traffic colouring is switched off,
                            // the line is shown and the waypoints are added.
                            drivingRouteOverlay.setStartEndIconVisible(true);
                            drivingRouteOverlay.setWayPointIconVisible(false);
                            drivingRouteOverlay.addToMap();
                            drivingRouteOverlay.setTrafficVisible(false);
                            drivingRouteOverlay.showRouteLine();
                            drivingRouteOverlay.addWayPoints();
                            // If the start and end are within 0.000002 of each other in both
                            // latitude and longitude, the map only pans to the start instead of
                            // fitting the whole route.
                            if (Math.abs(start.latitude - end.latitude) < 0.000002 && Math.abs(start.longitude - end.longitude) < 0.000002) {
                                map.animateCamera(CameraUpdateFactory.newLatLng(start));
                            } else {
                                // Fitting the whole route uses padding of 40, 40, 66 and 14 dp,
                                // converted to pixels for the current activity.
                                drivingRouteOverlay.zoomToSpan(SizeUtil.dpToPx(40, getActivity()), SizeUtil.dpToPx(40, getActivity()),
                                        SizeUtil.dpToPx(66, getActivity()), SizeUtil.dpToPx(14, getActivity()));
                            }
                        }
                    }
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

                }

                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                }

            });
            // The query reuses the same start and end coordinates passed to drawRoute, together
            // with midPoints as waypoints.
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(start.latitude, start.longitude),
                    new LatLonPoint(end.latitude, end.longitude));
            // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                    fromAndTo, 10, midPoints, null, "");
            // Requests the full result set rather than the base one.
            query.setExtensions("all");
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }


    /**
     * A non-static inner class so its constructor can read the fragment's midPoints; it only
     * supplies the origin, destination and waypoint icons to RouteOverlay.
     */
    private class DrivingRouteOverlay extends RouteOverlay {
        public DrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath,
                                   LatLonPoint latLonPoint,
                                   LatLonPoint latLonPoint1) {
            // The fragment's waypoint list is handed to the base overlay alongside the path and
            // its end positions.
            super(context, amap, drivePath, latLonPoint, latLonPoint1, midPoints);
        }

        @Override
        protected void addToMap() {
            super.addToMap();
        }

        @Override
        protected BitmapDescriptor getStartIcon() {
            BitmapDescriptor start = BitmapDescriptorFactory
                    .fromResource(R.drawable.c02_icon_origin);
            return start;
        }

        @Override
        protected BitmapDescriptor getEndIcon() {
            BitmapDescriptor end = BitmapDescriptorFactory
                    .fromResource(R.drawable.c02_icon_destination);
            return end;
        }

        @Override
        @SuppressWarnings("unused")

        public BitmapDescriptor getWayPointIcon(int pos) {
            BitmapDescriptor pointBit = BitmapDescriptorFactory
                    .fromResource(R.drawable.map_way_icon);
            return pointBit;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        rootView.setVisibility(View.GONE);
        pop();
        return true;
    }

    /**
     * Posts status 3 for the given order number and closes, but only while the fragment is
     * attached to an activity.
     */
    public void notifyOrderStatusError(int code, String msg, long orderNo) {
        if (getActivity() != null) {
            EventBus.getDefault().post(new EventBusReservationOrderStatus(3, orderNo));
            if (getActivity() != null) {
                rootView.setVisibility(View.GONE);
                pop();
            }
        }
    }

    /**
     * Posts status 1 whether or not the fragment is attached; hiding and popping happen only when
     * it is attached.
     */
    public void notifyOrderStatus(long orderNo) {
        EventBus.getDefault().post(new EventBusReservationOrderStatus(1, orderNo));
        if (getActivity() != null) {
            rootView.setVisibility(View.GONE);
            pop();
        }
    }

    @Subscribe
    public void orderPush(EventBusOrder eventBusOrder) {
        // The message body is parsed as JSON, and orderNo and optional groupNo must both equal
        // this order's values for anything to happen.
        OrderMessage msg = eventBusOrder.getMsg();
        final JSONObject jsonObject = JSONObject.parseObject(msg.getBody());
        final long orderNo = jsonObject.getLongValue("orderNo");
        // A missing groupNo counts as 0, so an order with group number 0 matches a message without
        // one, while an order with group number 5 does not.
        long groupNo = 0;
        if (jsonObject.containsKey("groupNo")) {
            groupNo = jsonObject.getLongValue("groupNo");
        }
        // Types -1020 and -1013 are handled identically except for the label text; any other type
        // is ignored.
        switch (msg.getType()) {
            case -1020:
                //订单被抢
                if (orderNo == order.getOrderNo() && groupNo == order.getGroupNo()) {
                    robText.setText("已被抢");
                    loadingView.setBgColor(Color.parseColor("#84D684"));
                    loadingView.invalidate();
                    // The one-second delay leaves the new label on screen before the fragment
                    // hides and pops.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootView.setVisibility(View.GONE);
                            pop();
                        }
                    }, 1000);
                }
                break;
            case -1013:
                //订单已取消
                if (orderNo == order.getOrderNo() && groupNo == order.getGroupNo()) {
                    robText.setText("已取消");
                    loadingView.setBgColor(Color.parseColor("#84D684"));
                    loadingView.invalidate();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootView.setVisibility(View.GONE);
                            pop();
                        }
                    }, 1000);
                }
                break;
            default:
                break;
        }
    }
}
