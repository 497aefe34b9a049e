/*
 * Adapts a list of DcOrder items to a RecyclerView with two row layouts, chosen per item by rob
 * status: status 2 uses the "robbing" layout and every other status uses the normal real-order
 * layout. The adapter keeps its own copy of the orders. setData, addOrder, removeOrder and
 * updateRobStatus edit that copy and raise matching change notifications. onBindViewHolder fills
 * the rows and forwards delete, unfold and rob clicks to the optional OrderActionListener. In the
 * robbing layout it starts the loading animation after a 300 ms delay through a shared Handler.
 */
package cn.belvivo.smart_ordercenter.module.realorder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.book_center.center.helper.OrderFormatter;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.utils.DestinationUtils;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.views.PointsLoadingView;
import cn.belvivo.smart_ordercenter.R;
import cn.belvivo.smart_ordercenter.module.tools.FeeTextFormatter;
import cn.belvivo.smart_ordercenter.module.tools.OrderTipsLayout;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * 实时订单列表适配器
 */

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    Context context;

    /**
     * Owned by the adapter; the constructor and setData copy items into it, so later changes to
     * the caller's list are not seen.
     */
    List<DcOrder> orders;

    public interface OrderActionListener {
        //删除
        void onDelete(DcOrder order);

        //展开
        void onUnfold(DcOrder order);

        //抢单
        void onRob(DcOrder order);
    }

    /**
     * May be null; clicks are then ignored, because each handler checks it before calling.
     */
    private OrderActionListener listener;

    public void setListener(OrderActionListener l) {
        this.listener = l;
    }


    public OrderAdapter(Context context, List<DcOrder> orders) {
        this.context = context;
        this.orders = new ArrayList<>();
        this.orders.addAll(orders);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // viewType comes from getItemViewType: 0 gives the real-order layout and 1 gives the
        // robbing layout.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.ordercenter_item_real_order, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.ordercenter_item_robingreservationorder, parent, false);
        }

        return new OrderViewHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps rob status 2 to view type 1 and every other status, including unknown ones, to 0.
        return orders.get(position).getRobStatus() == 2 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Clears and refills the same list object rather than replacing it, then redraws every row.
     */
    public void setData(List<DcOrder> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    public void addOrder(DcOrder newOrder) {
        orders.add(newOrder);
        // The new item is last, so its position is size minus 1; with three orders after the add,
        // row 2 is inserted.
        notifyItemInserted(orders.size() - 1);
    }

    /**
     * Linear scan that returns the first order with a matching number, or null when none matches.
     */
    public DcOrder findByOrderNo(long orderNo) {
        for (int i = 0; i < orders.size(); i++) {
            if (orderNo == orders.get(i).getOrderNo()) {
                return orders.get(i);
            }
        }
        return null;
    }

    public void removeOrder(DcOrder order) {
        // A null order or an order number of 0 is ignored.
        if (order == null || order.getOrderNo() == 0) {
            return;
        }
        // Returns right after the first removal, so the for-each loop never continues over the
        // list it just changed.
        for (DcOrder currOrder : orders) {
            if (currOrder.getOrderNo() == order.getOrderNo()) {
                int index = orders.indexOf(currOrder);
                orders.remove(index);
                notifyItemRemoved(index);
                return;
            }
        }
    }


    /**
     * Created with the looper of the thread that builds the adapter; used only for the delayed
     * loading start.
     */
    Handler handler = new Handler();

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // Binding is skipped when safeGet yields null for this position.
        DcOrder order = ListUtil.safeGet(orders, position);
        if (order == null) {
            return;
        }

        // refreshTips returns a display type; 0 hides the tips area and any other value shows it.
        int displayType = holder.tipsLayout.refreshTips(order);
        holder.tipsLayout.setVisibility(displayType == 0 ? View.GONE : View.VISIBLE);
        if (getItemViewType(position) == 0) {//普通实时单
            // An empty fee string hides the price view instead of showing blank text.
            String price = FeeTextFormatter.formatFee(order);

            holder.districtText.setText(order.getStartDistrict());
            holder.startAddressText.setText(order.getStartLocation());
            holder.endAddressText.setText(DestinationUtils.getDestinationText(order));
            if (!TextUtils.isEmpty(price)) {
                holder.priceText.setText(price);
                holder.priceText.setVisibility(View.VISIBLE);
            } else {
                holder.priceText.setVisibility(View.GONE);
            }

            // Each bind installs new click handlers that capture this row's order, so a recycled
            // view always reports the order it currently shows.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onDelete(order);
                    }
                }
            });

            holder.robText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onRob(order);
                    }
                }
            });

            holder.unfoldLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onUnfold(order);
                    }
                }
            });


            // The normal layout shows only the formatted date; the second time line is always
            // hidden.
            holder.dateText.setText(order.getFormatDate());
            holder.timeText.setVisibility(View.GONE);

            // Status 2 never reaches here because it uses view type 1. Status 1 shows the rob
            // button text and colour and starts the animation. Unlisted statuses leave
            // the recycled view unchanged.
            switch (order.getRobStatus()) {
                case 0:
                    holder.loadingView.stopLoading();
                    holder.robText.setText("抢单");
                    holder.loadingView.setBgColor(Color.parseColor("#FF1BB31B"));
                    holder.robText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    break;
                case 1:
                    holder.robText.setText("抢单");
                    holder.loadingView.setBgColor(Color.parseColor("#FF1BB31B"));
                    holder.robText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    holder.loadingView.startLoading();
                    break;
                // Statuses 4 and 5 grey the background but do not set the text colour, so robText
                // keeps the colour from any earlier binding.
                case 4:
                    holder.loadingView.stopLoading();
                    holder.robText.setText("已被抢");
                    holder.loadingView.setBgColor(Color.parseColor("#C7C7C7"));
                    break;
                case 5:
                    holder.loadingView.stopLoading();
                    holder.robText.setText("已取消");
                    holder.loadingView.setBgColor(Color.parseColor("#C7C7C7"));
                    break;

            }
            // The reward row is shown only when the order has non-empty content text.
            if (!TextUtils.isEmpty(order.getContent())) {
                holder.activityPriceLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(order.getContent())) {
                    holder.rewardIcon.setVisibility(View.VISIBLE);
                    holder.rewardText.setVisibility(View.VISIBLE);
                    holder.rewardText.setText(order.getContent());
                } else {
                    holder.rewardIcon.setVisibility(View.GONE);
                    holder.rewardText.setVisibility(View.VISIBLE);
                    holder.rewardText.setText("");
                }
            } else {
                holder.activityPriceLayout.setVisibility(View.GONE);
            }

            // The multi-address label appears only when there is at least one midpoint.
            if (order.getMidPoints() != null && order.getMidPoints().size() > 0) {
                holder.multiAddressText.setVisibility(View.VISIBLE);
            } else {
                holder.multiAddressText.setVisibility(View.GONE);
            }

            OrderFormatter.showRemark(holder.remarksText, order.getRemark());
        } else {
            // The robbing layout fills only the date and the loading view. The Runnable keeps a
            // reference to this holder and starts loading 300 ms later, even if the view has been
            // rebound by then.
            holder.dateText.setText(order.getFormatDateForRobing());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.loadingView.startLoading();
                }
            }, 300);
        }
    }

    /**
     * Searches from the end and updates the first match found. Status 2 also moves the order to
     * the top; for example [A, B, C] with C set to 2 becomes [C, A, B]. Because positions may
     * shift, every row is redrawn. Returns false when no order matches.
     */
    public boolean updateRobStatus(long orderNo, int robStatus) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            DcOrder order = orders.get(i);
            if (orderNo == order.getOrderNo()) {
                order.setRobStatus(robStatus);
                if (robStatus == 2) {//订单挪到顶部
                    orders.remove(i);
                    orders.add(0, order);
                }
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }


    /**
     * The same view ids are looked up for both layouts; any id a layout lacks leaves that field
     * null. Type-1 rows are bound using only tipsLayout, dateText and loadingView.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView timeText;
        public OrderTipsLayout tipsLayout;

        public TextView startAddressText;
        public TextView endAddressText;
        public AutofitTextView priceText;

        public RelativeLayout deleteLayout;
        public RelativeLayout unfoldLayout;
        public TextView robText;
        public PointsLoadingView loadingView;
        public LinearLayout activityPriceLayout;
        public ImageView rewardIcon;
        public TextView rewardText;
        public TextView districtText;
        public TextView multiAddressText;
        public TextView remarksText;

        public OrderViewHolder(View view, int viewType) {
            super(view);
            dateText = view.findViewById(R.id.ordercenter_tv_time1);
            timeText = view.findViewById(R.id.ordercenter_tv_time2);
            tipsLayout = view.findViewById(R.id.ordercenter_tips_layout);

            priceText = view.findViewById(R.id.ordercenter_tv_price);
            unfoldLayout = view.findViewById(R.id.ordercenter_rl_unfold);

            startAddressText = view.findViewById(R.id.ordercenter_tv_address1);
            endAddressText = view.findViewById(R.id.ordercenter_tv_address2);
            deleteLayout = view.findViewById(R.id.ordercenter_rl_delete);
            robText = view.findViewById(R.id.ordercenter_tv_rob);
            loadingView = view.findViewById(R.id.ordercenter_plv_loading);

            activityPriceLayout = view.findViewById(R.id.ordercenter_ll_activityprice);
            rewardIcon = view.findViewById(R.id.ordercenter_iv_rewardicon);
            rewardText = view.findViewById(R.id.ordercenter_tv_reward);

            districtText = view.findViewById(R.id.ordercenter_tv_district);

            multiAddressText = view.findViewById(R.id.ordercenter_tv_multi_address);
            remarksText = view.findViewById(R.id.driver_real_tv_remarks);
        }
    }
}
