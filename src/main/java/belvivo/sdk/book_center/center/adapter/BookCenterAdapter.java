/*
 * Binds a list of Order objects into cards of a single row type, each showing tips, fee, dates,
 * start and end places, remarks and a slide-to-confirm control. onBindViewHolder fills a
 * DetailViewHolder from one order and installs new click and slide listeners that capture that
 * order, so a recycled row acts on the order it currently shows. A tap on the detail area goes to
 * OrderActionListener.onDetailClick. A completed slide first asks the hosting BookCenterActivity
 * whether the order id conflicts, and calls onConfirm only when it does not. Scrolling in the
 * activity is locked while the slider is pressed, and both a cancel and a confirm unlock it.
 */
package belvivo.sdk.book_center.center.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.book_center.BookCenterConfig;
import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.center.BookCenterActivity;
import belvivo.sdk.book_center.center.helper.OrderViewHelper;
import belvivo.sdk.book_center.util.OrderUtil;
import belvivo.sdk.book_center.view.slide.SlideConfirmLayout;
import belvivo.sdk.book_center.view.slide.SlideConfirmListener;
import belvivo.sdk.track.Tracker;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.driver_common.adapter.MultiItemTypeAdapter;
import cn.belvivo.driver_common.adapter.holder.CustomViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCenterAdapter extends MultiItemTypeAdapter<Order> {

    private OrderActionListener listener;
    private BookCenterActivity activity;
    /**
     * Read once from BookCenterConfig when the adapter is built; when true, each bind gives the
     * slide control a newly generated view id.
     */
    private boolean generateIds = false;

    public BookCenterAdapter(BookCenterActivity context, List<Order> datas, OrderActionListener listener) {
        super(context, datas);
        this.listener = listener;
        this.activity = context;
        generateIds = BookCenterConfig.getInstance().isGenerateIdsEnabled();
    }

    /**
     * Always 0, so every row uses the same layout and onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent to get its layout params but does not attach, because the list
        // attaches the row itself.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.driver_book_item_center_detail, parent, false);
        return new DetailViewHolder(activity, contentView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final Order order = datas.get(position);
        DetailViewHolder viewHolder = (DetailViewHolder) holder;
        OrderViewHelper.bindTips(order, viewHolder.tipLayout, viewHolder.normalTipLayout, viewHolder.nannyTipView, viewHolder.rewardsTipView);
        // Tip code 4 in specialTips shows the new-tip view; a null list hides it the same as an
        // absent code.
        viewHolder.newTipView.setVisibility(order.getSpecialTips() != null && order.getSpecialTips().contains(4) ? View.VISIBLE : View.GONE);
        viewHolder.feeText.setText(OrderViewHelper.getFee(order));
        // A nonzero group number shows the grouped dates plus the round-trip time line. Otherwise
        // a single formatted date is shown and the second line is hidden.
        if (order.getGroupNo() != 0) {
            viewHolder.dateText.setText(order.getFormatGroupDates());
            viewHolder.dateDescText.setText(order.getFormatRoundtripTimes());
            viewHolder.dateDescText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateText.setText(order.getFormatDate());
            viewHolder.dateDescText.setVisibility(View.GONE);
        }
        // The district is shown inside 【】 brackets and hidden when it is null or empty.
        if (TextUtils.isEmpty(order.getStartDistrict())) {
            viewHolder.startDistrictText.setVisibility(View.GONE);
        } else {
            viewHolder.startDistrictText.setVisibility(View.VISIBLE);
            viewHolder.startDistrictText.setText("【" + order.getStartDistrict() + "】");
        }
        viewHolder.startLocationText.setText(order.getStartLocation());
        // An empty or null end location falls back to a fixed placeholder text.
        viewHolder.endLocationText.setText(TextUtils.isEmpty(order.getEndLocation()) ? "暂无目的地" : order.getEndLocation());
        // Tip code 3 in specialTips shows the multi-destination view.
        viewHolder.multiDestView.setVisibility(order.getSpecialTips() != null && order.getSpecialTips().contains(3) ? View.VISIBLE : View.GONE);
        OrderViewHelper.setRemark(viewHolder.remarkText, order.getRemark());

        // A new listener is set on every bind so that the captured order matches this position.
        // The tracking event, with the order id as param1, is logged only when a listener exists.
        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDetailClick(order);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("param1", "" + OrderUtil.getOrderId(order));
                    Tracker.onClick("D171840", null, params);
                }
            }
        });

        // Maps robStatus onto the slide control. 0 resets it, but only if it is not already reset;
        // 1 and 2 show a loading state; 4 and 5 show fixed status texts. Any other value leaves
        // the control unchanged.
        switch (order.getRobStatus()) {
            case 0:
                if (!viewHolder.confirmLayout.isReset()) {
                    viewHolder.confirmLayout.reset();
                }
                break;

            case 1:
            case 2:
                viewHolder.confirmLayout.showLoading();
                break;

            case 4:
                viewHolder.confirmLayout.showText("已被抢");
                break;

            case 5:
                viewHolder.confirmLayout.showText("已取消");
                break;
        }

        viewHolder.confirmLayout.setSlideListener(new SlideConfirmListener() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideDown() {
                // Locks scrolling in the activity while the slider is being dragged; cancel and
                // confirm both release the lock.
                activity.setScrollLocked(true);
            }

            @Override
            public void onSlideCancel() {
                activity.setScrollLocked(false);
            }

            @Override
            public void onSlideConfirm() {
                // The activity checks the order id for a conflict first. When there is a conflict,
                // onConfirm is skipped, but the scroll lock is still released and the event is
                // still logged with the order id and user id.
                if (!activity.hasConflict(OrderUtil.getOrderId(order))) {
                    if (listener != null) {
                        listener.onConfirm(order);
                    }
                }
                activity.setScrollLocked(false);
                Map<String, String> params = new HashMap<String, String>();
                params.put("param1", "" + OrderUtil.getOrderId(order));
                params.put("param2", "" + BookCenterConfig.getInstance().getUserId());
                Tracker.onClick("D171839", null, params);
            }
        });

        // Every row inflates the same layout, so all slide controls share one id. When the config
        // flag is on and the API level is 17 or higher, where View.generateViewId exists, each
        // bind assigns a unique id. Below 17 the id is left unchanged.
        if (generateIds && viewHolder.confirmLayout != null) {
            if (Build.VERSION.SDK_INT >= 17) {
                viewHolder.confirmLayout.setId(View.generateViewId());
            }
        }
    }

    /**
     * Callbacks from a row to the host for detail taps and confirmed slides, each passing that
     * row's order.
     */
    public interface OrderActionListener {
        void onDetailClick(Order order);

        void onConfirm(Order order);
    }

    /**
     * Looks up all views of one row once, at creation, so that binding does not repeat
     * findViewById.
     */
    public class DetailViewHolder extends CustomViewHolder {

        public View tipLayout;
        public LinearLayout normalTipLayout;
        public View nannyTipView;
        public View rewardsTipView;
        public View newTipView;
        public TextView feeText;
        public TextView dateText;
        public View detailLayout;
        public TextView dateDescText;
        public TextView startDistrictText;
        public TextView startLocationText;
        public TextView endLocationText;
        public View multiDestView;
        public TextView remarkText;
        public SlideConfirmLayout confirmLayout;

        public DetailViewHolder(Context context, View itemView) {
            super(context, itemView);
            tipLayout = itemView.findViewById(R.id.driver_book_ll_tip);
            normalTipLayout = (LinearLayout) itemView.findViewById(R.id.driver_book_ll_normal_tip);
            nannyTipView = itemView.findViewById(R.id.driver_book_tv_nanny_tip);
            rewardsTipView = itemView.findViewById(R.id.driver_book_iv_rewards_tip);
            newTipView = itemView.findViewById(R.id.driver_book_iv_new_tip);
            feeText = (TextView) itemView.findViewById(R.id.driver_book_tv_fee);
            dateText = (TextView) itemView.findViewById(R.id.driver_book_tv_date);
            detailLayout = itemView.findViewById(R.id.driver_book_ll_detail);
            dateDescText = (TextView) itemView.findViewById(R.id.driver_book_tv_date_desc);
            startDistrictText = (TextView) itemView.findViewById(R.id.driver_book_tv_start_location_city);
            startLocationText = (TextView) itemView.findViewById(R.id.driver_book_tv_start_location);
            endLocationText = (TextView) itemView.findViewById(R.id.driver_book_tv_end_location);
            multiDestView = itemView.findViewById(R.id.driver_book_tv_multi_dest);
            remarkText = (TextView) itemView.findViewById(R.id.driver_book_tv_remarks);
            confirmLayout = (SlideConfirmLayout) itemView.findViewById(R.id.driver_book_btn_confirm);
        }
    }
}
