/*
 * Builds, shows and returns a dialog summarizing pending orders from an OnTheWayOrderSwitchDTO.
 * The dialog shows the order count or use time in the title, the start district and addresses, and
 * an optional remark. Both buttons notify the optional listener and then cancel the dialog. A
 * "more" link routes to the order list without closing the dialog. A tracking event carrying the
 * final title text is sent just before the dialog is shown.
 */
package cn.belvivo.smart_home.module.my.orderset.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.OnTheWayOrderSwitchDTO;
import cn.belvivo.smart_common.utils.DateUtils;
import cn.belvivo.smart_home.R;

import java.util.HashMap;

public class OnTheWayOrderDialog {

    public static Dialog showOnTheWayDialog(Activity activity, OnTheWayOrderSwitchDTO orderSwitchDTO, final OnTheWayDialogListener listener) {
        // Inflated with no parent because the AlertDialog becomes the view's host through setView.
        View view = LayoutInflater.from(activity).inflate(R.layout.order_settings_order_dialog_view, null);

        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // Neither back nor an outside touch dismisses the dialog, so only the two buttons close
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final TextView tvMore = (TextView) view.findViewById(R.id.reservation_order_more);
        final TextView tvTitle = (TextView) view.findViewById(R.id.reservation_order_title);
        final TextView tvTime = (TextView) view.findViewById(R.id.reservation_order_time);
        final TextView tvDistrict = (TextView) view.findViewById(R.id.reservation_order_start_district);
        final TextView tvStart = (TextView) view.findViewById(R.id.reservation_order_address_start);
        final TextView tvEnd = (TextView) view.findViewById(R.id.reservation_order_address_end);
        final View vRemarkDivider = view.findViewById(R.id.reservation_order_remark_divider);
        final TextView tvRemark = (TextView) view.findViewById(R.id.reservation_order_remark);

        view.findViewById(R.id.dialog_tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The title is read at click time, so it carries the text set by the
                    // order-count branch below.
                    listener.onLeftClick(tvTitle.getText().toString());
                }
                dialog.cancel();
            }
        });
        view.findViewById(R.id.dialog_tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onConfirm();
                }
                dialog.cancel();
            }
        });
        // One order puts its formatted use time in the title and hides the link. Three orders put
        // the count 3 in the title and set the link to mention 2 more. A count of 0 or less leaves
        // both views as the layout defines them.
        if (orderSwitchDTO.getOrderNum() == 1){
            tvTitle.setText(String.format(activity.getResources().getString(R.string.home_way_undone_order_one), DateUtils.formatRelativeTimeToday(orderSwitchDTO.getUseTime())));
            tvMore.setVisibility(View.GONE);
        } else if (orderSwitchDTO.getOrderNum() > 1){
            tvTitle.setText(String.format(activity.getResources().getString(R.string.home_way_undone_order_more), orderSwitchDTO.getOrderNum()));
            tvMore.setText("还有" + (orderSwitchDTO.getOrderNum() - 1) + "笔预约单");
            tvMore.setVisibility(View.VISIBLE);
        }
        // The click handler is attached in every case but can only fire while the link is visible.
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看全部订单
                Router.buildPostcardFor("/driverApp/orderList")
                        .withLong("order_no_key", -1L)
                        .withTransition(R.anim.anim_start_enter,R.anim.anim_start_exit)
                        .navigation(activity);
            }
        });
        // The same formatted use time appears here for any order count, unlike the title, which
        // uses it only for one order.
        tvTime.setText(DateUtils.formatRelativeTimeToday(orderSwitchDTO.getUseTime()));
        tvDistrict.setText("【" + orderSwitchDTO.getStartDistrictName() + "】");
        tvStart.setText(orderSwitchDTO.getStartLoc());
        tvEnd.setText(orderSwitchDTO.getEndLoc());

        // Null or empty remarks hide both the remark and its divider, so no empty row is left.
        if (TextUtils.isEmpty(orderSwitchDTO.getRemark())) {
            vRemarkDivider.setVisibility(View.GONE);
            tvRemark.setVisibility(View.GONE);
        } else {
            vRemarkDivider.setVisibility(View.VISIBLE);
            tvRemark.setVisibility(View.VISIBLE);
            // htmlEncode escapes the remark before it is embedded in markup, so characters such as
            // angle brackets show as text inside the colored span.
            tvRemark.setText(Html.fromHtml("备注：<font color=\"#424242\">" + TextUtils.htmlEncode(orderSwitchDTO.getRemark()) + "</font>"));
        }

        // Built after the title is set so the event records the text the user actually sees.
        HashMap<String, String> params = new HashMap<>();
        params.put("param1", tvTitle.getText().toString());
        UXTrack.trackEventImmediate("CA180407", null, params);

        dialog.show();

        return dialog;
    }

    public interface OnTheWayDialogListener {

        void onLeftClick(String title);

        void onConfirm();
    }
}
