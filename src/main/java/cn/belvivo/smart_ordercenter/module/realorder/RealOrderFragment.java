/*
 * Shows one real-time order's detail: the order's fields in text views, buttons to remove or grab
 * it, and its driving route on an AMap map. onCreate registers with EventBus and resets midPoints,
 * and onCreateView then reads the order from the "name_order" argument and runs initViews, which
 * fills the views and copies the order's mid points into midPoints. When the map has loaded,
 * drawRoute either marks the start alone or starts an async drive search, whose first path the
 * inner DriveRouteOverlay draws with the same midPoints. Results go out as EventBusRealOrderStatus
 * posts with codes 1 to 4, while cancel and grabbed pushes for this order grey the grab button and
 * close after 1500 ms.
 */
package cn.belvivo.smart_ordercenter.module.realorder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.book_center.center.helper.OrderFormatter;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.config.MapConstants;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderReceived;
import cn.belvivo.smart_common.eventbusDTO.EventBusRealOrderStatus;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.utils.DestinationUtils;
import cn.belvivo.smart_common.utils.DriveRouteOverlay2;
import cn.belvivo.smart_common.views.PointsLoadingView;
import cn.belvivo.smart_ordercenter.R;
import cn.belvivo.smart_ordercenter.module.tools.FeeTextFormatter;
import cn.belvivo.smart_ordercenter.module.tools.OrderTipsLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RealOrderFragment extends BaseSupportFragment<RealOrderPresenter> {

    /**
     * The order on show. It is set in onCreateView before initViews, and every click listener and
     * orderPush dereference it.
     */
    DcOrder order;
    public TextView districtView;
    public RelativeLayout unfoldLayout;
    public LinearLayout activityPriceLayout;
    public ImageView rewardIconView;
    public TextView rewardView;
    public RelativeLayout detailToggleLayout;
    public LinearLayout mapContainer;
    View rootView;
    public TextView timeView1, timeView2;
    public TextView startAddressView, endAddressView;
    public TextView remarkView;
    public AutofitTextView priceView;
    public RelativeLayout deleteLayout;
    public TextView robView;
    public PointsLoadingView loadingView;
    public MapView mapView;
    public OrderTipsLayout tipsLayout;
    AMap aMap;
    /**
     * Holds the delayed close runnables posted by orderPush, and onDestroy removes them all.
     */
    Handler handler = new Handler();

    /**
     * Needs rootView and order both set, as onCreateView does before calling it. Besides filling
     * views, it refills midPoints, which the later route search and overlay both read.
     */
    private void initViews() {
        timeView1 = rootView.findViewById(R.id.ordercenter_tv_time1);
        timeView2 = rootView.findViewById(R.id.ordercenter_tv_time2);
        tipsLayout = rootView.findViewById(R.id.ordercenter_tips_layout);
        priceView = rootView.findViewById(R.id.ordercenter_tv_price);
        unfoldLayout = rootView.findViewById(R.id.ordercenter_rl_unfold);
        startAddressView = rootView.findViewById(R.id.ordercenter_tv_address1);
        endAddressView = rootView.findViewById(R.id.ordercenter_tv_address2);
        deleteLayout = rootView.findViewById(R.id.ordercenter_rl_delete);
        robView = rootView.findViewById(R.id.ordercenter_tv_rob);
        loadingView = rootView.findViewById(R.id.ordercenter_plv_loading);
        mapContainer = rootView.findViewById(R.id.ordercenter_rl_map);
        mapView = rootView.findViewById(R.id.ordercenter_mp_map);
        detailToggleLayout = rootView.findViewById(R.id.ordercenter_rl_unfold);

        remarkView=rootView.findViewById(R.id.driver_real_tv_remarks);
        TextView textView = rootView.findViewById(R.id.ordercenter_tv_unfold_tv);
        // The toggle is shown in its expanded state, with the collapse label and an up arrow.
        textView.setText("收起");
        ImageView tvArrow = rootView.findViewById(R.id.ordercenter_tv_unfoldicon);
        tvArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_up));

        rewardView = rootView.findViewById(R.id.ordercenter_tv_reward);
        activityPriceLayout = rootView.findViewById(R.id.ordercenter_ll_activityprice);
        rewardIconView = rootView.findViewById(R.id.ordercenter_iv_rewardicon);

        districtView = rootView.findViewById(R.id.ordercenter_tv_district);

        timeView1.setText(order.getFormatDate());

        // refreshTips returns how many tips it shows, and only zero hides the layout: a count of 0
        // gives GONE, a count of 2 gives VISIBLE.
        int count = tipsLayout.refreshTips(order);
        int visibility = 0 == count ? View.GONE : View.VISIBLE;
        tipsLayout.setVisibility(visibility);

        // The multi-address hint is only ever made visible here, for one or more mid points, so
        // with none it keeps the layout's default visibility.
        if (order.getMidPoints() != null && order.getMidPoints().size() > 0) {
            rootView.findViewById(R.id.ordercenter_tv_multi_address).setVisibility(View.VISIBLE);
        }

        districtView.setText(order.getStartDistrict());
        startAddressView.setText(order.getStartLocation());
        endAddressView.setText(DestinationUtils.getDestinationText(order));
        // An empty fee text hides the price view instead of leaving a blank slot.
        String priceText = FeeTextFormatter.formatFee(order);
        if (!TextUtils.isEmpty(priceText)) {
            priceView.setText(priceText);
            priceView.setVisibility(View.VISIBLE);
        } else {
            priceView.setVisibility(View.GONE);
        }

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status code 2, carrying the order and group numbers, tells subscribers this
                // order was removed from the list before the detail closes.
                EventBusRealOrderStatus orderStatus = new EventBusRealOrderStatus(2, order.getOrderNo());
                orderStatus.setGroupNo(order.getGroupNo());
                EventBus.getDefault().post(orderStatus);
                closeDetail();
            }
        });

        robView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Numeric order fields go to the presenter as strings built by appending an empty
                // string, so a biz type of 3 is sent as "3".
                loadingView.startLoading();
                presenter.requestCall(order.getOrderNo(), order.getBizType() + "",
                    order.getDemandNo(), order.isTogetherCall(), order.getOrderType() + "",
                    order.getStartCityCode(), order.getOrigin() + "", order.getDispatchTime() + "",
                    order.getExpireDispatchTime() + "");
            }
        });

        detailToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the toggle closes the detail through the same path as delete and back.
                closeDetail();

            HashMap<String,String> args = new HashMap<>();
            args.put("order", ""+order.getOrderNo());
            args.put("order_type", ""+order.getOrderType());
            args.put("service_type", ""+ order.getBizType());
            }
        });


        // The activity row appears only when the order has content text, which then fills the
        // reward text with its icon shown.
        if (!TextUtils.isEmpty(order.getContent())) {
            activityPriceLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(order.getContent())) {
                rewardIconView.setVisibility(View.VISIBLE);
                rewardView.setVisibility(View.VISIBLE);
                rewardView.setText(order.getContent());
            } else {
                rewardIconView.setVisibility(View.GONE);
                rewardView.setVisibility(View.VISIBLE);
                rewardView.setText("");
            }
        } else {
            activityPriceLayout.setVisibility(View.GONE);
        }

        // Cleared first so that building the view again does not append the same points twice.
        // Each mid point becomes a LatLonPoint in the order the list holds them.
        midPoints.clear();
        if(order.getMidPoints()!=null){
            for (int i = 0; i < order.getMidPoints().size(); i++) {
                midPoints.add(new LatLonPoint(order.getMidPoints().get(i).getLatitude(), order.getMidPoints().get(i).getLongitude()));

            }
        }
        OrderFormatter.showRemark(remarkView, order.getRemark());


    }

    private void closeDetail() {
        onSupportViewDestroyed();
    }

    /**
     * Reads the order from the arguments, so getArguments() must hold a DcOrder under "name_order"
     * before the view is created. The map is wired only after initViews has found mapView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
        Bundle savedInstanceState) {
        order = (DcOrder) getArguments().getSerializable("name_order");
        rootView = inflater.inflate(R.layout.ordercenter_fragment_reservationdetailorder, null);
        initViews();

        aMap = mapView.getMap();
        configureMapUi();
        // The saved state goes to mapView.onCreate as part of the hand-forwarded map lifecycle,
        // and route drawing waits for the map's loaded callback.
        mapView.onCreate(savedInstanceState);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Coordinates are built as latitude then longitude, and an end of exactly (0, 0)
                // makes drawRoute treat the order as having no destination.
                LatLng startLtLg = new LatLng(order.getStartLt(), order.getStartLg());
                LatLng endLtLg = new LatLng(order.getEndLt(), order.getEndLg());
                drawRoute(aMap, startLtLg, endLtLg);
            }
        });

        return rootView;
    }

    /**
     * Shared by initViews, which fills it, the drive query's waypoints and the DriveRouteOverlay
     * constructor, so the via markers match the searched route.
     */
    List<LatLonPoint> midPoints=new ArrayList<>();

    /**
     * Takes one of two paths. With no destination it zooms to the start with an origin marker and
     * searches nothing; otherwise it runs an async drive search and its callback draws.
     */
    private void drawRoute(final AMap map, final LatLng start, final LatLng end) {
        // Both parts must be exactly zero, so a destination on the equator with a non-zero
        // longitude still gets a route.
        if(end.longitude==0&&end.latitude==0){
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(start, MapConstants.DEFAULT_ZOOM));
                aMap.addMarker(new MarkerOptions().position(start).icon(
                        BitmapDescriptorFactory.fromResource(R.drawable.c02_icon_origin)));
            return;
        }
        // A new RouteSearch per call, whose listener captures map, start and end for the callback.
        RouteSearch routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int resultCode) {
                // Nothing is drawn once the detail is closed (its view and map are gone). Only
                // result code 1000 is handled. Any other code leaves the map without a route.
                if (getView() == null || resultCode != AMapException.CODE_AMAP_SUCCESS) {
                    return;
                }
                if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                    // Only the first returned path is drawn, even when the search offers
                    // alternatives.
                    DrivePath path = driveRouteResult.getPaths().get(0);
                    DriveRouteOverlay routeOverlay = new DriveRouteOverlay(getActivity(), map, path,
                        driveRouteResult.getStartPos(), driveRouteResult.getTargetPos()
                    );


                    // Via markers for the mid points are shown and the overlay's other markers
                    // hidden, and traffic colouring is off before the path is drawn.
                    routeOverlay.setViaMarkersVisible(true);
                    routeOverlay.setMarkersVisible(false);

                    routeOverlay.addStartEndMarkers();
                    routeOverlay.setTrafficEnabled(false);
                    routeOverlay.clear();
                    routeOverlay.drawRoute();

                    // When start and end agree within 0.000002 degrees on both axes, about 0.2 m
                    // of latitude, there is no span to fit, so the camera just centres on the
                    // start.
                    if (Math.abs(start.latitude - end.latitude) < 0.000002 && Math.abs(start.longitude - end.longitude) < 0.000002) {
                        map.animateCamera(CameraUpdateFactory.newLatLng(start));
                    } else {
                        // Padding of 40, 40, 66 and 14 dp is converted to pixels by SizeUtil, so
                        // the route fits inside the same visual margins on any screen density.
                        routeOverlay.zoomToBounds(SizeUtil.dpToPx(40, getActivity())
                            , SizeUtil.dpToPx(40, getActivity())
                            , SizeUtil.dpToPx(66, getActivity())
                            , SizeUtil.dpToPx(14, getActivity()));
                    }
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }
        });
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(start.latitude,
            start.longitude), new LatLonPoint(end.latitude, end.longitude));

        // Mid points are passed as waypoints with no avoid areas and an empty avoid road, and
        // setExtensions("all") asks for the detailed result rather than the base one.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 10,
            midPoints, null,
            "");// 第一个参数出发点，第二个参数到达点，第三个参数为途经点，第四个参数为避让区域，第五个参数为避让道路
        query.setExtensions("all");
        // The result arrives later in onDriveRouteSearched, possibly after the view is gone, which
        // is why that callback checks getView() first.
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    //路线
    private class DriveRouteOverlay extends DriveRouteOverlay2 {

        /**
         * Hands the fragment's midPoints to DriveRouteOverlay2, so the overlay's via points are
         * the same list the query used.
         */
        public DriveRouteOverlay(Context context, AMap amap, DrivePath drivePath,
            LatLonPoint latLonPoint,
            LatLonPoint latLonPoint1) {
            super(context, amap, drivePath, latLonPoint, latLonPoint1,midPoints);
        }

        /**
         * The parent's method is protected and declared in another package, so this same-package
         * override is what lets the search callback in the outer class call it.
         */
        @Override
        protected void addStartEndMarkers() {
            super.addStartEndMarkers();
        }

        /**
         * Supplies the destination, origin and waypoint icons used by the overlay, with one
         * waypoint icon for every index.
         */
        @Override
        protected BitmapDescriptor getEndIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.c02_icon_destination);
        }

        @Override
        protected BitmapDescriptor getStartIcon() {

            return BitmapDescriptorFactory.fromResource(R.drawable.c02_icon_origin);
        }

        @Override
        public BitmapDescriptor getViaIcon(int index) {
            return BitmapDescriptorFactory.fromResource(R.drawable.map_way_icon);
        }
    }

    /**
     * Pairs with mapView.onCreate in onCreateView, so the map is torn down with the view rather
     * than with the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mapView.onDestroy();
    }

    /**
     * Returns early if the map or its settings are not available. It turns off tilt and rotation,
     * keeps panning, hides the scale and zoom controls, and zooms about the screen centre.
     */
    public void configureMapUi() {
        if (aMap == null) {
            return;
        }
        UiSettings settings = aMap.getUiSettings();
        if (settings == null) {
            return;
        }

        settings.setTiltGesturesEnabled(false);  //不显示 3D图
        settings.setRotateGesturesEnabled(false);
        settings.setScrollGesturesEnabled(true);
        settings.setScaleControlsEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setZoomInByScreenCenter(true);
        settings.setGestureScaleByMapCenter(true);
    }


    @Override
    protected ReservationOrderPresenter createPresenter() {
        return new ReservationOrderPresenter(this);
    }

    /**
     * Unregistering pairs with the registration in onCreate. Removing all handler messages drops
     * any pending 1500 ms close, so status 4 is not posted after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        //在fragment执行onResume时执行mapView.onResume()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在fragment执行onPause时执行mapView.onPause()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在fragment执行onSaveInstanceState时执行mapView.onSaveInstanceState(outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Registers before any view exists, so pushes reach orderPush from then until onDestroy.
     * midPoints starts as a fresh list here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        midPoints=new ArrayList<>();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Returning true consumes the back press after closing the detail, so it is not passed on.
     */
    @Override
    public boolean onBackPressedSupport() {
        closeDetail();
        return true;
    }

    //被抢或取消
    @Subscribe
    public void orderPush(EventBusOrderReceived messageBean) {
        // The push content is JSON with orderNo and an optional groupNo. A missing groupNo stays
        // 0, so such a push matches only an order whose group number is 0.
        NettyMessage msg = messageBean.getMsg();
        JSONObject jsonObject = JSON.parseObject(msg.getContent());
        final long orderNo = jsonObject.getLongValue("orderNo");
        long groupNo = 0;
        if (jsonObject.containsKey("groupNo")) {
            groupNo = jsonObject.getLongValue("groupNo");
        }
        // Only commands -1013 (cancelled) and -1020 (grabbed) are handled, and only when both
        // order and group numbers match. Both set a status label, grey the loading view and
        // schedule the close.
        switch (msg.getCmd()) {
            case -1013: //取消
                if (orderNo == order.getOrderNo() &&
                    groupNo == order.getGroupNo()) {
                    robView.setText("已取消");
                    loadingView.setBgColor(Color.parseColor("#C7C7C7"));
                    loadingView.invalidate();
                    // After 1500 ms the runnable posts status 4 for the order and closes the
                    // detail, unless onDestroy has removed it first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post
                                (new EventBusRealOrderStatus(4, orderNo));
                            closeDetail();
                        }
                    }, 1500);
                }
                break;
            case -1020:  //被抢
                if (orderNo == order.getOrderNo() &&
                    groupNo == order.getGroupNo()) {
                    robView.setText("已被抢");
                    loadingView.setBgColor(Color.parseColor("#C7C7C7"));
                    loadingView.invalidate();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post
                                (new EventBusRealOrderStatus(4, orderNo));
                            closeDetail();
                        }
                    }, 1500);

                }
                break;
        }
    }

    /**
     * Posts status 1 for the started order, and closes only while the fragment is still attached
     * to an activity.
     */
    public void onOrderStarted(long orderNo) {
        EventBus.getDefault().post(new EventBusRealOrderStatus(1, orderNo));
        if (getActivity() != null) {
            closeDetail();
        }
    }

    /**
     * A detached fragment returns at once, so status 3 is posted only while it is still attached.
     */
    public void onOrderCancelled(int type, String content, long orderNo) {
        if (getActivity() == null) {
            return;
        }

        EventBus.getDefault().post(new EventBusRealOrderStatus(3,
            orderNo));

        if (getActivity() != null) {
            closeDetail();
        }
    }


}
