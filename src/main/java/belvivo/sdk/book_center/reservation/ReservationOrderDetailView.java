/*
 * Inflates a reservation order card into this RelativeLayout and fills it from an Order through
 * bindOrder. Each bind first hides the optional views with resetViews, then sets the time text,
 * tip row, addresses, price and remark; group orders whose status is not 11 also get up to three
 * month rows of use dates. Later steps read state that earlier steps set: the tip count picks the
 * price padding, and the date layout's visibility picks divider or fill view, so the step order
 * must be kept.
 */
package belvivo.sdk.book_center.reservation;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.util.CommonUtil2;

import cn.belvivo.driver_common.DTO.FeeWalkerMidPoint;
import cn.belvivo.driver_common.DTO.Order;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ReservationOrderDetailView extends RelativeLayout {
    public TextView orderTimeView;
    public TextView orderDescView;
    public TextView orderPriceView;
    public TextView startAddressView;
    public TextView endAddressView;
    public TextView startDistrictView;
    public TextView multiPointTagView;
    public TextView remarkView;
    public TextView dateView1;
    public TextView dateView2;
    public TextView dateView3;
    public View priceLayout;
    public View detailLayout;
    public View addressFillView;
    public View dateLayout;
    public View dateTitleView;
    public View dividerView;
    private ReservationTipsLayout tipsLayout;

    public ReservationOrderDetailView(Context context) {
        this(context, null);
    }

    public ReservationOrderDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationOrderDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching to this view makes the layout's children direct children of this view, which
        // bindViews relies on when it looks up ids.
        LayoutInflater.from(context).inflate(R.layout.driver_reservation_reservation_order_item_view, this, true);
        bindViews(this);
        // A clickable view consumes its own touch events, so taps on the card stop here instead of
        // passing up to the parent.
        setClickable(true);
    }

    private void bindViews(View view) {
        detailLayout = view.findViewById(R.id.layout_reservation_detail);
        priceLayout = view.findViewById(R.id.layout_price);
        tipsLayout = view.findViewById(R.id.reservation_tips_layout);

        orderTimeView = view.findViewById(R.id.reservation_order_time);
        orderDescView = view.findViewById(R.id.reservation_order_desc);
        orderPriceView = view.findViewById(R.id.reservation_order_price);
        startAddressView = view.findViewById(R.id.reservation_order_address_start);
        endAddressView = view.findViewById(R.id.reservation_order_address_end);
        multiPointTagView = view.findViewById(R.id.reservation_order_address_multi_point_tag);
        addressFillView = view.findViewById(R.id.reservation_order_address_fill_view);
        dividerView = view.findViewById(R.id.reservation_order_divider_2);
        startDistrictView = view.findViewById(R.id.reservation_order_start_district);
        remarkView = view.findViewById(R.id.reservation_order_remark);

        dateLayout = view.findViewById(R.id.reservation_order_date_layout);
        dateTitleView = view.findViewById(R.id.reservation_order_date_title);
        dateView1 = view.findViewById(R.id.reservation_order_date_1);
        dateView2 = view.findViewById(R.id.reservation_order_date_2);
        dateView3 = view.findViewById(R.id.reservation_order_date_3);
    }

    /**
     * Mid-point coordinates of the last bound order, cleared and rebuilt on every bindOrder call.
     */
    List<LatLonPoint> latLonPoints = new ArrayList<>();

    public void bindOrder(Order order) {
        // If this card was bound before, anything the earlier bind switched on is hidden again
        // before this order is applied.
        resetViews();
        // Group orders of type 1 show a date range, month rows and trip durations unless their
        // status is 11; every other order, including a group order with status 11, shows only
        // getFormatDate().
        if (order.getGroupOrderType() == 1 && order.getOrderStatus() != 11) {
            bindUseDates(order);
            String suffix;
            // Selection type 2 adds (every day), 3 adds (workdays), and any other value adds
            // (self-chosen).
            if (order.getUseDateSelectType() == 2) {
                suffix = "(每天)";
            } else if (order.getUseDateSelectType() == 3) {
                suffix = "(工作日)";
            } else {
                suffix = "(自选)";
            }
            orderTimeView.setText(order.getUseDateStr() + suffix);

            orderDescView.setVisibility(VISIBLE);
            // Trip type 1 has only an outbound time, so it fills one duration into the first
            // string resource; any other trip type also fills the return duration into the second
            // resource.
            if (order.getTripType() == 1) {
                orderDescView.setText(String.format(getContext().getString(R.string.book_center_order_trip_time_desc_1), ReservationUtils.formatDuration(order.getUseTimeMinute())));
            } else {
                orderDescView.setText(String.format(getContext().getString(R.string.book_center_order_trip_time_desc_2), ReservationUtils.formatDuration(order.getUseTimeMinute()), ReservationUtils.formatDuration(order.getBackUseTimeMinute())));
            }
        } else {
            orderTimeView.setText(order.getFormatDate());
        }

        // addOrderTips rebuilds the tip row and returns how many labels it now holds; a count of
        // one or more selects the padding used when tips are shown.
        int count = tipsLayout.addOrderTips(order);
        if (count > 0) {
            tipsLayout.setVisibility(VISIBLE);
            // With tips the price row gets 20dp above and 15dp below; without tips it gets 17dp
            // above and 20dp below, converted to pixels for the screen density.
            int paddingTop = CommonUtil2.dpToPx(20.0F, getContext());
            int paddingBottom = CommonUtil2.dpToPx(15.0F, getContext());
            priceLayout.setPadding(0, paddingTop, 0, paddingBottom);
        } else {
            tipsLayout.setVisibility(GONE);
            int paddingTop = CommonUtil2.dpToPx(17.0F, getContext());
            int paddingBottom = CommonUtil2.dpToPx(20.0F, getContext());
            priceLayout.setPadding(0, paddingTop, 0, paddingBottom);
            priceLayout.requestLayout();
        }

        // TextUtils.isEmpty treats null like an empty string, so a missing district hides the
        // view; otherwise the district is wrapped in 【】.
        if (TextUtils.isEmpty(order.getStartDistrict())) {
            startDistrictView.setVisibility(GONE);
        } else {
            startDistrictView.setVisibility(VISIBLE);
            startDistrictView.setText("【" + order.getStartDistrict() + "】");
        }
        startAddressView.setText(order.getStartLocation());
        // This view is only ever switched on here; resetViews already hid it, so an order without
        // mid points leaves it hidden.
        if (order.getMidPoints() != null && order.getMidPoints().size() > 0) {
            multiPointTagView.setVisibility(VISIBLE);
        }
        endAddressView.setText(order.getEndLocation());
        orderPriceView.setText(ReservationUtils.formatPrice(order));

        latLonPoints.clear();

        if (order.getMidPoints() != null) {
            for (FeeWalkerMidPoint point : order.getMidPoints()) {
                latLonPoints.add(new LatLonPoint(point.getLatitude(), point.getLongitude()));
            }
        }
        // Without a remark, the divider is shown if bindUseDates left the date layout visible, and
        // the fill view is shown otherwise. Non-group orders, and date lists with zero or more
        // than three months, therefore get the fill view.
        if (TextUtils.isEmpty(order.getRemark())) {
            remarkView.setVisibility(GONE);
            if (View.GONE != dateLayout.getVisibility()) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                addressFillView.setVisibility(View.VISIBLE);
            }
        } else {
            remarkView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            SpannableString spannableString = new SpannableString("备注：" + order.getRemark());
            // Only the first three characters, the 备注： label, are coloured grey; the remark text
            // keeps the view's own colour.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            remarkView.setText(spannableString);
        }
    }

    /**
     * Shows the date block and fills one row per month group. One to three groups show that many
     * rows; zero groups or more than three hide the block and its title, although row texts are
     * still set. Example: groups {3: [5, 6], 4: [1]} give a size of 2, so rows read 3月(5、6日) and
     * 4月(1日).
     */
    private void bindUseDates(Order order) {
        dateLayout.setVisibility(VISIBLE);
        dateTitleView.setVisibility(VISIBLE);

        // 按月份分组，最多三行，每行：月(日、日、日)
        LinkedHashMap<String, List<String>> dateMap = ReservationUtils.groupDatesByMonth(order.getUseDateList());
        int size = dateMap.size();
        switch (size) {
            case 1:
                dateView1.setVisibility(VISIBLE);
                break;
            case 2:
                dateView1.setVisibility(VISIBLE);
                dateView2.setVisibility(VISIBLE);
                break;
            case 3:
                dateView1.setVisibility(VISIBLE);
                dateView2.setVisibility(VISIBLE);
                dateView3.setVisibility(VISIBLE);
                break;
            default:
                dateLayout.setVisibility(GONE);
                dateTitleView.setVisibility(GONE);
                break;
        }

        int index = 0;
        // LinkedHashMap keeps the grouping order, so the first group fills the first row; groups
        // after the third still advance index but match no case.
        for (String key : dateMap.keySet()) {
            List<String> days = dateMap.get(key);
            StringBuffer dayBuf = new StringBuffer();
            // Days are joined with 、 and the last one is followed by 日; an empty day list gives
            // key月().
            for (int i = 0; i < days.size(); i++) {
                dayBuf.append(days.get(i) + (i == days.size() - 1 ? "日" : "、"));
            }

            switch (index) {
                case 0:
                    dateView1.setText(key + "月(" + dayBuf.toString() + ")");
                    break;
                case 1:
                    dateView2.setText(key + "月(" + dayBuf.toString() + ")");
                    break;
                case 2:
                    dateView3.setText(key + "月(" + dayBuf.toString() + ")");
                    break;
                default:
                    break;
            }
            index++;
        }
    }

    /**
     * Hides the views that bindOrder only switches on in some branches, so every bind starts from
     * the same hidden state.
     */
    public void resetViews() {
        dateLayout.setVisibility(GONE);
        orderDescView.setVisibility(GONE);
        multiPointTagView.setVisibility(GONE);
        addressFillView.setVisibility(GONE);
        remarkView.setVisibility(GONE);
        dividerView.setVisibility(GONE);
        dateView1.setVisibility(GONE);
        dateView2.setVisibility(GONE);
        dateView3.setVisibility(GONE);
    }
}
