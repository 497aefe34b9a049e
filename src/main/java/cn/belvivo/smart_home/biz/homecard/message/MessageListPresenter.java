/*
 * Flattens three sources (the banner data, the current order and the message list) into one rows
 * list that every setter rebuilds in full, then notifies a single adapter. The adapter gives each
 * row a view type by asking the delegates, in their fixed order, which one claims it, and then
 * uses that delegate's layout and convert to draw it. After each rebuild the message delegate is
 * told where its rows start and how many rows there are. release() stops the banner, drops all
 * held data and detaches the adapter from the RecyclerView.
 */
package cn.belvivo.smart_home.biz.homecard.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.driver_common.adapter.base.ItemViewDelegate;
import cn.belvivo.driver_common.adapter.base.ViewHolder;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.HomeMsgDTO;
import cn.belvivo.smart_home.home.adapter.HomeBannerItem;
import cn.belvivo.smart_home.home.adapter.MessageItem;
import cn.belvivo.smart_home.home.adapter.OrderCardItem;
import cn.belvivo.smart_home.homecard.HomeDataRepository;
import cn.belvivo.smart_home.module.takingorder.banner.data.HomeBannerData;

import java.util.ArrayList;
import java.util.List;

/**
 * The home card's list: the banner row (when there are banners), the card of the current order
 * (when there is one), then the driver messages, newest first. Each row kind is drawn by its item
 * delegate in home/adapter.
 */
public class MessageListPresenter {

    private final Activity activity;
    private final RecyclerView recyclerView;
    private final HomeBannerItem bannerItem;
    private final OrderCardItem orderItem;
    private final MessageItem messageItem;
    /**
     * The order of this list matters, because a view type is the index of the first delegate whose
     * isForViewType accepts the row, checked as banner, then order, then message.
     */
    private final List<ItemViewDelegate> delegates = new ArrayList<>();
    private final List<Object> rows = new ArrayList<>();
    /**
     * The presenter's own copy of the messages: setMessages replaces its contents and addMessage
     * inserts at index 0, so the caller's list object is not kept.
     */
    private final List<HomeMsgDTO.DriverMessageDTO> messages = new ArrayList<>();
    private final ListAdapter adapter;
    /**
     * Banners and order are the optional head rows, and a null value leaves its row out.
     */
    private HomeBannerData banners;
    private DcOrder order;

    public MessageListPresenter(Activity activity, RecyclerView recyclerView, HomeDataRepository repository) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.bannerItem = new HomeBannerItem(activity, true);
        this.orderItem = new OrderCardItem(activity);
        this.messageItem = new MessageItem(repository);
        delegates.add(bannerItem);
        delegates.add(orderItem);
        delegates.add(messageItem);
        adapter = new ListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    public void setMessages(List<HomeMsgDTO.DriverMessageDTO> list) {
        messages.clear();
        // A null list just empties the messages, which leaves only the head rows.
        if (list != null) {
            messages.addAll(list);
        }
        rebuild();
    }

    /**
     * A pushed message goes on top of the message rows.
     */
    public void addMessage(HomeMsgDTO.DriverMessageDTO message) {
        if (message == null) {
            return;
        }
        messages.add(0, message);
        rebuild();
    }

    public void setBanners(HomeBannerData data) {
        banners = data;
        rebuild();
    }

    /**
     * null removes the order card.
     */
    public void setOrder(DcOrder order) {
        this.order = order;
        rebuild();
    }

    /**
     * Same as tapping the order card (bound to the current order when its row was drawn).
     */
    public void continueService() {
        if (order != null) {
            orderItem.performCardClick();
        }
    }

    /**
     * The banner only turns while the home card is shown.
     */
    public void setVisible(boolean visible) {
        bannerItem.setAutoPlay(visible);
    }

    public void release() {
        bannerItem.setAutoPlay(false);
        rows.clear();
        messages.clear();
        banners = null;
        order = null;
        recyclerView.setAdapter(null);
    }

    /**
     * Rows are rebuilt from scratch: the banner row is added only when it holds at least one
     * banner, then the order, then every message. Example: banners with 2 entries, an order and 3
     * messages give [banners, order, m0, m1, m2], so first is 2 and the last position passed on is
     * 5.
     */
    private void rebuild() {
        rows.clear();
        if (banners != null && banners.getBanners() != null && !banners.getBanners().isEmpty()) {
            rows.add(banners);
        }
        if (order != null) {
            rows.add(order);
        }
        int first = rows.size();
        rows.addAll(messages);
        messageItem.setFirstPosition(first);
        // The value passed here is the row count, which is one past the last message row; when
        // there are no messages it equals first.
        messageItem.setLastPosition(rows.size());
        // A full refresh is used because any setter can shift every row below it.
        adapter.notifyDataSetChanged();
    }

    private class ListAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            Object row = rows.get(position);
            for (int i = 0; i < delegates.size(); i++) {
                if (delegates.get(i).isForViewType(row, position)) {
                    return i;
                }
            }
            // A row that no delegate claims throws from inside the adapter during layout.
            throw new IllegalArgumentException("No item delegate for row " + position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is a delegate index returned by getItemViewType, so the layout comes from
            // that same delegate.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(delegates.get(viewType).getLayoutId(), parent, false);
            return new ViewHolder(parent.getContext(), itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Runs the delegate lookup again for this position instead of reading the holder's
            // type, and both give the same delegate while rows stays unchanged.
            delegates.get(getItemViewType(position)).convert(holder, rows.get(position), position);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
