/*
 * Binds one row of the my-orders list from an OrderSimpleInfoDTO: the addresses, the tip labels in
 * pairs, the status text and colours, and the time or amount line. When StatusUtils.isNotInService
 * is true, the row shows the total fee and the relative order time. Otherwise it shows the start
 * time and, for orders of a non-default type that are waiting for service, a start-service button.
 * That button loads the clicked row's values into the single shared OrderActions and opens its
 * confirmation, so release must be called to end that object's requests and dialog.
 */
package cn.belvivo.smart_home.module.myorder.list;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvivo.driver_common.adapter.delegate.ItemDelegate;
import cn.belvivo.driver_common.adapter.delegate.ViewHolder;
import cn.belvivo.smart_common.DTO.OrderSimpleInfoDTO;
import cn.belvivo.smart_common.utils.DateUtils;
import cn.belvivo.smart_common.utils.StatusUtils;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.myorder.OrderListLoader;
import cn.belvivo.smart_home.module.myorder.action.OrderActions;

import java.util.List;

/**
 * 我的订单-列表 单个item
 */

public class OrderItem implements ItemDelegate {

    /**
     * One OrderActions serves every row. Its fields are overwritten on each button click, so it
     * always acts on the most recently clicked order.
     */
    private OrderActions orderActions;
    private final Activity activity;

    public OrderItem(Activity activity, OrderListLoader helper) {
        this.activity = activity;
        orderActions = new OrderActions();
    }

    @Override
    public void convert(ViewHolder viewHolder, Object o, int i) {
        if (!(o instanceof OrderSimpleInfoDTO)) {
            return;
        }
        final OrderSimpleInfoDTO order = (OrderSimpleInfoDTO) o;
        int bizType = order.getBizType();
        int orderType = order.getOrderType();
        int orderStatus = order.getOrderStatus();
        // The use time is shown as relative text; the first branch uses it as the order time and
        // the second as the start time.
        String orderStartTime = DateUtils.formatRelativeTimeString(order.getUseTime());
        String payAmount = order.getTotalFee();
        String statusText = StatusUtils.getStatusText(bizType, orderStatus);

        // Used together with the status text below to decide whether the start-service button is
        // shown.
        boolean notDefaultStatus = StatusUtils.isNotDefaultStatus(bizType, orderType);

        //地点 时分
        viewHolder.setText(R.id.tv_start_location, order.getStartLocation());
        viewHolder.setText(R.id.tv_end_location, order.getEndLocation());

        LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.layout_order_list_type);
        fillTips(linearLayout, order.getOrderTipList());

        viewHolder.setVisible(R.id.tv_multi_address, order.isMultiDest());

        //订单状态可点击位
        if (StatusUtils.isNotInService(order.getOrderStatus())) {
            // Hides the start-service button and puts the amount where the start time goes; for
            // example, a total fee of 25.5 is shown as ¥25.5.
            viewHolder.setVisible(R.id.tv_type_name, false);
            viewHolder.setTextColor(R.id.tv_service_name, Color.parseColor("#12131A"));
            viewHolder.setTextColor(R.id.tv_start_time, Color.parseColor("#12131A"));
            viewHolder.setText(R.id.tv_start_time, String.format("¥%s", payAmount));
            viewHolder.setVisible(R.id.layout_tag, true);
            viewHolder.setVisible(R.id.img_icon_clock, true);
            viewHolder.setVisible(R.id.tv_order_time, true);
            viewHolder.setText(R.id.tv_order_time, orderStartTime);
            viewHolder.setVisible(R.id.tv_order_tag, false);
            viewHolder.setVisible(R.id.img_order_tag, false);

            // The manual-pay label shows for any nonzero value, not only 1.
            if (order.getManuallyPay() == 0) {
                viewHolder.setVisible(R.id.tv_manually_pay, false);
            } else {
                viewHolder.setVisible(R.id.tv_manually_pay, true);
            }
        } else {
            // The listener is set again on every bind, so a recycled view always captures the
            // current row's order.
            viewHolder.setOnClickListener(R.id.tv_type_name, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    orderActions.activity = activity;
                    orderActions.bizType = order.getBizType();
                    orderActions.orderNo = order.getOrderNo();
                    orderActions.orderStatus = order.getOrderStatus();
                    orderActions.relayOrderButton = order.getRelayOrderButton();
                    orderActions.showStartServiceConfirm();
                }
            });

            // The button appears only when the status text is 待服务 and the order type is
            // non-default.
            if ("待服务".equals(statusText) && notDefaultStatus) {
                viewHolder.setVisible(R.id.tv_type_name, true);
                viewHolder.setText(R.id.tv_type_name, "开始服务");
            } else {
                viewHolder.setVisible(R.id.tv_type_name, false);
            }

            // An in-service order with relayOrderButton 1 is relabelled 待服务 and drawn in the dark
            // style. Because this happens after the button check above, that row still gets no
            // start-service button. Other in-service orders use the green style.
            if ("服务中".equals(statusText)) {
                if (order.getRelayOrderButton() == 1) {
                    statusText = "待服务";
                    applyStatusStyle(viewHolder, false);
                } else {
                    applyStatusStyle(viewHolder, true);
                }
            } else {
                applyStatusStyle(viewHolder, false);
            }

            viewHolder.setVisible(R.id.layout_tag, false);
            viewHolder.setVisible(R.id.tv_order_tag, false);
            viewHolder.setVisible(R.id.img_order_tag, false);
            viewHolder.setText(R.id.tv_start_time, orderStartTime);

            viewHolder.setVisible(R.id.tv_manually_pay, false);
        }
        // Set last so that it reflects the possible relabel above.
        viewHolder.setText(R.id.tv_service_name, statusText);

    }

    /**
     * Green colours the status and time text and hides the arrow; the dark style shows the arrow.
     */
    private void applyStatusStyle(ViewHolder viewHolder, boolean greenStyle) {
        if (greenStyle) {
            viewHolder.setTextColor(R.id.tv_service_name, Color.parseColor("#1BB31B"));
            viewHolder.setTextColor(R.id.tv_start_time, Color.parseColor("#1BB31B"));
            viewHolder.setVisible(R.id.img_orderlist_arrow, false);
        } else {
            viewHolder.setTextColor(R.id.tv_service_name, Color.parseColor("#12131A"));
            viewHolder.setTextColor(R.id.tv_start_time, Color.parseColor("#12131A"));
            viewHolder.setVisible(R.id.img_orderlist_arrow, true);
        }
    }

    private void fillTips(LinearLayout linearLayout, List<String> tips) {
        // Cleared first, because rows are recycled and would otherwise keep the previous order's
        // tips.
        linearLayout.removeAllViews();
        if (tips == null || tips.size() == 0) {
            return;
        }
        // Puts two tips on each line; five tips give lines at i = 0, 2 and 4, and the last line
        // holds one tip.
        for (int i = 0; i < tips.size(); i = i + 2) {
            LinearLayout line = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.home_layout_order_list_tips, linearLayout, false);
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.home_item_order_list_tip, line, false);
            item.setText(tips.get(i));
            line.addView(item);

            if (i + 1 < tips.size()) {
                item = (TextView) LayoutInflater.from(activity).inflate(R.layout.home_item_order_list_tip, line, false);
                item.setText(tips.get(i + 1));
                line.addView(item);
            }
            linearLayout.addView(line);
        }
    }

    @Override
    public boolean isForViewType(Object o, int i) {
        return o instanceof OrderSimpleInfoDTO;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.my_order_item_order_common;
    }

    /**
     * Ends the shared OrderActions' bound requests and its face-verify controller.
     */
    public void release() {
        if (orderActions != null) {
            orderActions.onDestroy();
        }
    }
}
