/*
 * Shows a paged, pull-to-refresh list of orders for one status filter, requesting pages through an
 * OrderListLoader presenter whose responses come back into handleOrderList. loadOrders either
 * starts over, clearing the paging cursors, or continues from the cursors stored by the last
 * response. handleOrderList merges the undone, done and plain order lists into orderItems, which
 * backs the adapter chain BaseRecyclerAdapter, then EmptyViewAdapter, then HeaderFooterAdapter,
 * and sets the footer to its loading or end state. Swipe refresh, the no-data view and two
 * EventBus events all start a fresh load; EventBus registration in onCreateView is paired with
 * unregistration in onDestroyView.
 */
package cn.belvivo.smart_home.module.myorder;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.adapter.BaseRecyclerAdapter;
import cn.belvivo.driver_common.adapter.FixLinearLayoutManager;
import cn.belvivo.driver_common.adapter.wrapper.EmptyViewAdapter;
import cn.belvivo.driver_common.adapter.wrapper.HeaderFooterAdapter;
import cn.belvivo.smart_common.DTO.OrderList;
import cn.belvivo.smart_common.DTO.OrderSimpleInfoDTO;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancelConfirm;
import cn.belvivo.smart_common.eventbusDTO.EventBusRefreshList;
import cn.belvivo.smart_common.utils.DateUtils;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.utils.StatusUtils;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.myorder.action.OrderActions;
import cn.belvivo.smart_home.module.myorder.detail.MyOrderDetailStub;
import cn.belvivo.smart_home.module.myorder.list.OrderItem;
import cn.belvivo.smart_home.module.myorder.list.UndoneIndicatorItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseOrderListFragment extends BaseSupportFragment<OrderListLoader>
        implements HeaderFooterAdapter.ItemListener, BaseRecyclerAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    View dateErrorView;
    View noDataView;
    protected BaseRecyclerAdapter adapter;
    protected EmptyViewAdapter emptyAdapter;
    protected HeaderFooterAdapter loadMoreAdapter;
    /**
     * Raw list holding OrderSimpleInfoDTO rows plus the placeholderItem marker. The adapter
     * renders this same instance, so it is cleared and refilled in place and never reassigned
     * after initData.
     */
    protected List orderItems;

    /**
     * Read from the arguments with a default of true; in onItemClick it lets orders whose status
     * text is "服务中" still be acted on.
     */
    private boolean canClick;
    private OrderActions orderAction;
    /**
     * One shared marker object inserted between the undone and done orders, and only when no
     * status filter is set.
     */
    private MyOrderDetailStub placeholderItem;

    /**
     * A null value means the unfiltered list. Otherwise the string is sent to the server, picks
     * the empty message and keeps the placeholder out of the list.
     */
    private String orderStatus;//订单状态
    /**
     * Month cursor sent with every request: "0" after a reset, otherwise the preMonth value taken
     * from a response.
     */
    private String preMonth;
    /**
     * Set by the empty view's previous-month click so that the next fresh load keeps preMonth
     * instead of resetting it; loadOrders clears it after one use.
     */
    private boolean preMonthPending;
    private boolean hasNext;
    /**
     * Paging cursors copied from each response and sent back unchanged on the next load-more
     * request; resetOffsets zeroes them for a fresh query.
     */
    private long pageSize;
    private int taxiOffset;
    private int nextOffset;
    private int hermesOffset;
    private int cspOffset;
    private String lastUseTime;
    private String zhuanCheLastUseTime;

    private View emptyView;
    private TextView preMonthText;
    private OrderItem orderStatusHelper;

    private List<OrderSimpleInfoDTO> undoneList;
    private List<OrderSimpleInfoDTO> doneList;

    /**
     * Packs the arguments that initData reads back when the view is created.
     */
    public static BaseOrderListFragment newInstance(long orderNo, boolean canClick, String orderStatus) {
        Bundle args = new Bundle();
        args.putLong("orderNo", orderNo);
        args.putString("orderStatus", orderStatus);
        args.putBoolean("canClick", canClick);
        BaseOrderListFragment frg = new BaseOrderListFragment();
        frg.setArguments(args);
        return frg;
    }

    /**
     * Must run before the first loadOrders, because it sets preMonth to "0" and creates the lists
     * that handleOrderList fills.
     */
    private void initData() {
        Bundle args = getArguments();
        canClick = args.getBoolean("canClick", true);
        orderStatus = args.getString("orderStatus");
        resetPreMonth();
        orderItems = new ArrayList<>();
        undoneList = new ArrayList<>();
        doneList = new ArrayList<>();
        placeholderItem = new MyOrderDetailStub();
    }

    private void resetPreMonth() {
        preMonth = "0";
    }

    private void resetOffsets() {
        nextOffset = 0;
        taxiOffset = 0;
        hermesOffset = 0;
        cspOffset = 0;
        lastUseTime = "";
        zhuanCheLastUseTime = "";
    }

    /**
     * The footer is one view with two children. LOADING shows the spinner, END shows the end text,
     * and GONE hides the whole footer. The final notify makes the change visible.
     */
    private void setLoadMoreState(LoadMoreState loadMoreState) {
        switch (loadMoreState) {
            case LOADING:
                loadMoreAdapter.setFooterVisible(true);
                loadingLayout.setVisibility(View.VISIBLE);
                loadEndText.setVisibility(View.GONE);
                break;
            case END:
                loadMoreAdapter.setFooterVisible(true);
                loadingLayout.setVisibility(View.GONE);
                loadEndText.setVisibility(View.VISIBLE);
                break;
            case GONE:
                loadMoreAdapter.setFooterVisible(false);
                break;
            default:
                loadMoreAdapter.setFooterVisible(false);
                break;
        }
        loadMoreAdapter.notifyDataSetChanged();
    }

    @Override
    protected OrderListLoader createPresenter() {
        return new OrderListRemoteLoader(this);
    }

    /**
     * loadingMore records which mode this request used, and handleOrderList reads it when the
     * response arrives to choose between appending and replacing. The literal 4 is passed through
     * as zhuanchePageSize.
     */
    public void loadOrders(boolean next) {
        loadingMore = next;
        if (next) {
            presenter.fetchOrderList(preMonth, nextOffset, hermesOffset, cspOffset, pageSize, lastUseTime, orderStatus, taxiOffset, zhuanCheLastUseTime, 4);
        } else {
            resetOffsets();
            // A pending previous-month request keeps the preMonth set by the empty-view click.
            // Every other fresh load restarts from "0".
            if (preMonthPending) {
                preMonthPending = false;
            } else {
                resetPreMonth();
            }
            presenter.fetchOrderList(preMonth, nextOffset, hermesOffset, cspOffset, pageSize, lastUseTime, orderStatus, taxiOffset, zhuanCheLastUseTime, 4);
        }
    }

    public void stopRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void setDateErrorVisible(boolean visible) {
        if (dateErrorView != null) {
            dateErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Null sublists are treated as empty. The cursors and hasNext are stored before any branching,
     * so a later load-more continues from this response even when the list is shown as empty.
     */
    public void handleOrderList(OrderList list) {
        if (list == null) {
            return;
        }
        undoneList = list.getUnDoneList();
        if (undoneList == null) {
            undoneList = new ArrayList<>();
        }
        doneList = list.getDoneList();
        if (doneList == null) {
            doneList = new ArrayList<>();
        }
        List<OrderSimpleInfoDTO> orders = list.getOrderList();
        if (orders == null) {
            orders = new ArrayList<>();
        }
        hasNext = list.isHasNext();
        nextOffset = list.getNextOffset();
        taxiOffset = list.getTaxiOffset();
        hermesOffset = list.getHermesOffset();
        cspOffset = list.getCspOffset();
        lastUseTime = list.getLastUseTime();
        zhuanCheLastUseTime = list.getZhuanCheLastUseTime();
        // A fresh load with all three lists empty clears the rows, hides the footer and, if the
        // server named a previous month, offers it in the empty view and returns early.
        if (!loadingMore && ListUtil.isEmpty(undoneList) && ListUtil.isEmpty(doneList) && ListUtil.isEmpty(orders)) {
            //下拉刷新没有数据，清空数据展示
            orderItems.clear();
            setLoadMoreState(LoadMoreState.GONE);
            loadMoreAdapter.notifyDataSetChanged();
            //布置上月加载
            if (!TextUtils.isEmpty(list.getPreMonth()) && preMonthText != null) {
                preMonth = list.getPreMonth();
                // The month arrives as "yyyy.MM" and is shown reformatted as "yyyy年MM月" inside the
                // prompt text.
                preMonthText.setText("点击加载" + String.format("%s数据", DateUtils.reformatDate(list.getPreMonth(), "yyyy.MM", "yyyy年MM月")));
                preMonthText.setVisibility(View.VISIBLE);
                // The click only acts inside MyOrdersActivity. It marks the month as pending so
                // that the fresh load below sends it rather than "0".
                preMonthText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof MyOrdersActivity) {
                            preMonthPending = true;
                            loadOrders(false);
                        }
                    }
                });
            }
            return;
        }
        //是否需要加载上个月
        if (!TextUtils.isEmpty(list.getPreMonth()) && !hasNext) {
            preMonth = list.getPreMonth();
        }
        //加载数据且有数据
        if (loadingMore) {
            //加载更多
            if (!orderItems.contains(placeholderItem) && orderStatus == null) {
                orderItems.add(placeholderItem);
            }
            orderItems.addAll(doneList);
            orderItems.addAll(orders);
        } else {
            //刷新数据
            orderItems.clear();
            orderItems.addAll(undoneList);
            if (!ListUtil.isEmpty(doneList) && orderStatus == null) {
                orderItems.add(placeholderItem);
            }
            orderItems.addAll(doneList);
            orderItems.addAll(orders);
        }
        if (list.isHasNext()) {
            setLoadMoreState(LoadMoreState.LOADING);
        } else {
            // When a previous month exists, the end text becomes "点击加载…数据". The end-text click
            // recognises that prefix and resets the cursors before loading.
            if (!TextUtils.isEmpty(list.getPreMonth())) {
                loadEndText.setText(String.format("点击加载%s数据", DateUtils.reformatDate(list.getPreMonth(), "yyyy.MM", "yyyy年MM月")));
            } else {
                loadEndText.setText(loadEndDefaultText);
            }
            setLoadMoreState(LoadMoreState.END);
        }
    }

    /**
     * The adapter renders orderItems directly through two item delegates. orderStatusHelper is
     * kept in a field so onDestroyView can release it.
     */
    public BaseRecyclerAdapter createAdapter() {
        adapter = new BaseRecyclerAdapter<>(getActivity(), orderItems);
        orderStatusHelper = new OrderItem(getActivity(), presenter);
        adapter.addItemDelegate(orderStatusHelper);
        adapter.addItemDelegate(new UndoneIndicatorItem());
        return adapter;
    }

    private void initRecyclerView() {
        FixLinearLayoutManager layoutManager = new FixLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // swallow touches while the list is refreshing
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A null status, or one outside the four handled codes, keeps the default message.
     */
    private String getEmptyMessage() {
        String message = "近期没有订单数据哦，继续努力接单吧";
        if (orderStatus != null) {
            switch (orderStatus) {
                case "0":
                    message = "近期没有未完成订单数据，继续努力接单吧";
                    break;
                case "2":
                    message = "近期没有完成订单，继续努力接单吧";
                    break;
                case "1":
                    message = "近期没有待支付订单数据，继续努力接单吧";
                    break;
                case "3":
                    message = "暂无数据";
                    break;
            }
        }
        return message;
    }

    /**
     * Wraps the base adapter and adds a header view carrying the no-data text and the
     * previous-month prompt that handleOrderList configures.
     */
    private void initEmptyView() {
        emptyAdapter = new EmptyViewAdapter<>(adapter);
        emptyView = LayoutInflater.from(activity).inflate(R.layout.home_item_emptyview, recyclerView, false);
        TextView tvNoData = (TextView) emptyView.findViewById(R.id.tv_nodata_text);
        preMonthText = (TextView) emptyView.findViewById(R.id.tv_order_preMonth);
        tvNoData.setText(getEmptyMessage());
        emptyAdapter.addHeader(emptyView);
    }

    private boolean loadingMore;
    private View loadingView;
    private View loadingLayout;
    private TextView loadEndText;
    private CharSequence loadEndDefaultText;

    /**
     * Wraps emptyAdapter, making loadMoreAdapter the outermost adapter and the one set on the
     * RecyclerView. The original end text is saved so handleOrderList can restore it.
     * setItemListener(this) routes footer load requests to onLoadMore.
     */
    private void initLoadMoreView() {
        loadMoreAdapter = new HeaderFooterAdapter<>(emptyAdapter);
        loadingView = LayoutInflater.from(activity).inflate(R.layout.home_item_loading, recyclerView, false);
        loadingLayout = loadingView.findViewById(R.id.ll_loading);
        loadEndText = (TextView) loadingView.findViewById(R.id.tv_load_end);
        loadEndDefaultText = loadEndText.getText();
        loadMoreAdapter.addFooter(loadingView);
        loadMoreAdapter.setItemListener(this);
        loadEndText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the "点击加载" prefix present, the cursors are cleared so the earlier month
                // starts from its first page. Otherwise the next page is requested with the stored
                // cursors.
                if (!TextUtils.isEmpty(preMonth)) {
                    if (loadEndText.getText() != null) {
                        String text = loadEndText.getText().toString();
                        if (text != null && text.startsWith("点击加载")) {
                            resetOffsets();
                        }
                    }
                    loadOrders(true);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Loads only when the last response reported hasNext, so reaching the footer after the end
        // does nothing.
        if (hasNext) {
            loadOrders(true);
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // Positions come from the adapter and index straight into orderItems. Rows that are not
        // OrderSimpleInfoDTO end the click handling.
        Object orderSimpleInfoDTO = ListUtil.getItem(orderItems, position);
        if (!(orderSimpleInfoDTO instanceof OrderSimpleInfoDTO)) {
            return;
        }
        OrderSimpleInfoDTO order = (OrderSimpleInfoDTO) orderSimpleInfoDTO;
        // The action runs unless the status text is "服务中" while relayOrderButton is not 1 and
        // canClick is false. Each action run also sends a tracking event with the order type as
        // param1.
        if (!"服务中".equals(StatusUtils
                .getStatusText(order.getBizType(), order.getOrderStatus())) ||
                (1 == order.getRelayOrderButton() || canClick)) {
            // orderAction is one shared object, so all of its fields are overwritten from the
            // clicked order before onActionClicked runs.
            orderAction.activity = getActivity();
            orderAction.bizType = order.getBizType();
            orderAction.orderNo = order.getOrderNo();
            orderAction.orderStatus = order.getOrderStatus();
            orderAction.relayOrderButton = order.getRelayOrderButton();
            orderAction.orderType = order.getOrderType();
            orderAction.onActionClicked();
            Map<String, String> params = new HashMap<>();
            params.put("param1", order.getOrderType() + "");
            UXTrack.trackEventWithParams("CA180179", null, params);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so the value is in place before onCreateView issues the first request.
        pageSize = 20L;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here pairs with the unregister call in onDestroyView. The first load starts
        // with a loading dialog before the views are bound, and the loader's callbacks dismiss
        // that dialog.
        EventBus.getDefault().register(this);
        initData();
        showLoadingDialog("正在加载...", true);
        loadOrders(false);
        View view = inflater.inflate(R.layout.home_frg_order_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_undone);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        dateErrorView = view.findViewById(R.id.view_date_error);
        noDataView = view.findViewById(R.id.tv_common_no_data);
        refreshLayout.setOnRefreshListener(this);
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOrders(false);
            }
        });
        initRecyclerView();
        adapter = createAdapter();
        // The order of these calls matters: each wrapper adapter takes the one built just before
        // it.
        initEmptyView();
        initLoadMoreView();
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        recyclerView.setAdapter(loadMoreAdapter);
        orderAction = new OrderActions();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (orderAction != null) {
            orderAction.onDestroy();
        }
        if (orderStatusHelper != null) {
            orderStatusHelper.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses EventBus's default posting thread, whereas reassignSuccess is delivered on the main
     * thread.
     */
    @Subscribe
    public void onOrderCancel(EventBusOrderCancelConfirm event) {
        loadOrders(false);
    }

    public enum LoadMoreState {
        GONE,
        END,
        LOADING
    }

    /**
     * The spinner stays on until the loader calls stopRefresh after success or failure.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        loadOrders(false);
    }

    /**
     * The dp value is converted to pixels once, so the 10 passed in onCreateView becomes 10 dp of
     * top space above adapter position 0.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        int topOffset;

        public SpacingItemDecoration(int topOffset) {
            this.topOffset = SizeUtil.dpToPx(topOffset, activity);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // While the empty view is shown, no top spacing is added, so the empty content sits
            // flush at the top.
            int position = parent.getChildAdapterPosition(view);
            if (parent.getChildCount() > 0) {
                if (emptyView != null && emptyView.isShown()) {
                    //列表中出现emptyView，则将itemview上移
                    outRect.top = 0;
                } else {
                    if (position == 0) {
                        outRect.top = topOffset;
                    } else {
                        outRect.top = 0;
                    }
                }
            }
        }
    }

    /**
     * Reloads only when the event's refresh flag is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reassignSuccess(EventBusRefreshList refreshList) {
        if (refreshList.isRefresh()) {
            loadOrders(false);
        }
    }
}
