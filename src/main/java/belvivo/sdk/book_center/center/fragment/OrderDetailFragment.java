/*
 * Shows one Order on a detail page. The page has the same card fields as the list, plus a
 * per-month list of booked dates, a map with the driving route and a slide-to-confirm control.
 * onCreate reads the order from the arguments and converts its midpoints. onCreateView sets up the
 * map and binds the views, and the map's loaded callback starts an asynchronous drive route search
 * whose result RouteOverlay draws. The host reports outcomes through showStatus: during a slide
 * the message is held in pendingMessage until the slide ends, otherwise it is shown at once, and
 * then BookCenterActivity.closePage runs one second later. A confirmed slide with no held message
 * is passed to OrderConfirmListener.
 */
package belvivo.sdk.book_center.center.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.book_center.BookCenterConfig;
import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.center.BookCenterActivity;
import belvivo.sdk.book_center.center.helper.OrderViewHelper;
import belvivo.sdk.book_center.route.RouteOverlay;
import belvivo.sdk.book_center.util.OrderUtil;
import belvivo.sdk.book_center.view.slide.SlideConfirmLayout;
import belvivo.sdk.book_center.view.slide.SlideConfirmListener;
import belvivo.sdk.track.Tracker;

import cn.belvivo.driver_common.DTO.FeeWalkerMidPoint;
import cn.belvivo.driver_common.DTO.Order;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailFragment extends Fragment {

    /**
     * Receives a confirmed order. The host sets it through setListener, and it may stay null.
     */
    private OrderConfirmListener listener;
    private View rootView;
    private TextureMapView mapView;
    private AMap map;
    private Order order;
    private SlideConfirmLayout confirmLayout;

    /**
     * Created lazily by whichever path first schedules a delayed close. onDestroyView clears it
     * after removing its callbacks.
     */
    private Handler handler;
    /**
     * A status message that arrived during a slide. When it is non-empty, the end of the slide
     * shows it and closes the page instead of confirming.
     */
    private String pendingMessage;

    /**
     * True from onSlideDown until the slide is cancelled or confirmed; showStatus uses it to
     * decide whether to hold its message.
     */
    private boolean sliding;

    /**
     * The order's midpoints as route-search points, used both as waypoints in the drive query and
     * by RouteOverlay.
     */
    private List<LatLonPoint> midPoints = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold the order under the key order. Without it, order stays null and
        // the next line throws.
        order = (Order) getArguments().getSerializable("order");
        if (order.getMidPoints() != null) {
            for (FeeWalkerMidPoint feeWalkerMidPoint : order.getMidPoints()) {
                midPoints.add(new LatLonPoint(feeWalkerMidPoint.getLatitude(), feeWalkerMidPoint.getLongitude()));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.driver_book_dialog_book_order_detail, container, false);
        // Both the map setup and the view binding read rootView, so inflation has to happen first.
        initMap(savedInstanceState);
        bindViews();
        return rootView;
    }

    private void bindViews() {
        View llTips = rootView.findViewById(R.id.driver_book_ll_tip);
        LinearLayout llNormalTips = (LinearLayout) rootView.findViewById(R.id.driver_book_ll_normal_tip);
        View tvNannyTip = rootView.findViewById(R.id.driver_book_tv_nanny_tip);
        View ivRewardsTip = rootView.findViewById(R.id.driver_book_iv_rewards_tip);
        TextView tvFee = (TextView) rootView.findViewById(R.id.driver_book_tv_fee);
        TextView tvDate = (TextView) rootView.findViewById(R.id.driver_book_tv_date);
        TextView tvDateDesc = (TextView) rootView.findViewById(R.id.driver_book_tv_date_desc);
        TextView tvStartLocationCity = (TextView) rootView.findViewById(R.id.driver_book_tv_start_location_city);
        TextView tvStartLocation = (TextView) rootView.findViewById(R.id.driver_book_tv_start_location);
        TextView tvEndLocation = (TextView) rootView.findViewById(R.id.driver_book_tv_end_location);
        View tvMultiDest = rootView.findViewById(R.id.driver_book_tv_multi_dest);
        TextView tvRemarks = (TextView) rootView.findViewById(R.id.driver_book_tv_remarks);
        View llBookDate = rootView.findViewById(R.id.driver_book_rl_book_date);
        confirmLayout = (SlideConfirmLayout) rootView.findViewById(R.id.driver_book_btn_confirm);

        // All copies of this layout share one confirm-control id. When the config flag is on and
        // the API level is 17 or higher, a unique id is generated; otherwise the id is kept.
        if (BookCenterConfig.getInstance().isGenerateIdsEnabled() && confirmLayout != null) {
            if (Build.VERSION.SDK_INT >= 17) {
                confirmLayout.setId(View.generateViewId());
            }
        }

        OrderViewHelper.bindTips(order, llTips, llNormalTips, tvNannyTip, ivRewardsTip);
        tvFee.setText(OrderViewHelper.getFee(order));
        // Grouped orders, which have a nonzero group number, also show the row of booked dates per
        // month; single orders hide that row.
        if (order.getGroupNo() != 0) {
            tvDate.setText(order.getFormatGroupDates());
            tvDateDesc.setText(order.getFormatRoundtripTimes());
            tvDateDesc.setVisibility(View.VISIBLE);
            llBookDate.setVisibility(View.VISIBLE);
            bindBookDates();
        } else {
            tvDate.setText(order.getFormatDate());
            tvDateDesc.setVisibility(View.GONE);
            llBookDate.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(order.getStartDistrict())) {
            tvStartLocationCity.setVisibility(View.GONE);
        } else {
            tvStartLocationCity.setVisibility(View.VISIBLE);
            tvStartLocationCity.setText("【" + order.getStartDistrict() + "】");
        }
        tvStartLocation.setText(order.getStartLocation());
        tvEndLocation.setText(TextUtils.isEmpty(order.getEndLocation()) ? "暂无目的地" : order.getEndLocation());
        tvMultiDest.setVisibility(order.getSpecialTips() != null && order.getSpecialTips().contains(3) ? View.VISIBLE : View.GONE);
        OrderViewHelper.setRemark(tvRemarks, order.getRemark());

        // The slide callbacks keep sliding up to date and send both endings through onSlideResult,
        // which chooses between confirming and showing a held status.
        confirmLayout.setSlideListener(new SlideConfirmListener() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideDown() {
                sliding = true;
            }

            @Override
            public void onSlideCancel() {
                sliding = false;
                onSlideResult(false);
            }

            @Override
            public void onSlideConfirm() {
                sliding = false;
                onSlideResult(true);
                // This event is logged on every confirm, even when a held message prevents the
                // confirmation.
                Map<String, String> params = new HashMap<String, String>();
                params.put("param1", "" + OrderUtil.getOrderId(order));
                params.put("param2", "" + BookCenterConfig.getInstance().getUserId());
                Tracker.onClick("D171842", null, params);
            }
        });

        // Closes the page only when the host is a BookCenterActivity, but logs the click event
        // with the order id either way.
        rootView.findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BookCenterActivity) {
                    ((BookCenterActivity) getActivity()).closePage();
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("param1", "" + OrderUtil.getOrderId(order));
                Tracker.onClick("D171841", null, params);
            }
        });

        // 1 and 2 show loading, and 4 and 5 show a fixed status text. 0 and any other value leave
        // the control in its inflated state.
        switch (order.getRobStatus()) {
            case 1:
            case 2:
                confirmLayout.showLoading();
                break;

            case 4:
                confirmLayout.showText("已被抢");
                break;

            case 5:
                confirmLayout.showText("已取消");
                break;
        }

        // A click listener on the content area makes it consume taps, so they are not passed to
        // whatever lies behind it.
        rootView.findViewById(R.id.dialog_content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Orders already taken or cancelled close the page after a short delay
        if (order.getRobStatus() == 4 || order.getRobStatus() == 5) {
            if (handler == null) {
                handler = new Handler();
            }
            // After a 1000 ms delay the page closes. The callback is dropped if onDestroyView runs
            // first, and it does nothing if the host is not a BookCenterActivity.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof BookCenterActivity) {
                        ((BookCenterActivity) getActivity()).closePage();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Called when a slide ends; down is true only for a confirmed slide. With no held message, a
     * confirm goes to the listener and a cancel does nothing. With a held message, either ending
     * shows it and closes the page after 1000 ms, so the order is not confirmed.
     */
    private void onSlideResult(boolean down) {
        if (TextUtils.isEmpty(pendingMessage)) {
            if (down) {
                if (listener != null) {
                    listener.onOrderConfirmed(order);
                }
            }
        } else {
            confirmLayout.showText(pendingMessage);
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof BookCenterActivity) {
                        ((BookCenterActivity) getActivity()).closePage();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Fills up to three month lines from the grouped use dates. For example, days 03 and 05 in
     * month 07 build 03、05日 and give the text 07月(03、05日).
     */
    private void bindBookDates() {
        TextView tvBookDate1 = (TextView) rootView.findViewById(R.id.driver_book_tv_book_date1);
        TextView tvBookDate2 = (TextView) rootView.findViewById(R.id.driver_book_tv_book_date2);
        TextView tvBookDate3 = (TextView) rootView.findViewById(R.id.driver_book_tv_book_date3);
        LinkedHashMap<String, List<String>> dates = groupDatesByMonth(order.getUseDateList());
        // The number of months decides how many of the three lines become visible, and months
        // after the third get no text.
        switch (dates.size()) {
            case 1:
                tvBookDate1.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvBookDate1.setVisibility(View.VISIBLE);
                tvBookDate2.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvBookDate1.setVisibility(View.VISIBLE);
                tvBookDate2.setVisibility(View.VISIBLE);
                tvBookDate3.setVisibility(View.VISIBLE);
                break;
        }

        Iterator iterator = dates.keySet().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            String month = (String) iterator.next();
            List<String> days = dates.get(month);
            StringBuffer stringBuffer = new StringBuffer();
            // Days are joined with 、 and the last one is followed by 日.
            for (int i = 0; i < days.size(); i++) {
                stringBuffer.append(days.get(i) + (i == days.size() - 1 ? "日" : "、"));
            }
            switch (index) {
                case 0:
                    tvBookDate1.setText(month + "月(" + stringBuffer.toString() + ")");
                    break;
                case 1:
                    tvBookDate2.setText(month + "月(" + stringBuffer.toString() + ")");
                    break;
                case 2:
                    tvBookDate3.setText(month + "月(" + stringBuffer.toString() + ")");
                    break;
            }
            index++;
        }
    }

    /**
     * Turns off tilt, rotation and the on-screen zoom and scale controls but keeps panning;
     * zooming scales around the map center.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (TextureMapView) rootView.findViewById(R.id.driver_book_mp_map);
        map = mapView.getMap();
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomInByScreenCenter(true);
        uiSettings.setGestureScaleByMapCenter(true);
        // Passes the creation state to the map view; onResume, onPause, onDestroyView and
        // onLowMemory pass on the rest of the lifecycle.
        mapView.onCreate(savedInstanceState);
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // First centers on the order start at zoom 12; drawRoute may move the camera again
                // afterwards.
                LatLng latlng = new LatLng(order.getStartLt(), order.getStartLg());
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 12));

                LatLng start = new LatLng(order.getStartLt(), order.getStartLg());
                LatLng end = new LatLng(order.getEndLt(), order.getEndLg());
                drawRoute(map, start, end);
            }
        });
    }

    private void drawRoute(final AMap map, final LatLng start, final LatLng end) {
        // An end of exactly (0, 0) counts as no destination. Only an origin marker at the start is
        // drawn, at zoom 15, and no route search is made.
        if (end.longitude == 0D && end.latitude == 0D) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(start, 15));
            map.addMarker(new MarkerOptions()
                    .position(start)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_book_common_c02_icon_origin)));
        } else {
            // The search uses the application context. Its callback checks that the fragment still
            // has a context and a view, because the result can arrive after the page has closed.
            RouteSearch routeSearch = new RouteSearch(getContext().getApplicationContext());
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
                    if (getContext() == null || getView() == null) return;
                    // Only result code 1000 with at least one path draws a route, and only the
                    // first path is used. Any other outcome leaves the map with just the earlier
                    // camera move.
                    if (rCode == 1000) {
                        if (result != null && result.getPaths() != null
                                && result.getPaths().size() > 0) {
                            DrivePath drivePath = result.getPaths().get(0);
                            if (drivePath != null) {
                                // Extend the route polyline to the exact order start and end points
                                drivePath.getSteps().get(0).getPolyline().add(0, new LatLonPoint(order.getStartLt(), order.getStartLg()));
                                // Adds the order end at the polyline's current size, which places
                                // it after the last point of the final step.
                                drivePath.getSteps().get(drivePath.getSteps().size() - 1).getPolyline().add(drivePath.getSteps().get(drivePath.getSteps().size() - 1).getPolyline().size(), new LatLonPoint(order.getEndLt(), order.getEndLg()));
                                // RouteOverlay gets the start and target positions from the search
                                // result plus the midpoints. Node icons and walk lines are hidden,
                                // and traffic lights are added once the route is on the map.
                                RouteOverlay routeOverlay = new RouteOverlay(
                                        OrderDetailFragment.this.getContext(), map,
                                        drivePath,
                                        result.getStartPos(),
                                        result.getTargetPos(), midPoints);
                                routeOverlay.setNodeIconVisible(false);
                                routeOverlay.setWalkLineVisible(false);
                                routeOverlay.addToMap();
                                routeOverlay.addTrafficLights(getContext());
                                // If the start and end differ by less than 0.000002 in both
                                // latitude and longitude, the camera only centers on the start. Otherwise it
                                // fits the whole route, with dp paddings converted to pixels.
                                if (Math.abs(start.latitude - end.latitude) < 0.000002
                                        && Math.abs(start.longitude - end.longitude) < 0.000002) {
                                    map.animateCamera(CameraUpdateFactory.newLatLng(start));
                                } else {
                                    routeOverlay.zoomToSpan(SizeUtil.dpToPx(40, OrderDetailFragment.this.getContext()),
                                            SizeUtil.dpToPx(40, OrderDetailFragment.this.getContext()),
                                            SizeUtil.dpToPx(66, OrderDetailFragment.this.getContext()),
                                            SizeUtil.dpToPx(14, OrderDetailFragment.this.getContext()));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                }
            });

            // The query uses the same start and end passed in, with the midpoints as waypoints,
            // and asks for the all extensions level of detail.
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(start.latitude, start.longitude),
                    new LatLonPoint(end.latitude, end.longitude));
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 10, midPoints, null, "");
            query.setExtensions("all");
            routeSearch.calculateDriveRouteAsyn(query);
        }
    }

    /**
     * Groups times into consecutive runs of the same calendar month, keyed by a two-digit month,
     * in input order. For example, times on 5 Mar, 12 Mar and 2 Apr give 03 -> [05, 12] and 04 ->
     * [02]. A null or empty list gives an empty map.
     */
    private LinkedHashMap<String, List<String>> groupDatesByMonth(List<Long> times) {
        LinkedHashMap<String, List<String>> datesHashMap = new LinkedHashMap<>();
        if (times == null || times.isEmpty()) return datesHashMap;
        List<String> dates = new ArrayList<>();
        // 0 means no month has been seen yet, because the months computed below run from 1 to 12.
        Integer currentMonth = 0;
        for (Long time : times) {
            Calendar cal = Calendar.getInstance();
            // Calendar.getInstance uses the device's default time zone and locale, so the day and
            // month depend on them.
            cal.setTime(new Date(time));
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH) + 1;
            // When the month changes, the finished run is stored under the previous month and a
            // new list is started.
            if (currentMonth != 0 && currentMonth != month) {
                datesHashMap.put(currentMonth < 10 ? ("0" + currentMonth.toString()) : currentMonth.toString(), dates);
                dates = new ArrayList<>();
            }
            dates.add(day < 10 ? ("0" + day) : ("" + day));
            currentMonth = month;
        }
        // Stores the last run, which the loop never stores itself.
        datesHashMap.put(currentMonth < 10 ? ("0" + currentMonth.toString()) : currentMonth.toString(), dates);
        return datesHashMap;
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
        super.onDestroyView();
        mapView.onDestroy();

        // Removes every pending delayed close so closePage cannot run for a destroyed view;
        // setting the handler to null lets a recreated view make a new one.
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
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must be set before a slide is confirmed, otherwise the confirmation is not reported.
     */
    public void setListener(OrderConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the id of the shown order, taken through OrderUtil, so the host can tell which order
     * this page shows.
     */
    public long getOrderId() {
        return OrderUtil.getOrderId(order);
    }

    /**
     * Needs bindViews to have run, because confirmLayout is null before onCreateView.
     */
    public void resetSlide() {
        confirmLayout.reset();
    }

    /**
     * During a slide the message is only stored, and onSlideResult shows it when the slide ends; a
     * later call during the same slide replaces an earlier held message. Otherwise the message is
     * shown now and the page closes after 1000 ms.
     */
    public void showStatus(String message) {
        if (sliding) {
            pendingMessage = message;
        } else {
            confirmLayout.showText(message);
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof BookCenterActivity) {
                        ((BookCenterActivity) getActivity()).closePage();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Host callback for a slide that completed with no status message held.
     */
    public interface OrderConfirmListener {
        void onOrderConfirmed(Order order);
    }
}
