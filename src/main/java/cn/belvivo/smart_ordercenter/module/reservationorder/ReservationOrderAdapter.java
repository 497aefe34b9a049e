/*
 * Shows a list of DcOrder records as RecyclerView rows, picking one of two row layouts by each
 * order's rob status. onCreateViewHolder hands off to inflateViewHolder and onBindViewHolder to
 * bindItem, and both use getItemViewType to tell the layouts apart. Standard rows show addresses,
 * the fee, a status button, reward text and a multi-address marker. They also route three click
 * areas to an OrderActionListener, passing the order and group numbers. Robbing rows show a
 * different time text and start their loading animation after a delay posted on the adapter's
 * shared Handler.
 */
package cn.belvivo.smart_ordercenter.module.reservationorder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.utils.OrderAddressUtil;
import cn.belvivo.smart_common.views.PointsLoadingView;
import cn.belvivo.smart_ordercenter.R;
import cn.belvivo.smart_ordercenter.module.fee.FeeCalculator;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class ReservationOrderAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Held by reference, not copied, so later changes to the caller's list show up in getItemCount
     * and bindItem.
     */
    List<DcOrder> orders;
    /**
     * Created with no Looper argument, so it posts to the thread that built the adapter; bindItem
     * uses it only to delay the robbing-row animation.
     */
    Handler handler = new Handler();

    public ReservationOrderAdapter(Context context, List<DcOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * View type 0 gets the standard layout and any other value the robbing layout; both go into
     * the same holder class.
     */
    public ReservationOrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.ordercenter_item_reservationorder, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.ordercenter_item_robingreservationorder, parent, false);
        }

        ReservationOrderViewHolder viewHolder = new ReservationOrderViewHolder(view, viewType);

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Rob status 2 maps to view type 1 and every other status to 0; for example, statuses 0,
        // 1, 4 and 5 all use the standard layout.
        return orders.get(position).getRobStatus() == 2 ? 1 : 0;
    }

    public void bindItem(final ReservationOrderViewHolder holder, int position) {

        // Only the first tip is shown, and the flag is hidden when there are none, so a recycled
        // holder never keeps another order's tag.
        if (orders.get(position).getTips() != null && orders.get(position).getTips().size() > 0) {
            holder.flag1.setVisibility(View.VISIBLE);
            holder.flag1.setText(orders.get(position).getTips().get(0));
        } else {
            holder.flag1.setVisibility(View.GONE);
        }

        if (getItemViewType(position) == 0) {
            holder.district.setText(orders.get(position).getStartDistrict());
            holder.address1.setText(orders.get(position).getStartLocation());
            holder.address2.setText(OrderAddressUtil.getEndAddress(orders.get(position)));

            // This gives the same order as orders.get(position); it is kept for the fee and the
            // mid-point check further down.
            DcOrder dcOrder = ListUtil.get(orders, position);
            String fee = FeeCalculator.getFeeText(dcOrder);
            // A null fee clears the price, so a recycled holder does not keep another order's fee.
            holder.price.setText(fee != null ? fee : "");

            // The order and group numbers are stored on each clickable view, and the listeners
            // read them back at click time. A recycled holder therefore reports the order it shows
            // now. The Long values are unboxed into the listener's long parameters.
            Long[] tags = new Long[]{orders.get(position).getOrderNo(), orders.get(position).getGroupNo()};
            holder.deleteLayout.setTag(tags);
            holder.robText.setTag(tags);
            holder.unfoldLayout.setTag(tags);

            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the click happens, not when the row is
                    // bound, so a listener set later still receives clicks on rows already shown.
                    if (robListener != null) {
                        Long[] tags = (Long[]) v.getTag();
                        robListener.onDelete(tags[0], tags[1]);
                    }
                }
            });

            holder.robText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (robListener != null) {
                        Long[] tags = (Long[]) v.getTag();
                        robListener.onRob(tags[0], tags[1]);
                    }
                }
            });

            holder.unfoldLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (robListener != null) {
                        Long[] tags = (Long[]) v.getTag();
                        robListener.onUnfold(tags[0], tags[1]);
                    }
                }
            });

            holder.time1.setText(orders.get(position).getFormatDate());
            // The second time field is always hidden in the standard layout.
            holder.time2.setVisibility(View.GONE);
            // Status 2 never gets here because it uses the robbing layout. Any status other than
            // 0, 1, 4 or 5 leaves the text, colours and animation as a previous bind set them.
            switch (orders.get(position).getRobStatus()) {
                case 0:
                    // Stopping first matters because a recycled holder may still be animating from
                    // a status-1 order.
                    holder.loadingView.stopLoading();
                    holder.robText.setText("抢单");
                    holder.loadingView.setBgColor(Color.parseColor("#FF1BB31B"));
                    holder.robText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    break;

                // Shows the rob button text and colour and starts the animation.
                case 1:
                    //显示loading效果
                    holder.robText.setText("抢单");
                    holder.loadingView.setBgColor(Color.parseColor("#FF1BB31B"));
                    holder.robText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    holder.loadingView.startLoading();
                    break;

                // Unlike cases 0 and 1, this case and case 5 leave the button text colour
                // unchanged and use a second background colour.
                case 4:
                    //已被抢
                    holder.loadingView.stopLoading();
                    holder.robText.setText("已被抢");
                    holder.loadingView.setBgColor(Color.parseColor("#84D684"));
                    break;

                case 5:
                    //已取消
                    holder.loadingView.stopLoading();
                    holder.robText.setText("已取消");
                    holder.loadingView.setBgColor(Color.parseColor("#84D684"));
                    break;
            }

            // The reward row appears only when the order has non-empty content text, and that text
            // becomes the reward label.
            if (TextUtils.isEmpty(orders.get(position).getContent())) {
                holder.activityPriceLayout.setVisibility(View.GONE);
            } else {
                holder.activityPriceLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(orders.get(position).getContent())) {
                    //显示奖励图标和文案
                    holder.rewardIcon.setVisibility(View.VISIBLE);
                    holder.rewardText.setVisibility(View.VISIBLE);
                    holder.rewardText.setText(orders.get(position).getContent());
                } else {
                    //只显示文案
                    holder.rewardIcon.setVisibility(View.GONE);
                    holder.rewardText.setVisibility(View.VISIBLE);
                    holder.rewardText.setText("");
                }
            }

            // The multi-address marker appears when the order has at least one mid point; null or
            // empty hides it.
            if (dcOrder.getMidPoints() != null && dcOrder.getMidPoints().size() > 0) {
                holder.multiAddress.setVisibility(View.VISIBLE);
            } else {
                holder.multiAddress.setVisibility(View.GONE);
            }
        } else {
            // Robbing rows use a separate date format and set the tip flag again by the same rules
            // as above.
            holder.time1.setText(orders.get(position).getFormatDateForRobing());
            if (orders.get(position).getTips() != null && orders.get(position).getTips().size() > 0) {
                holder.flag1.setVisibility(View.VISIBLE);
                holder.flag1.setText(orders.get(position).getTips().get(0));
            } else {
                holder.flag1.setVisibility(View.GONE);
            }

            // The animation starts 300 ms after binding. The Runnable captures the holder, so it
            // acts on whatever row that holder shows when it runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.loadingView.startLoading();
                }
            }, 300);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All holders come from inflateViewHolder, which is what lets onBindViewHolder cast safely
        // to ReservationOrderViewHolder.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts the holder and hands off all binding to bindItem.
        bindItem((ReservationOrderViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Reports the current size of the shared list passed to the constructor.
        return orders.size();
    }

    /**
     * Stays null until setRobListener is called; until then the click handlers do nothing.
     */
    OrderActionListener robListener;

    /**
     * Looks up every row view once, so bindItem does not search the hierarchy on each bind. The
     * same ids are looked up for both layouts, and findViewById returns null for any id a layout
     * does not contain.
     */
    public class ReservationOrderViewHolder extends RecyclerView.ViewHolder {
        public TextView time1;
        public TextView time2;
        public TextView flag1;
        public AutofitTextView price;
        public RelativeLayout unfoldLayout;
        public TextView address1;
        public TextView address2;
        public RelativeLayout deleteLayout;
        public TextView robText;
        public PointsLoadingView loadingView;
        public LinearLayout activityPriceLayout;
        public ImageView rewardIcon;
        public TextView rewardText;
        public TextView district;
        public TextView multiAddress;

        public ReservationOrderViewHolder(View itemView, int viewType) {
            super(itemView);

            time1 = (TextView) itemView.findViewById(R.id.ordercenter_tv_time1);
            time2 = (TextView) itemView.findViewById(R.id.ordercenter_tv_time2);
            flag1 = (TextView) itemView.findViewById(R.id.ordercenter_tv_flag1);

            price = (AutofitTextView) itemView.findViewById(R.id.ordercenter_tv_price);

            unfoldLayout = (RelativeLayout) itemView.findViewById(R.id.ordercenter_rl_unfold);
            address1 = (TextView) itemView.findViewById(R.id.ordercenter_tv_address1);
            address2 = (TextView) itemView.findViewById(R.id.ordercenter_tv_address2);


            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.ordercenter_rl_delete);
            robText = (TextView) itemView.findViewById(R.id.ordercenter_tv_rob);
            loadingView = (PointsLoadingView) itemView.findViewById(R.id.ordercenter_plv_loading);

            activityPriceLayout = (LinearLayout) itemView.findViewById(R.id.ordercenter_ll_activityprice);
            rewardIcon = (ImageView) itemView.findViewById(R.id.ordercenter_iv_rewardicon);
            rewardText = (TextView) itemView.findViewById(R.id.ordercenter_tv_reward);
            district = (TextView) itemView.findViewById(R.id.ordercenter_tv_district);
            multiAddress = (TextView) itemView.findViewById(R.id.ordercenter_tv_multi_address);
        }

    }


    /**
     * Replacing the listener affects rows already on screen, since click handlers read this field
     * when clicked.
     */
    public void setRobListener(OrderActionListener robListener) {
        this.robListener = robListener;
    }

    /**
     * Each callback gets the order number and group number taken from the clicked view's tag: rob
     * from the rob button, unfold from the unfold area, and delete from the delete area.
     */
    public interface OrderActionListener {

        void onRob(long orderNo, long groupNo);

        void onUnfold(long orderNo, long groupNo);

        void onDelete(long orderNo, long groupNo);

    }
}
