/*
 * Binds one order card on the home list: status text, tip lines, start point, destination, a
 * multi-address marker and the start time. A "开始服务" button appears only when the status text is
 * "待服务". One OrderActions instance serves every card of this delegate, and each convert passes it
 * the order being bound. Click handlers and the public perform methods therefore act on the order
 * from the most recent convert.
 */
package cn.belvivo.smart_home.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvivo.driver_common.adapter.base.ItemViewDelegate;
import cn.belvivo.driver_common.adapter.base.ViewHolder;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.utils.DestinationUtils;
import cn.belvivo.smart_common.utils.StatusUtils;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.myorder.action.OrderActions;

import java.util.List;

public class OrderCardItem implements ItemViewDelegate {

    private final Activity activity;
    /**
     * Shared helper whose current order is replaced on each convert.
     */
    private final OrderActions orderActionHelper;

    public OrderCardItem(Activity fragment) {
        this.activity = fragment;
        this.orderActionHelper = new OrderActions();
    }

    @Override
    public void convert(ViewHolder holder, final Object t, int position) {
        if (!(t instanceof DcOrder)) {
            return;
        }

        final DcOrder order = (DcOrder) t;

        int bizType = order.getBizType();
        int orderStatus = order.getOrderStatus();
        String time = order.getFormatDate();

        String status = StatusUtils.getStatusText(bizType, orderStatus);
        holder.setText(R.id.tv_service_name, status);

        LinearLayout tipsLayout = (LinearLayout) holder.getView(R.id.order_tips_layout);
        // Cleared before inflating, so a reused card does not keep tips from an earlier order; a
        // null tip list leaves it empty.
        tipsLayout.removeAllViews();
        List<String> tips = order.getOrderTipForCp();
        if (tips != null) {
            for (int i = 0; i < tips.size(); i++) {
                String tipsText = tips.get(i);
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.home_message_order_card_tips_view, tipsLayout, false);
                textView.setText(tipsText);
                tipsLayout.addView(textView);
            }
        }

        holder.setText(R.id.tv_start_location, order.getStartLocation());
        holder.setText(R.id.tv_end_location, DestinationUtils.getDestinationText(order));
        // The marker shows when there is more than one destination, for example two stops.
        holder.setVisible(R.id.tv_multi_address, order.getDestinationList().size() > 1);

        orderActionHelper.setOrder(activity, order);

        holder.setOnClickListener(R.id.cardview_list_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderActionHelper.onActionClicked();
            }
        });
        holder.setOnClickListener(R.id.tv_type_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderActionHelper.showStartServiceConfirm();
            }
        });
        // Visibility depends on the displayed status text. The listener above is attached
        // regardless, but the view is hidden unless the status is "待服务".
        if ("待服务".equals(status)) {
            holder.setVisible(R.id.tv_type_name, true);
            holder.setVisible(R.id.start_service_top_line, true);
            holder.setText(R.id.tv_type_name, "开始服务");
        } else {
            holder.setVisible(R.id.tv_type_name, false);
            holder.setVisible(R.id.start_service_top_line, false);
        }

        holder.setText(R.id.tv_start_time, time);

    }

    @Override
    public boolean isForViewType(Object t, int position) {
        return t instanceof DcOrder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_message_order_card;
    }

    public void performCardClick() {
        orderActionHelper.onActionClicked();
    }

    /**
     * This calls startRealtimeOrder, whereas tapping the tv_type_name view calls
     * showStartServiceConfirm.
     */
    public void performTypeClick() {
        orderActionHelper.startRealtimeOrder();
    }
}
