/*
 * RecyclerView adapter that binds each booking Order to one card layout. The card shows tips and
 * badges, fee, dates, start and end places, a remark and a slide-to-confirm control. Tapping the
 * card reports onItemClick. Completing the slide reports onRobOrder unless the activity already
 * marks that order key as robbing. Both actions send a UXTrack event keyed by
 * OrderListUtil.getOrderKey. The activity is paused while the slide is dragged and unpaused on
 * confirm or cancel, and the order's robStatus sets the slide's state on each bind.
 */
package belvivo.sdk.book_center.center.adapter;

import belvivo.sdk.book_center.R;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.center.BookCenterActivity;
import belvivo.sdk.book_center.center.helper.OrderFormatter;
import belvivo.sdk.book_center.util.OrderListUtil;
import belvivo.sdk.book_center.view.slide.SlideConfirmLayout;
import belvivo.sdk.book_center.view.slide.SlideConfirmListener;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.driver_common.adapter.BaseRecyclerAdapter;
import cn.belvivo.driver_common.adapter.holder.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter2 extends BaseRecyclerAdapter<Order> {

    private BookCenterActivity activity;
    private OrderClickListener clickListener;
    /**
     * Read once from BookCenterManager.isAvailable at construction. When true, each bind gives the
     * slide a freshly generated view id.
     */
    private boolean newStyleEnabled = false;

    public OrderListAdapter2(BookCenterActivity context,
                             List<Order> data, OrderClickListener clickListener) {
        super(context, data);
        this.clickListener = clickListener;
        this.activity = context;
        this.newStyleEnabled = BookCenterManager.getInstance().isAvailable();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same detail layout, so a single view type is returned.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.driver_book_item_center_detail, parent, false);
        return new OrderViewHolder(activity, itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Order order = items.get(position);
        OrderViewHolder vHolder = (OrderViewHolder) holder;
        OrderFormatter.showOrderTips(order, vHolder.tipLayout,vHolder.normalTipLayout,vHolder.nannyTip,vHolder.rewardsTip);
        //newTip
        View newTip = vHolder.newTip;
        // Special tip code 4 in the order's list shows the new badge; a null list hides it.
        newTip.setVisibility(order.getSpecialTips() != null && order.getSpecialTips().contains(4) ? View.VISIBLE : View.GONE);
        //set fees
        vHolder.feeText.setText(OrderFormatter.formatFees(order));
        //set date
        if (order.getGroupNo()!= 0) {
            vHolder.dateText.setText(order.getFormatGroupDates());
            vHolder.dateDescText.setText(order.getFormatRoundtripTimes());
            vHolder.dateDescText.setVisibility(View.VISIBLE);
        } else {
            vHolder.dateText.setText(order.getFormatDate());
            vHolder.dateDescText.setVisibility(View.GONE);
        }
        //set start location
        if (TextUtils.isEmpty(order.getStartDistrict())){
            vHolder.startCityText.setVisibility(View.GONE);
        }else {
            vHolder.startCityText.setVisibility(View.VISIBLE);
            vHolder.startCityText.setText("【"+order.getStartDistrict()+"】");//显示行政区
        }
        //set start location
        vHolder.startLocationText.setText(order.getStartLocation());
        //set end location
        vHolder.endLocationText.setText(TextUtils.isEmpty(order.getEndLocation()) ? "暂无目的地" : order.getEndLocation());
        // Special tip code 3 shows the multi-destination marker; a null list or a missing code
        // hides it.
        vHolder.multiDestView.setVisibility(order.getSpecialTips() == null || !order.getSpecialTips().contains(3) ? View.GONE : View.VISIBLE);
        //set remark
        OrderFormatter.showRemark(vHolder.remarkText, order.getRemark());
        //set listener
        vHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(order);
                    Map<String,String> map = new HashMap<>();
                    map.put("param1",""+ OrderListUtil.getOrderKey(order));
                    UXTrack.trackEventWithParams("CA71840",null,map);
                }
            }
        });
        // Status 0 resets the slide only when it is not currently slide-enabled. Statuses 5 and 4
        // show the cancelled and already-taken labels, and 1 and 2 show loading. Other values
        // leave the slide untouched.
        switch (order.getRobStatus()) {
            case 0:
                if (!vHolder.confirmSlide.isSlideEnabled()) {
                    vHolder.confirmSlide.reset();
                }
                break;
            case 5:
                vHolder.confirmSlide.showCompletedState("已取消");
                break;
            case 1:
            case 2:
                vHolder.confirmSlide.showLoadingState();
                break;
            case 4:
                vHolder.confirmSlide.showCompletedState("已被抢");
                break;
        }
        vHolder.confirmSlide.setSlideListener(new SlideConfirmListener() {
            @Override
            public void onStart() {
                // Keeps the activity paused for the length of the drag.
                activity.setPaused(true);
            }

            @Override
            public void onConfirmed() {
                // Skips a second rob request when the activity already tracks this order key as
                // robbing. The activity is still unpaused and the event still tracked.
                if (!activity.isRobbing(OrderListUtil.getOrderKey(order))) {
                    if (clickListener != null) {
                        clickListener.onRobOrder(order);
                    }
                }
                activity.setPaused(false);
                Map<String,String> map = new HashMap<>();
                map.put("param1",""+OrderListUtil.getOrderKey(order));
                // This event also records the manager's current radius alongside the order key.
                map.put("param2",""+BookCenterManager.getInstance().getRadius());
                UXTrack.trackEventWithParams("CA71839",null,map);
            }

            @Override
            public void onCancel() {
                activity.setPaused(false);
            }

            @Override
            public void onReset() {
            }
        });
        // View.generateViewId exists only from API 17 on, hence the version check.
        if (newStyleEnabled && vHolder.confirmSlide != null && Build.VERSION.SDK_INT >= 17) {
            vHolder.confirmSlide.setId(View.generateViewId());
        }
    }

    /**
     * The adapter checks for a null clickListener before each call, so a listener may be absent.
     */
    public interface OrderClickListener {
        void onItemClick(Order order);

        void onRobOrder(Order order);
    }

    /**
     * Caches the card's child views once per inflated item, so binds avoid repeated findViewById
     * lookups.
     */
    public class OrderViewHolder extends ViewHolder {
        public View tipLayout;
        public LinearLayout normalTipLayout;
        public View nannyTip;
        public View rewardsTip;
        public View newTip;
        public TextView feeText;
        public TextView dateText;
        public View detailLayout;
        public TextView dateDescText;
        public TextView startCityText;
        public TextView startLocationText;
        public TextView endLocationText;
        public View multiDestView;
        public TextView remarkText;
        public SlideConfirmLayout confirmSlide;

        public OrderViewHolder(Context context, View itemView) {
            super(context, itemView);

            tipLayout = itemView.findViewById(R.id.driver_book_ll_tip);
            normalTipLayout = (LinearLayout) itemView.findViewById(R.id.driver_book_ll_normal_tip);
            nannyTip = itemView.findViewById(R.id.driver_book_tv_nanny_tip);
            rewardsTip = itemView.findViewById(R.id.driver_book_iv_rewards_tip);
            newTip = itemView.findViewById(R.id.driver_book_iv_new_tip);
            feeText = (TextView) itemView.findViewById(R.id.driver_book_tv_fee);
            dateText = (TextView) itemView.findViewById(R.id.driver_book_tv_date);
            detailLayout = itemView.findViewById(R.id.driver_book_ll_detail);
            dateDescText = (TextView) itemView.findViewById(R.id.driver_book_tv_date_desc);
            startCityText = (TextView) itemView.findViewById(R.id.driver_book_tv_start_location_city);
            startLocationText = (TextView) itemView.findViewById(R.id.driver_book_tv_start_location);
            endLocationText = (TextView) itemView.findViewById(R.id.driver_book_tv_end_location);
            multiDestView = itemView.findViewById(R.id.driver_book_tv_multi_dest);
            remarkText = (TextView) itemView.findViewById(R.id.driver_book_tv_remarks);
            confirmSlide = (SlideConfirmLayout) itemView.findViewById(R.id.driver_book_btn_confirm);
        }
    }
}
