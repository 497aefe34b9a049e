/*
 * Shows the detail panel for a reserved order. onCreate reads the serialized Order from the
 * fragment arguments, and onCreateView inflates a layout holding a TextureMapView whose lifecycle
 * is forwarded from the fragment callbacks. It then fills the text views from the order. Once the
 * map loads, the panel centres on the start and runs an asynchronous AMap driving-route search
 * through the order's mid points, then draws the result with a DriveRouteOverlay. A slide control
 * confirms the order through OrderListener, unless setTip has supplied a tip, in which case the
 * tip is shown instead. Showing a tip, or a robbed or cancelled status, removes the panel through
 * BookCenterActivity after 1000 ms, using a handler that onDestroyView clears.
 */
package belvivo.sdk.book_center.center.detail;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.center.BookCenterActivity;
import belvivo.sdk.book_center.center.helper.OrderFormatter;
import belvivo.sdk.book_center.overlay.DriveRouteOverlay;
import belvivo.sdk.book_center.util.OrderListUtil;
import belvivo.sdk.book_center.view.slide.SlideConfirmLayout;
import belvivo.sdk.book_center.view.slide.SlideConfirmListener;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.DTO.FeeWalkerMidPoint;
import cn.belvivo.driver_common.DTO.Order;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约订单详情
 * <li>这里使用TextureMapView
 */

public class OrderDetailFragment extends Fragment {

    /**
     * Receives the order when the driver completes the slide and no tip is pending. It is set
     * through setListener and may be null, in which case a confirmation does nothing.
     */
    public interface OrderListener {
        void onConfirm(Order order);
    }

    /**
     * Inflated in onCreateView. initMap, bindViews and showBookDates all look up their views from
     * it, so none of them may run before onCreateView.
     */
    private View rootView;

    //高德地图
    private TextureMapView mapView;
    /**
     * Obtained from mapView in initMap. The route callback draws on this field and not on the
     * parameter it was given.
     */
    private AMap map;

    //订单对象
    private Order order;

    //订单途经点
    private List<LatLonPoint> midPoints = new ArrayList<>();

    private SlideConfirmLayout slideLayout;
    /**
     * Created on demand by whichever path first schedules the delayed panel removal. onDestroyView
     * drops its pending callbacks and nulls it, so a queued close cannot run after the view is
     * gone.
     */
    private Handler handler;
    private OrderListener listener;

    /**
     * True from the slide's onStart until onConfirmed or onCancel. While it is true, setTip only
     * caches the tip, so the completed state does not replace the control in the middle of a drag.
     */
    private boolean slideLocked;
    /**
     * Tip cached while the slide was held. Nothing here clears it, so once it is set, every later
     * confirm or cancel shows it and schedules the close rather than reaching the listener.
     */
    private String pendingTip;

    /**
     * Public no-argument constructor so the framework can recreate the fragment. The order travels
     * only through the arguments bundle.
     */
    public OrderDetailFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold an Order under the key "order". There is no fallback for a
        // missing bundle or key.
        order = (Order) getArguments().getSerializable("order");
        // Mid points are converted to LatLonPoint once here, so drawRoute can pass the same list
        // to both the route query and the overlay. A null list leaves midPoints empty.
        if (order.getMidPoints() != null) {
            for (FeeWalkerMidPoint midPoint : order.getMidPoints()) {
                midPoints.add(new LatLonPoint(midPoint.getLatitude(), midPoint.getLongitude()));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.driver_book_dialog_book_order_detail, container, false);
        // Must run here because onPause, onResume, onLowMemory and onDestroyView call mapView
        // directly and would fail if it were unset.
        initMap(savedInstanceState);
        bindViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map view is destroyed with the fragment's view rather than in onDestroy, which
        // matches its creation in onCreateView.
        mapView.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        // TextureMapView needs its host's pause and resume forwarded to it.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Either just marks the start or starts an asynchronous route search whose callback draws the
     * route. An end of exactly (0, 0) counts as no destination, so it gets the start marker at
     * zoom 15 and no search.
     */
    private void drawRoute(final AMap map, final LatLng start, final LatLng end) {
        if (end.longitude == 0 && end.latitude == 0) {
            //终点经纬度为0时不进行路径规划，只标记起点
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(start, 15));
            this.map.addMarker(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_book_common_c02_icon_origin)));
        } else {
            RouteSearch routeSearch = new RouteSearch(getContext().getApplicationContext());
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                    //面板已关闭(视图与地图已销毁)时不处理；只处理errorCode为1000且有路径的结果
                    if (getView() == null || errorCode != AMapException.CODE_AMAP_SUCCESS || driveRouteResult == null ||
                            driveRouteResult.getPaths() == null ||
                            driveRouteResult.getPaths().size() <= 0) {
                        return;
                    }

                    // Only the first returned path is drawn; any alternative paths are ignored.
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    if (drivePath == null) {
                        return;
                    }

                    //自己加入起点和终点，确保包含真实的起终点
                    drivePath.getSteps().get(0).getPolyline().add(0, new LatLonPoint(order.getStartLt(), order.getStartLg()));
                    // The start insert goes at index 0 of the first step's polyline, and inserting
                    // at index size() appends the end to the last step's polyline. Both edits
                    // change the result's polylines in place before the overlay reads them.
                    drivePath.getSteps().get(drivePath.getSteps().size() - 1).getPolyline()
                            .add(drivePath.getSteps().get(drivePath.getSteps().size() - 1).getPolyline().size(),
                                    new LatLonPoint(order.getEndLt(), order.getEndLg()));

                    // The overlay gets the search's own start and target positions plus midPoints.
                    // Its markers and traffic colouring are switched off before drawing.
                    DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                            getContext(),
                            OrderDetailFragment.this.map,
                            drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(),
                            midPoints);
                    drivingRouteOverlay.setMarkersVisible(false);
                    drivingRouteOverlay.setTrafficEnabled(false);
                    drivingRouteOverlay.clear();
                    drivingRouteOverlay.drawRoute(getContext());

                    //起点与终点几乎重合时只移动镜头，否则缩放以显示整条路线
                    if (Math.abs(start.latitude - end.latitude) < 0.000002 &&
                            Math.abs(start.longitude - end.longitude) < 0.000002) {
                        map.animateCamera(CameraUpdateFactory.newLatLng(start));
                    } else {
                        // Fits the whole route with padding of 40, 40, 66 and 14 dp, converted to
                        // pixels for the current screen density.
                        drivingRouteOverlay.zoomToFit(SizeUtil.dpToPx(40.0F, getContext()),
                                SizeUtil.dpToPx(40.0F, getContext()),
                                SizeUtil.dpToPx(66.0F, getContext()),
                                SizeUtil.dpToPx(14.0F, getContext()));
                    }
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

                }
            });

            LatLonPoint from = new LatLonPoint(start.latitude, start.longitude);
            LatLonPoint to = new LatLonPoint(end.latitude, end.longitude);

            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from, to);
            //避让区域
            List<List<LatLonPoint>> avoidPoints = null;
            //需要避让道路
            String avoidRoads = "";

            // Passing midPoints makes the searched route go through them. No avoid areas are
            // given, and the avoid-roads string is empty.
            RouteSearch.DriveRouteQuery driveRouteQuery =
                    new RouteSearch.DriveRouteQuery(fromAndTo, 10,
                            midPoints, avoidPoints, avoidRoads);
            driveRouteQuery.setExtensions("all");
            // The result arrives later in onDriveRouteSearched, possibly after the panel has
            // closed, which is why that callback checks getView() first.
            routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
        }
    }

    /**
     * Groups epoch-millisecond dates into two-digit month keys holding two-digit day strings, with
     * months in first-seen order. For example, Jan 3, Jan 15 and Feb 2 give {"01": ["03", "15"],
     * "02": ["02"]}. A null or empty list gives an empty map.
     */
    private LinkedHashMap<String, List<String>> groupDatesByMonth(List<Long> dateList) {
        LinkedHashMap<String, List<String>> map = new LinkedHashMap<>();
        if (dateList == null || dateList.isEmpty()) {
            return map;
        }

        Calendar calendar;
        List<String> dates = new ArrayList<>();
        // 0 means no month has been seen yet. Real months run from 1 to 12, so the sentinel never
        // matches one.
        Integer currentMonth = 0;
        //日期列表需按时间排序，否则同一月份的日期会被覆盖
        for (Long date : dateList) {
            calendar = Calendar.getInstance();
            calendar.setTime(new Date(date));
            int dayInMonth = calendar.get(Calendar.DATE);
            //Calendar月份从0开始
            int month = calendar.get(Calendar.MONTH) + 1;
            // Only a change of month stores the running list. If a month comes back, as in Jan 3,
            // Feb 2, Jan 20, the second put replaces the first list under the same key, giving
            // {"01": ["20"], "02": ["02"]}. The key keeps its first-inserted position.
            if (currentMonth == 0 || currentMonth == month) {
                //当前月份等于初始月份，或者没有变化，直接添加日期
            } else {
                //当前月份发生变化，则保存上一个月份的日期
                map.put(currentMonth < 10 ? "0" + currentMonth.toString() : currentMonth.toString(), dates);
                dates = new ArrayList<>();
            }

            // Days are zero-padded to two digits, so 5 becomes "05" and 15 stays "15".
            dates.add(dayInMonth < 10 ? "0" + dayInMonth : dayInMonth + "");
            currentMonth = month;
        }

        // The last month's list is stored here, because no later change of month will flush it.
        map.put(currentMonth < 10 ? "0" + currentMonth.toString() : currentMonth.toString(), dates);

        return map;
    }

    /**
     * Binds every order field to the layout, wires the slide and close controls, and sets the
     * slide's starting state from the rob status. A robbed or cancelled order also schedules the
     * automatic close.
     */
    private void bindViews() {
        final View layoutTip = rootView.findViewById(R.id.driver_book_ll_tip);
        LinearLayout llTip = (LinearLayout) rootView.findViewById(R.id.driver_book_ll_normal_tip);
        final View tvNannyTip = rootView.findViewById(R.id.driver_book_tv_nanny_tip);
        final View ivFee = rootView.findViewById(R.id.driver_book_iv_rewards_tip);
        final TextView tvFee = (TextView) rootView.findViewById(R.id.driver_book_tv_fee);
        final TextView tvDate = (TextView) rootView.findViewById(R.id.driver_book_tv_date);
        final TextView tvDateDesc = (TextView) rootView.findViewById(R.id.driver_book_tv_date_desc);
        final TextView tvStartLocationCity = (TextView) rootView.findViewById(R.id.driver_book_tv_start_location_city);
        final TextView tvStartLocation = (TextView) rootView.findViewById(R.id.driver_book_tv_start_location);
        final TextView tvEndLocation = (TextView) rootView.findViewById(R.id.driver_book_tv_end_location);
        final View tvMultiDest = rootView.findViewById(R.id.driver_book_tv_multi_dest);
        final TextView tvRemark = (TextView) rootView.findViewById(R.id.driver_book_tv_remarks);
        final View rlBookDay = rootView.findViewById(R.id.driver_book_rl_book_date);
        slideLayout = (SlideConfirmLayout) rootView.findViewById(R.id.driver_book_btn_confirm);

        // View.generateViewId exists only from API 17, hence the version check; on older devices
        // the layout id stays.
        if (BookCenterManager.getInstance().isAvailable() && slideLayout != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                //为滑动按钮生成新的id
                slideLayout.setId(View.generateViewId());
            }
        }

        OrderFormatter.showOrderTips(order, layoutTip, llTip, tvNannyTip, ivFee);
        tvFee.setText(OrderFormatter.formatFees(order));

        // A non-zero group number marks a batch order, which shows the grouped dates, the
        // round-trip times and the per-month date rows.
        if (order.getGroupNo() != 0) {
            //批量订单
            tvDate.setText(order.getFormatGroupDates());
            tvDateDesc.setText(order.getFormatRoundtripTimes());
            tvDateDesc.setVisibility(View.VISIBLE);
            rlBookDay.setVisibility(View.VISIBLE);
            showBookDates();
        } else {
            //正常订单
            tvDate.setText(order.getFormatDate());
            tvDateDesc.setVisibility(View.GONE);
            rlBookDay.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(order.getStartDistrict())) {
            tvStartLocationCity.setVisibility(View.GONE);
        } else {
            tvStartLocationCity.setVisibility(View.VISIBLE);
            tvStartLocationCity.setText("【" + order.getStartDistrict() + "】");
        }

        tvStartLocation.setText(order.getStartLocation());
        // An empty end location shows a fixed "no destination" text instead of a blank line.
        tvEndLocation.setText(TextUtils.isEmpty(order.getEndLocation()) ? "暂无目的地" : order.getEndLocation());
        tvMultiDest.setVisibility(order.getSpecialTips() != null && order.getSpecialTips().contains(3) ? View.VISIBLE : View.GONE);
        OrderFormatter.showRemark(tvRemark, order.getRemark());

        // The slide is the only path to OrderListener. onStart and the two end callbacks bracket
        // the drag through slideLocked.
        slideLayout.setSlideListener(new SlideConfirmListener() {
            @Override
            public void onStart() {
                slideLocked = true;
            }

            @Override
            public void onConfirmed() {
                slideLocked = false;
                // The lock is released before confirmOrder, so a setTip arriving after this point
                // is shown at once instead of being cached.
                confirmOrder(true);

                Map<String, String> params = new HashMap<>();
                params.put("param1", "" + OrderListUtil.getOrderKey(order));
                params.put("param2", "" + BookCenterManager.getInstance().getRadius());
                // Records the confirmation with the order key and the manager's current radius as
                // parameters.
                UXTrack.trackEventWithParams("CA71842", null, params);
            }

            @Override
            public void onCancel() {
                slideLocked = false;
                confirmOrder(false);
            }

            @Override
            public void onReset() {

            }
        });

        // Closing removes the panel only when the host is a BookCenterActivity, and it records the
        // order key either way.
        rootView.findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BookCenterActivity) {
                    ((BookCenterActivity) getActivity()).removeDetailPanel();
                }

                Map<String, String> params = new HashMap<>();
                params.put("param1", "" + OrderListUtil.getOrderKey(order));
                UXTrack.trackEventWithParams("CA71841", null, params);
            }
        });

        // Statuses 1 and 2 show the loading state, while 4 and 5 show a finished label. Any other
        // value leaves the slide in its initial state.
        switch (order.getRobStatus()) {
            case 1:
            case 2:
                slideLayout.showLoadingState();
                break;
            case 4:
                //抢单失败，已被抢
                slideLayout.showCompletedState("已被抢");
                break;
            case 5:
                //抢单失败，已取消
                slideLayout.showCompletedState("已取消");
                break;
            default:
                break;
        }

        // Setting a listener makes the content clickable, so taps on it are consumed rather than
        // passing to views beneath.
        rootView.findViewById(R.id.dialog_content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Robbed or cancelled orders are shown briefly, then the panel closes itself after 1000
        // ms.
        if (order.getRobStatus() == Order.ROBSTATUS_ROBBED || order.getRobStatus() == Order.ROBSTATUS_CANCEL) {
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof BookCenterActivity) {
                        ((BookCenterActivity) getActivity()).removeDetailPanel();
                    }
                }
            }, 1000);
        }
    }

    /**
     * 初始化地图，mapView的生命周期随fragment同步
     */
    private void initMap(Bundle savedInstanceState) {
        // Configures the map for panning and pinch zoom only, with tilt, rotation, scale and zoom
        // controls turned off.
        mapView = (TextureMapView) rootView.findViewById(R.id.driver_book_mp_map);
        map = mapView.getMap();

        //UISetting设置
        UiSettings uiSettings = map.getUiSettings();
        //禁用倾斜手势
        uiSettings.setTiltGesturesEnabled(false);

        //禁用旋转手势
        uiSettings.setRotateGesturesEnabled(false);

        //允许拖动地图
        uiSettings.setScrollGesturesEnabled(true);

        //关闭比例尺
        uiSettings.setScaleControlsEnabled(false);

        //关闭缩放按钮
        uiSettings.setZoomControlsEnabled(false);

        //以屏幕中心点缩放
        uiSettings.setZoomInByScreenCenter(true);

        //多点触摸缩放时以地图中心点为中心点
        uiSettings.setGestureScaleByMapCenter(true);

        // Passes the creation bundle to the map view so it can set itself up and restore state
        // before the later lifecycle calls forwarded to it.
        mapView.onCreate(savedInstanceState);

        // Drawing waits for the map to load. The camera first goes to the start at zoom 12, then
        // drawRoute moves it again, either to zoom 15 or to fit the route.
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                //默认缩放窗口
                LatLng start = new LatLng(order.getStartLt(), order.getStartLg());
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(start, 12));

                LatLng startLatLng = new LatLng(order.getStartLt(), order.getStartLg());
                LatLng endLatLng = new LatLng(order.getEndLt(), order.getEndLg());
                drawRoute(map, startLatLng, endLatLng);
            }
        });
    }

    private void showBookDates() {
        TextView tvDate1 = (TextView) rootView.findViewById(R.id.driver_book_tv_book_date1);
        TextView tvDate2 = (TextView) rootView.findViewById(R.id.driver_book_tv_book_date2);
        TextView tvDate3 = (TextView) rootView.findViewById(R.id.driver_book_tv_book_date3);
        // At most three month rows exist. With one to three months the matching rows are made
        // visible; with more, the switch changes no visibility and only the first three get text.
        LinkedHashMap<String, List<String>> map = groupDatesByMonth(order.getUseDateList());
        int monthCount = map.size();
        switch (monthCount) {
            case 1:
                tvDate1.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvDate1.setVisibility(View.VISIBLE);
                tvDate2.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvDate1.setVisibility(View.VISIBLE);
                tvDate2.setVisibility(View.VISIBLE);
                tvDate3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        int i = 0;
        for (String key : map.keySet()) {
            List<String> dates = map.get(key);
            // Each day is followed by "、" except the last, which gets "日". For example, "03" with
            // ["05", "12"] becomes "03月(05、12日)".
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < dates.size(); j++) {
                String dayPostfix = "、";
                if (j == dates.size() - 1) {
                    //月份最后一天显示"日"
                    dayPostfix = "日";
                }
                sb.append(dates.get(j) + dayPostfix);
            }
            switch (i) {
                case 0:
                    tvDate1.setText(key + "月" + "(" + sb.toString() + ")");
                    break;
                case 1:
                    tvDate2.setText(key + "月" + "(" + sb.toString() + ")");
                    break;
                case 2:
                    tvDate3.setText(key + "月" + "(" + sb.toString() + ")");
                    break;
                default:
                    break;
            }
            i++;
        }
    }

    /**
     * With no pending tip, only a confirm reaches the listener and a cancel does nothing. With a
     * pending tip, both outcomes show it and close the panel after 1000 ms.
     */
    private void confirmOrder(boolean confirm) {
        if (TextUtils.isEmpty(pendingTip)) {
            //抢单
            if (confirm && listener != null) {
                listener.onConfirm(order);
            }
        } else {
            //直接显示pending tip
            slideLayout.showCompletedState(pendingTip);
            //一秒后关闭详情面板
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof BookCenterActivity) {
                        ((BookCenterActivity) getActivity()).removeDetailPanel();
                    }
                }
            }, 1000);
        }
    }

    /**
     * While the slide is held, the tip is only cached until the drag ends. Otherwise it is shown
     * at once and the panel closes after 1000 ms. This needs the view to exist, since slideLayout
     * is set in bindViews.
     */
    public void setTip(String tip) {
        if (slideLocked) {
            //缓存pending tip
            pendingTip = tip;
        } else {
            //直接显示pending tip
            slideLayout.showCompletedState(tip);

            //一秒后关闭详情面板
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof BookCenterActivity) {
                        ((BookCenterActivity) getActivity()).removeDetailPanel();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Returns the same key that the tracking events send as "param1".
     */
    public long getOrderId() {
        return OrderListUtil.getOrderKey(order);
    }

    public void setListener(OrderListener listener) {
        this.listener = listener;
    }

    /**
     * Needs the view to exist, because slideLayout is assigned only in bindViews.
     */
    public void resetSlide() {
        slideLayout.reset();
    }
}
