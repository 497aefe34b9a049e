/*
 * Shows a multi-destination order as an ordered stop list and a driving route on an AMap map. The
 * order comes from the launch intent. For group orders or business type 89 its stored destinations
 * are used at once. Otherwise the full order is fetched, StationGuidePresenter fetches
 * station-guide data, and only then is the list built. refreshDestinations merges guide links into
 * the stops, derives the via points, prepends the start and rebuilds the list adapter, while
 * drawRoute runs an asynchronous drive search and renders it through DestinationRouteOverlay. The
 * route is drawn once both the map has loaded and the list is ready, whichever finishes last, and
 * EventBus destination-change events for the same driver and order rebuild everything.
 */
package cn.belvivo.smart_common.module.multidestination;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.driver_common.adapter.CommonRecyclerAdapter;
import cn.belvivo.driver_common.adapter.holder.ViewHolder;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.StationGuideDTO;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusDestinationChange;
import cn.belvivo.smart_common.http.ApiSubscriber;
import cn.belvivo.smart_common.utils.DestinationChangeNotifier;
import cn.belvivo.smart_common.utils.DriveRouteOverlay;
import cn.belvivo.smart_common.views.ShadowLayout;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

/**
 * 多目的地详情
 */
@Route(path = "/common/multiDestinationActivity")
public class MultiDestinationDetailActivity extends BaseActivity implements View.OnClickListener {
    ShadowLayout addressLayout;
    RecyclerView travelList;
    MapView mapView;
    FrameLayout backLayout;
    View locationButton;
    private AMap aMap;
    private Order order;
    /**
     * Rows shown in the list. refreshDestinations inserts a synthesized start stop at index 0, so
     * 3 destinations become 4 rows. Callers must refill this list from the order before each
     * refresh, or the start would be inserted a second time.
     */
    private List<Order.Destination> destinations = new ArrayList<>();
    private CommonRecyclerAdapter<Order.Destination> addressAdapter; //地址适配器
    /**
     * Overlay from the last successful drive search. It stays null until one succeeds, which the
     * location button checks before refitting the camera.
     */
    private DestinationRouteOverlay routeOverlay;
    /**
     * Every destination but the last, in order, as latitude/longitude points. This same list
     * object goes into the route query and into each overlay.
     */
    private List<LatLonPoint> viaPoints = new ArrayList<>();

    /**
     * Together with addressesReady this decides who draws the route. Whichever of map load
     * (onMapLoaded) and list build (refreshDestinations) finishes second sees the other flag set
     * and calls drawRoute.
     */
    private boolean mapLoaded = false;
    private boolean addressesReady = false;

    /**
     * Read from the intent. When true, the destinations stored in the passed order are used and no
     * network request is made.
     */
    private boolean fromGroupOrder = false; //是否从拼车进来
    private StationGuidePresenter stationGuidePresenter;
    /**
     * Guide data from the last fetch. Its end list is matched to destinations by index, and it is
     * reset to null when a pushed destination change replaces the stops.
     */
    private StationGuideDTO stationGuide;

    /**
     * Starts an asynchronous driving search from start to end through viaPoints and, on success,
     * replaces routeOverlay with the first returned path and frames it. Each call builds a new
     * RouteSearch, and the listener runs later, so order and viaPoints are read as they stand when
     * the result arrives.
     */
    private void drawRoute(final AMap aMap, final LatLng start, final LatLng end) {
        final RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                // Only result code 1000 with at least one path draws anything. Any other outcome
                // leaves the map without a route and routeOverlay unchanged.
                if (errorCode == 1000) {
                    if (driveRouteResult != null && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
                        //加载成功路线成功
                        final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                        // The search result's start and target positions, not the requested
                        // LatLngs, anchor the overlay's ends; only the first path is used.
                        routeOverlay = new DestinationRouteOverlay(MultiDestinationDetailActivity.this, aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());

                        routeOverlay.setViaMarkersVisible(true);
                        routeOverlay.setMarkersVisible(false);
                        routeOverlay.addStartEndMarkers();

                        routeOverlay.setTrafficEnabled(false);
                        routeOverlay.setRemainingOnly(true);
                        routeOverlay.setDimmed(true);
                        // The current step index is set only in order status 3, from the order's
                        // in-service index; every other status passes -1.
                        routeOverlay.setCurrentStepIndex(order.getOrderStatus() == 3 ? order.inServiceIndex() : -1);

                        routeOverlay.clear();
                        routeOverlay.drawRoute();
                        // When start and end coincide within 0.000002 degrees on both axes there
                        // is no area to fit, so the camera just moves to the start, e.g. for a
                        // trip ending at its own origin.
                        if (Math.abs(start.latitude - end.latitude) < 0.000002 && Math.abs(start.longitude - end.longitude) < 0.000002) {
                            aMap.animateCamera(CameraUpdateFactory.newLatLng(start));
                        } else {
                            //调整地图的zoom，取向区域能看到
                            routeOverlay.zoomToBounds(SizeUtil.dpToPx(40, MultiDestinationDetailActivity.this), SizeUtil.dpToPx(40, MultiDestinationDetailActivity.this), SizeUtil.dpToPx(66, MultiDestinationDetailActivity.this), SizeUtil.dpToPx(300, MultiDestinationDetailActivity.this)); //聚焦到展示全部路线
                        }
                    }
                }
            }

            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }
        });

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(start.latitude, start.longitude), new LatLonPoint(end.latitude, end.longitude));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 5, viaPoints, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        query.setExtensions("all");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Must run after onCreate has found the views. It reads the order from the intent and takes
     * one of two paths to the list: local destinations with an immediate refresh, or a network
     * fetch whose callbacks refresh later.
     */
    private void initData(Bundle savedInstanceState) {
        backLayout.setOnClickListener(this);

        order = (Order) getIntent().getSerializableExtra("arouter_name_order");
        fromGroupOrder = getIntent().getBooleanExtra("arouter_name_isgrouporder", false);
        //拼车订单或业务类型为89的订单直接从本地取目的地信息
        if (fromGroupOrder || order.getBizType() == 89) {
            destinations.clear();
            destinations.addAll(order.getOriginDestinationList());
            refreshDestinations();
        } else {
            loadOrderDetail(order.getOrderNo() + "", order.getBizType() + "");
        }

        // A saved order replaces the intent's one only after the list has been built or requested
        // from the intent order. It therefore affects later reads of order, such as status and
        // start point, not the initial destinations.
        try {
            if (savedInstanceState != null && savedInstanceState.containsKey("order")) {
                order = (Order) savedInstanceState.getSerializable("order");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // refreshDestinations may already have run above without aMap, which works only because
        // mapLoaded is still false then and drawRoute is not reached.
        aMap = mapView.getMap();

        // Map settings read aMap, so this call must follow the assignment above.
        initMapSettings();
        locationButton.setOnClickListener(this);

    }

    private void initRecyclerView() {
         /* 设置适配器 */
        LinearLayoutManager networkLm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        travelList.setLayoutManager(networkLm);
        travelList.setAdapter(addressAdapter);
    }

    /**
     * 获取订单详情
     */
    public Subscription loadOrderDetail(String orderNo, String bizType) {
        final Subscription rxSubscription = RxHelper.wrap(HttpClient.getInstance().create(ServerConfig.CAP_HOST, StationGuideApi.class).queryOrderDetail(orderNo, bizType)).subscribe(new ApiSubscriber<DcOrder>(this, true) {
            @Override
            protected void onCCSuccess(DcOrder dcOrder) {
                if (dcOrder != null) {
                    // The fetched DcOrder replaces the intent's order for all later status, index
                    // and start-point reads.
                    order = dcOrder;
                    destinations.clear();
                    destinations.addAll(order.getOriginDestinationList());

                    // Coordinates are sent as longitude,latitude, and stops are joined by
                    // semicolons with a trailing one. For example, the start gives "116.3,39.9"
                    // and two stops give "116.4,39.95;116.5,40.0;".
                    String startPlace = dcOrder.getStartLg() + "," + dcOrder.getStartLt();
                    StringBuilder endPlace = new StringBuilder();
                    for (int i = 0; i < destinations.size(); i++) {
                        Order.Destination destination = destinations.get(i);
                        endPlace.append(destination.getEndLg());
                        endPlace.append(",");
                        endPlace.append(destination.getEndLt());
                        endPlace.append(";");
                    }

                    // The list is not built here: the presenter calls refreshDestinations after
                    // the guide request succeeds or fails.
                    stationGuidePresenter.fetchStationGuide("" + order.getOrderNo(), startPlace, endPlace.toString());

                }
            }

            @Override
            protected void onFailed(int responseCode, String errorMsg) {
                // Only the base failure handling runs, so refreshDestinations is not reached on
                // this path and the list and route stay unbuilt.
                super.onFailed(responseCode, errorMsg);
            }
        });

        return rxSubscription;
    }


    /**
     * 刷新目的地数据
     */
    public void refreshDestinations() {
        // Rebuilds stops, via points, route and list from destinations, which must hold only the
        // order's destinations (no start row) on entry. Guide flags and URLs are copied by index
        // only when the guide's end list has exactly as many entries as destinations, so 3 guide
        // entries against 2 stops copy nothing.
        if (stationGuide != null && stationGuide.getEndList() != null) {
            List<StationGuideDTO.EndListBean> endListBeans = stationGuide.getEndList();
            if (endListBeans.size() == destinations.size()) {
                for (int i = 0; i < endListBeans.size(); i++) {
                    StationGuideDTO.EndListBean bean = endListBeans.get(i);
                    Order.Destination destination = destinations.get(i);
                    destination.setShow(bean.isShow());
                    destination.setStationUrl(bean.getUrl());
                }
            }
        }
        //途经点
        viaPoints.clear();
        // Every stop but the last becomes a via point, because the last is the route's end. Stops
        // A, B, C give via points A, B and end C; a single stop gives none.
        for (int i = 0; i < destinations.size(); i++) {
            if (i != (destinations.size() - 1)) {
                viaPoints.add(new LatLonPoint(destinations.get(i).getEndLt(), destinations.get(i).getEndLg()));
            }
        }

        //地图路线
        if (routeOverlay != null) {
            // The old route is cleared at once, and a new one appears only after drawRoute's
            // asynchronous search succeeds.
            routeOverlay.clear();
        }
        // The start label prefers getStartLocation and falls back to getStartLoc when that is null
        // or empty.
        String startPlace = order.getStartLocation();
        if (TextUtils.isEmpty(startPlace)) {
            startPlace = order.getStartLoc();
        }
        Order.Destination start = order.new Destination();
        start.setEndLg(order.getStartLg());
        start.setEndLt(order.getStartLt());
        start.setEndLocation(startPlace);
        // The start row gets destination status 2, so it never takes the status-1 highlight and
        // falls to the grey styling unless order status 9 applies.
        start.setDestinationStatus(2);
        // Inserted only after the via points are taken, so the start never becomes a via point.
        destinations.add(0, start);
        //起终点
        if (mapLoaded) {
            LatLng startPoint = new LatLng(order.getStartLt(), order.getStartLg());
            LatLng end = new LatLng(destinations.get(destinations.size() - 1).getEndLt(), destinations.get(destinations.size() - 1).getEndLg());
            drawRoute(aMap, startPoint, end);
        }

        addressesReady = true;

        // A new adapter is built on every refresh over the same destinations list and attached
        // again through initRecyclerView.
        addressAdapter = new CommonRecyclerAdapter<Order.Destination>(this, R.layout.mulitdestination_detail_item_address, destinations) {
            @Override
            protected void convert(ViewHolder holder, Order.Destination destination, int pos) {
                ((TextView) holder.getView(R.id.vip_tv_index)).setText(pos + "");
                ((TextView) holder.getView(R.id.vip_tv_address)).setText(destination.getEndLocation());
                ((TextView) holder.getView(R.id.vip_tv_address)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The guide link follows each stop's show flag, whether copied from guide data or
                // delivered with the order; tapping it routes to that stop's station URL.
                holder.setVisible(R.id.vip_tv_look_guide, destination.isShow());
                holder.getView(R.id.vip_tv_look_guide).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.navigateTo(destination.getStationUrl());
                    }
                });
                // Highlight precedence runs as follows. Order status 9 colors the start row green,
                // and status 12 colors the first destination orange. Next, a stop with destination
                // status 1 is highlighted, green at row 0 and orange elsewhere. All highlighted
                // rows use 18 dp text.
                if (order.getOrderStatus() == 9 && pos == 0) {
                    ((TextView) holder.getView(R.id.vip_tv_index)).setBackgroundResource(R.drawable.common_bg_circle_green);
                    ((TextView) holder.getView(R.id.vip_tv_address)).setTextColor(Color.parseColor("#1BB31B"));
                    ((TextView) holder.getView(R.id.vip_tv_address)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else if (order.getOrderStatus() == 12 && pos == 1) {
                    ((TextView) holder.getView(R.id.vip_tv_index)).setBackgroundResource(R.drawable.common_bg_circle_orange);
                    ((TextView) holder.getView(R.id.vip_tv_address)).setTextColor(Color.parseColor("#F08418"));
                    ((TextView) holder.getView(R.id.vip_tv_address)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else if (destination.getDestinationStatus() == 1) {
                    if (pos == 0) {
                        ((TextView) holder.getView(R.id.vip_tv_index)).setBackgroundResource(R.drawable.common_bg_circle_green);
                        ((TextView) holder.getView(R.id.vip_tv_address)).setTextColor(Color.parseColor("#1BB31B"));
                    } else {
                        ((TextView) holder.getView(R.id.vip_tv_index)).setBackgroundResource(R.drawable.common_bg_circle_orange);
                        ((TextView) holder.getView(R.id.vip_tv_address)).setTextColor(Color.parseColor("#F08418"));
                    }
                    ((TextView) holder.getView(R.id.vip_tv_address)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else {
                    // Remaining rows are grey when they are the start or when the in-service index
                    // is 1, and dark otherwise; both use 16 dp. Only the grey case resets the
                    // typeface to normal, so dark rows keep the bold set at the top of convert.
                    if (pos == 0 || order.inServiceIndex() == 1) {
                        ((TextView) holder.getView(R.id.vip_tv_index)).setBackgroundResource(R.drawable.common_bg_circle_a6a6a6);
                        ((TextView) holder.getView(R.id.vip_tv_address)).setTextColor(Color.parseColor("#a6a6a6"));
                        ((TextView) holder.getView(R.id.vip_tv_address)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        ((TextView) holder.getView(R.id.vip_tv_address)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    } else {
                        ((TextView) holder.getView(R.id.vip_tv_index)).setBackgroundResource(R.drawable.common_bg_circle_262626);
                        ((TextView) holder.getView(R.id.vip_tv_address)).setTextColor(Color.parseColor("#FF262626"));
                        ((TextView) holder.getView(R.id.vip_tv_address)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                    }

                }

                // Connector views are reset on every bind because rows are recycled; line3 is
                // shown only on the last row.
                holder.getView(R.id.vip_v_line3).setVisibility(View.GONE);

                // A size of 1 means only the synthesized start row, i.e. the order had no
                // destinations.
                if (destinations.size() == 1) {
                    holder.getView(R.id.vip_v_line1).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.vip_v_line2).setVisibility(View.GONE);
                } else {
                    // The first row's number is replaced by a fixed start label and the last row's
                    // by a fixed end label. Middle rows keep their position, so via stops read 1,
                    // 2 and so on.
                    if (pos == 0) {
                        holder.getView(R.id.vip_v_line1).setVisibility(View.INVISIBLE);
                        holder.getView(R.id.vip_v_line2).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.vip_tv_index)).setText("起");
                    } else {
                        if ((destinations.size() - 1) == pos) {
                            ((TextView) holder.getView(R.id.vip_tv_index)).setText("终");
                            holder.getView(R.id.vip_v_line2).setVisibility(View.GONE);
                            holder.getView(R.id.vip_v_line1).setVisibility(View.VISIBLE);
                            holder.getView(R.id.vip_v_line3).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.vip_v_line1).setVisibility(View.VISIBLE);
                            holder.getView(R.id.vip_v_line2).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
        // Attaches whatever addressAdapter holds at this moment, so it must follow the adapter
        // creation above.
        initRecyclerView();
    }

    /**
     * 初始化高德地图设置
     */
    public void initMapSettings() {

        // Leaves only panning and center-anchored zoom gestures: tilt and rotation are off, and
        // the on-screen scale and zoom controls are hidden.
        UiSettings settings = aMap.getUiSettings();
        settings.setTiltGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setScrollGesturesEnabled(true);
        settings.setScaleControlsEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setZoomInByScreenCenter(true);
        settings.setGestureScaleByMapCenter(true);
    }

    public void setStationGuide(StationGuideDTO stationGuide) {
        // Only stores the data. It takes effect on the next refreshDestinations, which the
        // presenter calls right after.
        this.stationGuide = stationGuide;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_common_back) {
            finish();
        } else if (v.getId() == R.id.vip_iv_location) {
            // Tracks the tap with business type, order type and order number, then refits the
            // route if one has been drawn. Before any route exists, the tap only records the
            // event.
            Map<String, String> params = new HashMap<>();
            params.put("param1", order.getBizType() + "");
            params.put("param2", order.getOrderType() + "");
            params.put("param3", order.getOrderNo() + "");
            UXTrack.trackEventWithParams("CA180489", null, params);
            if (routeOverlay != null) {
                routeOverlay.zoomToBounds(SizeUtil.dpToPx(40, this), SizeUtil.dpToPx(40, this), SizeUtil.dpToPx(66, this), SizeUtil.dpToPx(165, this)); //聚焦到展示全部路线
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Registered here and unregistered in onDestroy; destination-change events arrive through
        // onDestinationChange.
        EventBus.getDefault().register(this);
        setContentView(R.layout.mulitdestination_detail_activity);
        stationGuidePresenter = new StationGuidePresenter(this);
        backLayout = (FrameLayout) findViewById(R.id.layout_common_back);
        mapView = (MapView) findViewById(R.id.vip_mp_map);
        travelList = (RecyclerView) findViewById(R.id.vip_rc_travellist);
        locationButton = findViewById(R.id.vip_iv_location);
        addressLayout = (ShadowLayout) findViewById(R.id.freewalker_rl_addresslayout);

        // initData sets order and aMap and may already call refreshDestinations, so it must
        // precede the listener registration and the tracking below, which both use them.
        initData(savedInstance);
        mapView.onCreate(savedInstance);

        /*地图设置*/
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                /*地址列表完成加载且地图加载完毕*/
                if (addressesReady) {
                    LatLng startPoint = new LatLng(order.getStartLt(), order.getStartLg());
                    LatLng end = new LatLng(destinations.get(destinations.size() - 1).getEndLt(), destinations.get(destinations.size() - 1).getEndLg());
                    drawRoute(aMap, startPoint, end);
                }
                // Set after the check, so a list built earlier draws exactly here and any later
                // refresh draws through its own mapLoaded check.
                mapLoaded = true;
            }
        });
        //打点
        Map<String, String> params = new HashMap<>();
        params.put("param1", order.getBizType() + "");
        params.put("param2", order.getOrderType() + "");
        params.put("param3", order.getOrderNo() + "");
        UXTrack.trackEventWithParams("CA180479", null, params);
    }

    @Subscribe
    public void onDestinationChange(EventBusDestinationChange destinationChange) {
        // The pushed message is JSON for a DcOrder.
        DcOrder order = JSON.parseObject(destinationChange.getDestinationChangeMessage(), DcOrder.class);
        // Applied only when the current driver's number and this order's number both match and the
        // notifier reports a changed destination list.
        if (DriverPrefs.getDriver().getDriverNo() == order.getDriverNo() && this.order.getOrderNo() == order.getOrderNo() && DestinationChangeNotifier.hasDestinationChanged(order.getDestinationList(), this.order.getDestinationList())) {
            // Both of the order's destination lists are overwritten with the pushed stops.
            // destinations is then refilled from the origin list, so refreshDestinations starts
            // from stops without the start row.
            this.order.getDestinationList().clear();
            this.order.getDestinationList().addAll(order.getDestinationList());
            this.order.getOriginDestinationList().clear();
            this.order.getOriginDestinationList().addAll(order.getDestinationList());

            destinations.clear();
            destinations.addAll(this.order.getOriginDestinationList());
            // Dropping the guide keeps links matched to the old stops by index from being copied
            // onto the new ones; no new guide fetch is made here.
            stationGuide = null;

            refreshDestinations();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // MapView lifecycle calls are forwarded from each matching activity callback.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        try {
            // The order saved here is read back in initData under the same key.
            outState.putSerializable("order", order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Route overlay that styles markers from the outer order's status and in-service index and
     * shares the activity's viaPoints list.
     */
    private class DestinationRouteOverlay extends DriveRouteOverlay {
        public DestinationRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
            super(context, amap, drivePath, start, end, viaPoints);
        }

        @Override
        protected void addStartEndMarkers() {
            // Redeclared in this package so drawRoute can call the otherwise protected method; it
            // only delegates.
            super.addStartEndMarkers();
        }

        @Override
        protected BitmapDescriptor getStartIcon() {
            // The start marker is grey in order status 12 or 3 and the origin icon otherwise.
            return BitmapDescriptorFactory
                    .fromResource(
                            order.getOrderStatus() == 12 || order.getOrderStatus() == 3 ? R.drawable.map_grey_icon : R.drawable.c02_icon_origin);
        }

        @Override
        protected BitmapDescriptor getEndIcon() {
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.c02_icon_destination);
        }

        @Override
        public BitmapDescriptor getViaIcon(int index) {
            // Via points before the in-service index are grey, so an index of 2 greys via points 0
            // and 1 and leaves the rest normal.
            return index < order.inServiceIndex() ? BitmapDescriptorFactory
                    .fromResource(R.drawable.no_way_gray_icon) : BitmapDescriptorFactory
                    .fromResource(R.drawable.map_way_icon);
        }
    }
}
