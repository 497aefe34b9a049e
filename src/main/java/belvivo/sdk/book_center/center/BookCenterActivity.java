/*
 * Shows a paged list of bookable orders below a booking header of taken orders, and lets the
 * driver take (rob) an order. Startup runs onCreate, then initView, then initData (which waits for
 * the enter animation). initData registers for EventBus and calls presenter.loadOrders; its
 * callback onOrdersLoaded calls loadOrders, and presenter.loadAvailableOrders answers through
 * onOrdersPage or onLoadError. Taking an order sets robStatus 1 on the row and in the shared
 * BookCenterManager. Presenter callbacks and EventBus events then update rows, remove them after a
 * one-second delay and close dialogs. A location-driven speed overlay blocks taking orders while
 * it is shown, and the paused flag defers row and header changes until setPaused(false).
 */
package belvivo.sdk.book_center.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import belvivo.cccx.ui.ui.views.DialogUtil;
import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.base.BookBaseActivity;
import belvivo.sdk.book_center.center.adapter.OrderListAdapter2;
import belvivo.sdk.book_center.center.helper.PictureEnterAnimator;
import belvivo.sdk.book_center.center.detail.OrderDetailFragment;
import belvivo.sdk.book_center.center.view.OrderBookingView;
import belvivo.sdk.book_center.center.view.OrderEmptyView;
import belvivo.sdk.book_center.center.view.OrderScreenView;
import belvivo.sdk.book_center.dto.AvailableCityDto;
import belvivo.sdk.book_center.eventbus.EventBusNeedRob2Robbed;
import belvivo.sdk.book_center.eventbus.EventBusNewBookOrder;
import belvivo.sdk.book_center.eventbus.EventBusRobInterfaceConfirm;
import belvivo.sdk.book_center.eventbus.EventBusRobbing2Robbed;
import belvivo.sdk.book_center.eventbus.EventBusSpeeding;
import belvivo.sdk.book_center.util.CommonUtil2;
import belvivo.sdk.book_center.util.LocationUtil;
import belvivo.sdk.book_center.util.OrderListUtil;
import belvivo.sdk.book_center.util.StatusBarUtil;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.driver_common.adapter.FixLinearLayoutManager;
import cn.belvivo.driver_common.adapter.wrapper.HeaderFooterAdapter;
import cn.belvivo.driver_common.adapter.wrapper.WrapperAdapter;

import com.belvivo.rxretrofit.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Acts as the listener for the adapter, the refresh layout, clicks, the detail fragment, the
 * filter view, the empty view and the booking header, so all their callbacks land on this instance
 * and share its fields.
 */
@Route(path = "/bookCenter/center")
public class BookCenterActivity extends BookBaseActivity implements HeaderFooterAdapter.ItemListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OrderListAdapter2.OrderClickListener, OrderDetailFragment.OrderListener, OrderScreenView.OrderScreenListener, OrderEmptyView.EmptyViewListener, OrderBookingView.BookingListener {

    private static final String TAG = "BookCenterActivity";

    /**
     * Runs the enter animation; onCreate holds initData back until the animation ends, and
     * onDestroy cancels it.
     */
    private PictureEnterAnimator enterAnimHelper;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private HeaderFooterAdapter adapter;
    private OrderScreenView screenView;
    private OrderBookingView bookingView;
    private OrderEmptyView emptyView;
    private View loadMoreProgress;
    private TextView loadMoreText;
    private View refreshPrompt;
    private View speedWarnView;
    private TextView speedRefreshButton;
    private boolean speedWarnRequesting;
    private boolean speedChecking;
    private View topButton;
    /**
     * Created in initData, so any method that calls it needs initData to have run first.
     */
    private BookCenterPresenter presenter;
    /**
     * Passed through to loadAvailableOrders. Callers set a value (2 to 6, depending on the
     * trigger) before a refresh, and every load-more overwrites it with 0. It therefore records
     * the last trigger, and is 1 only for the first load.
     */
    private int requestType = 1;
    /**
     * Paging state copied from the last onOrdersPage response and sent back on the next load-more;
     * a refresh resets pageNum, lastOrderId and cursor together.
     */
    private int pageNum;
    private long lastOrderId;
    /**
     * Set only by onOrdersPage; it gates scroll-triggered loading, onLoadMore and the footer tap.
     */
    private boolean hasMore;
    private String cursor;
    private OrderDetailFragment orderDetailPanel;
    /**
     * The in-flight page request. loadOrders cancels it before starting another, and onScrolled
     * skips loading while it is still subscribed, so one scroll cannot fire load-more twice.
     */
    private Subscription orderSubscription;
    private Subscription newOrderSubscription;
    /**
     * Nulled in onDestroy; setPaused and removeWaitOrder take null to mean the activity is gone.
     */
    private Handler handler = new Handler();
    /**
     * Backs the rows; adapter position is index + 1 because the booking header sits at 0.
     * Copy-on-write iteration works on a snapshot, so removing rows during a loop does not throw.
     */
    private CopyOnWriteArrayList<Order> orders = new CopyOnWriteArrayList<>();
    /**
     * Keys of orders that were taken or cancelled and now wait for their delayed removal; they are
     * kept while paused so setPaused(false) can remove them in bulk.
     */
    private CopyOnWriteArrayList<Long> robbingOrderIds = new CopyOnWriteArrayList<>();
    /**
     * Booking-header updates received while paused; setPaused(false) replays them.
     */
    private CopyOnWriteArrayList<EventBusRobbing2Robbed.Item> pendingBookingItems = new CopyOnWriteArrayList<>();
    /**
     * Changed only through setPaused, not by onPause.
     */
    private boolean paused;
    /**
     * Confirmation dialogs keyed by the order key string (groupNo for grouped orders), so removal
     * events and dismissRobDialogs can close the right one.
     */
    private Map<String, Dialog> rob_dialogs = new HashMap<>();

    /**
     * Handles the overlay's refresh button. If the manager already reports no overspeed, the
     * overlay hides at once without a location fix. Otherwise one location request re-checks the
     * speed, and the button label shows progress until the callback restores it.
     */
    private void retrySpeedCheck() {
        if (!BookCenterManager.getInstance().isOverSpeed()) {
            speedWarnView.setVisibility(View.GONE);
            BookCenterManager.getInstance().clearActivity();
            Map<String, String> params = new HashMap<>();
            params.put("param1", "" + BookCenterManager.getInstance().getCurrentSpeed());
            params.put("param2", "1");
            UXTrack.trackEventWithParams("CA71857", null, params);
            LogFacade.error(TAG, "overSpeedWarning:click:" + BookCenterManager.getInstance().getCurrentSpeed());
            return;
        }
        // A second tap while a check is running is ignored, so location callbacks never overlap.
        if (speedChecking) {
            return;
        }
        speedChecking = true;
        speedRefreshButton.setText("测速中");
        LocationUtil.requestLocation(this, new LocationUtil.LocationCallback() {
            @Override
            public void onLocated(boolean success, double lat, double lng, float speed) {
                // The callback can arrive after finishing; the views are then left alone.
                if (isFinishing()) {
                    return;
                }
                String param2;
                // param2 records the outcome: 2 when the speed is now fine and the overlay hides,
                // 3 when still speeding, 4 when the fix failed. A failed fix keeps the overlay up
                // just as speeding does.
                if (success) {
                    if (BookCenterManager.getInstance().checkSpeeding(speed)) {
                        ToastUtils.show("您当前在行驶中，不可接预约单");
                        param2 = "3";
                    } else {
                        speedWarnView.setVisibility(View.GONE);
                        BookCenterManager.getInstance().clearActivity();
                        param2 = "2";
                    }
                } else {
                    ToastUtils.show("您当前在行驶中，不可接预约单");
                    param2 = "4";
                }

                Map<String, String> params = new HashMap<>();
                params.put("param1", "" + BookCenterManager.getInstance().getCurrentSpeed());
                params.put("param2", param2);
                UXTrack.trackEventWithParams("CA71857", null, params);
                speedRefreshButton.setText("已停车");
                speedChecking = false;
                LogFacade.error(TAG, "overSpeedWarning:click:" + success + ':' + speed);
            }
        });
    }

    /**
     * Linear search by key string. Grouped orders (non-zero groupNo) match only on groupNo, others
     * on orderNo. For example, an order with groupNo 0 and orderNo 88 matches "88", while one with
     * groupNo 7 matches "7" and never its own orderNo. Returns the first match or -1, and callers
     * must check for -1 before indexing orders.
     */
    private int findOrderPosition(String id) {
        for (int i = 0; i < orders.size(); ++i) {
            Order order = orders.get(i);
            if (order.getGroupNo() == 0) {
                if (!TextUtils.equals(id, order.getOrderNo() + "")) {
                    continue;
                }
                return i;
            }
            if (!TextUtils.equals(id, order.getGroupNo() + "")) {
                continue;
            }
            return i;
        }
        return -1;
    }

    /**
     * Builds the adapter stack: OrderListAdapter2 over orders, wrapped by WrapperAdapter with the
     * booking header and empty view, then by HeaderFooterAdapter with the load-more footer. The
     * booking header gets the "order" extra from the launching intent.
     */
    private void initRecyclerView() {
        FixLinearLayoutManager layoutManager = new FixLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        OrderListAdapter2 orderListAdapter = new OrderListAdapter2(this, orders, this);
        WrapperAdapter wrapperAdapter = new WrapperAdapter(orderListAdapter);

        bookingView = new OrderBookingView(this, getIntent().getSerializableExtra("order"));
        bookingView.setOrderBookingListener(this);
        wrapperAdapter.addHeaderView(bookingView);

        emptyView = new OrderEmptyView(this);
        emptyView.setEmptyListener(this);
        wrapperAdapter.setEmptyView(emptyView);

        adapter = new HeaderFooterAdapter(wrapperAdapter);

        View view = LayoutInflater.from(this).inflate(R.layout.driver_book_item_load_more, recyclerView, false);
        adapter.setLoadMoreView(view);

        adapter.setItemListener(this);

        loadMoreText = (TextView) view.findViewById(R.id.driver_book_load_tv_end);
        loadMoreProgress = view.findViewById(R.id.driver_book_load_progress_bar);

        // A footer tap is the manual retry path after an error or an empty page; it swaps the text
        // for the spinner before loading.
        loadMoreText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!hasMore) {
                    return;
                }
                loadMoreProgress.setVisibility(View.VISIBLE);
                loadMoreText.setVisibility(View.GONE);
                onLoadMore();
            }
        });

        recyclerView.setAdapter(adapter);
        // Returning true while refreshing consumes touches, so rows cannot be scrolled or tapped
        // until the refresh ends.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return swipeRefresh != null && swipeRefresh.isRefreshing();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when scrolling settles: reports the visible orders, and shows the
                // back-to-top button once the first visible adapter position is past 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleOrders();

                    if (layoutManager.findFirstVisibleItemPosition() > 2) {
                        topButton.setVisibility(View.VISIBLE);
                        UXTrack.trackEventSimple("CA71854", null);
                    } else {
                        topButton.setVisibility(View.GONE);
                    }
                }
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!hasMore) {
                    return;
                }
                if (orderSubscription != null && !orderSubscription.isUnsubscribed()) {
                    return;
                }
                // Prefetch rule, for example with 20 orders: last visible adapter position 19
                // gives 19 + 2 = 21 > 20 and triggers load-more, while position 18 gives 20 and
                // loads nothing.
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                if (orders.size() > 0) {
                    lastItemPosition += 2;

                    if (lastItemPosition > orders.size()) {
                        loadOrders(true, false);
                    }
                }
            }
        });
    }

    /**
     * Full reload, booking orders first, with the speed check enabled.
     */
    private void requestOrdersRefresh() {
        subscribeNewOrders(true);
    }

    /**
     * Must run before super.onCreate so the transparent style is in the theme before the window is
     * built. The style is applied only when the intent asks for the enter animation and the device
     * is not on API level Q.
     */
    private void initTheme() {
        Intent intent = getIntent();
        boolean doAnimation = false;
        if (intent != null) {
            doAnimation = getIntent().getBooleanExtra("key_do_animation", false);
        }
        XLogger.info(TAG, "initTheme  : doAnimation " + doAnimation);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q && doAnimation) {
            getTheme().applyStyle(R.style.ActivityTransparent, true);
        }
        disableImmersion();
    }

    /**
     * Adapter exceptions are caught and printed, so a stale position only costs one row refresh.
     */
    private void notifyOrderChanged(int position) {
        try {
            // position + 1 skips the booking header view
            adapter.notifyItemChanged(position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one row with an item-removed animation. Nothing is removed during a swipe refresh,
     * because the refresh replaces the rows anyway. With track set, the removal is reported with
     * param2 "0" for robStatus 4 and "1" otherwise.
     */
    private void removeOrderAt(int position, boolean track) {
        try {
            if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                return;
            }

            if (track) {
                Order order = orders.get(position);
                Map<String, String> params = new HashMap<>();
                params.put("param1", OrderListUtil.getOrderKey(order) + "");
                params.put("param2", order.getRobStatus() == 4 ? "0" : "1");
                params.put("param3", "0");
                UXTrack.trackEventImmediate("CA71846", null, params);
            }

            orders.remove(position);
            adapter.notifyItemRemoved(position + 1);

            // Removing the last row switches the empty view to its no-orders state, turns off
            // pull-to-refresh and hides the footer.
            if (orders.size() == 0) {
                topButton.setVisibility(View.GONE);
                emptyView.setNoAvailableOrderStatus();
                setRefreshEnabled(false);

                adapter.setFooterVisible(false);
                // Notifies position orders.size() + 2, which is 2 once the list is empty, for the
                // hidden footer.
                adapter.notifyItemRemoved(orders.size() + 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears everything that could lead to taking an order: the new-order prompt, the detail panel
     * and every open confirmation dialog. Rows whose dialog was open and still show robStatus 1 go
     * back to 0. Used when speeding is detected and when a take fails with code 65094.
     */
    private void dismissRobDialogs() {
        if (refreshPrompt.getVisibility() == View.VISIBLE) {
            refreshPrompt.setVisibility(View.GONE);
            BookCenterManager.getInstance().clearActivity();
        }
        if (orderDetailPanel != null) {
            removeDetailPanel();
        }
        if (rob_dialogs.size() > 0) {
            for (Map.Entry<String, Dialog> entry : rob_dialogs.entrySet()) {
                Dialog dialog = entry.getValue();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                String orderId = entry.getKey();
                int position = findOrderPosition(orderId);
                if (position != -1) {
                    Order order = orders.get(position);
                    if (order.getRobStatus() == 1) {
                        order.setRobStatus(0);
                        notifyOrderChanged(position);
                    }
                }
            }
            rob_dialogs.clear();
        }
    }

    /**
     * Cancels any earlier booking request so only the latest answer reaches onOrdersLoaded.
     * checkSpeeding is true for a normal refresh and false from onRetry.
     */
    private void subscribeNewOrders(boolean checkSpeeding) {
        if (newOrderSubscription != null && !newOrderSubscription.isUnsubscribed()) {
            newOrderSubscription.unsubscribe();
        }
        newOrderSubscription = presenter.loadOrders(checkSpeeding);
    }

    /**
     * Starts taking an order: marks it robStatus 1 and registers it with BookCenterManager so a
     * refresh keeps the mark. Single orders go to confirmOrder with their details; grouped orders
     * go to robNannyOrder with step "1", and showRobConfirm sends step "2". byUser is true from
     * onConfirm and false from onRobOrder.
     */
    private void robOrder(boolean byUser, Order order) {
        order.setRobStatus(1);
        BookCenterManager.getInstance().addRobbingOrder(order);
        int position;
        if (order.getGroupNo() == 0) {
            String orderNo = order.getOrderNo() + "";
            presenter.confirmOrder(byUser, orderNo, order.getBizType() + "", order.getDemandNo(), order.isTogetherCall(), order.getStartCityCode());
            position = findOrderPosition(orderNo);
        } else {
            String orderNo = order.getGroupNo() + "";
            presenter.robNannyOrder(byUser, orderNo, order.getBizType() + "", "1");
            position = findOrderPosition(orderNo);
        }

        if (position == -1) {
            return;
        }
        // The list entry is marked too, so the row updates even when the argument is not the
        // instance held in orders.
        orders.get(position).setRobStatus(1);

        notifyOrderChanged(position);
    }

    /**
     * Requests one page with the current sort and filter modes, paging state, requestType and last
     * rob time. A refresh resets paging and hides the new-order prompt; a load-more sets
     * requestType to 0. Results arrive in onOrdersPage or onLoadError.
     */
    private void loadOrders(boolean showDialog, boolean refresh) {
        if (refresh) {
            pageNum = 0;
            lastOrderId = 0;
            cursor = null;
            BookCenterManager.getInstance().clearActivity();
            if (refreshPrompt.getVisibility() == View.VISIBLE) {
                refreshPrompt.setVisibility(View.GONE);
            }
        } else {
            requestType = 0;
        }

        // Cancelling the earlier request keeps a late response from overwriting newer data.
        if (orderSubscription != null && !orderSubscription.isUnsubscribed()) {
            orderSubscription.unsubscribe();
        }

        orderSubscription = presenter.loadAvailableOrders(refresh, showDialog, screenView.getSortMode(), screenView.getScreenMode(), pageNum, lastOrderId, requestType, cursor, BookCenterManager.getInstance().getLastRobTime());
    }

    private void setRefreshEnabled(boolean enabled) {
        swipeRefresh.setEnabled(enabled);
    }

    /**
     * Tracks an impression for each visible order. Adapter position i maps to order i - 1, and the
     * bounds check skips the header and footer. For example, visible positions 0..3 report orders
     * 0, 1 and 2.
     */
    private void reportVisibleOrders() {
        FixLinearLayoutManager layoutManager = (FixLinearLayoutManager) recyclerView.getLayoutManager();
        try {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; ++i) {
                int position = i - 1;
                if (position >= 0 && position < orders.size()) {
                    Order order = orders.get(position);

                    Map<String, String> params = new HashMap<>();
                    params.put("param1", OrderListUtil.getOrderKey(order) + "");
                    UXTrack.trackEventImmediate("CA71833", null, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts to a failed take. Codes -1002 and -1006 put the row back to robStatus 0 and reset the
     * detail panel's slider. 65094 shows the message, clears dialogs and forces a full refresh
     * with requestType 6. Any other code removes the order through removeWaitOrder, with state 4
     * for 121011 and 5 otherwise. If the order is no longer listed, nothing happens and nothing is
     * tracked.
     */
    private void handleRobFailure(int errCode, String errMsg, final String orderNo) {
        int position = findOrderPosition(orderNo);
        if (position == -1) {
            return;
        }
        if (errCode == -1002 || errCode == -1006) {
            Order order = orders.get(position);
            order.setRobStatus(0);
            notifyOrderChanged(position);
            if (orderDetailPanel != null && TextUtils.equals(orderNo, orderDetailPanel.getOrderId() + "")) {
                orderDetailPanel.resetSlide();
            }
        } else if (errCode == 65094) {
            ToastUtils.show(errMsg);
            dismissRobDialogs();
            requestType = 6;
            recyclerView.scrollToPosition(0);
            swipeRefresh.setRefreshing(true);
            loadOrders(true, true);
        } else {
            int orderState = errCode == 121011 ? 4 : 5;
            removeWaitOrder(new EventBusNeedRob2Robbed(orderState, CommonUtil2.parseLongSafe(orderNo)));
        }
        Map<String, String> errParams = new HashMap<>();
        errParams.put("param1", orderNo);
        errParams.put("param2", errCode + "");
        errParams.put("param3", errMsg);
        UXTrack.trackEventWithParams("CA71866", null, errParams);
    }

    /**
     * Shows the taken order in the booking header when the manager still holds it, removes its row
     * without tracking, and closes the detail panel if it shows this order.
     */
    private void handleRobSuccess(String orderNo, Order robbedOrder) {
        if (robbedOrder != null) {
            bookingView.showOrder(robbedOrder);
        }
        int position = findOrderPosition(orderNo);
        if (position != -1) {
            removeOrderAt(position, false);
        }
        if (orderDetailPanel != null && TextUtils.equals(orderNo, orderDetailPanel.getOrderId() + "")) {
            removeDetailPanel();
        }
    }

    /**
     * Runs once, after the enter animation or straight from onCreate. It registers for EventBus,
     * creates the presenter, starts the booking and list chain and loads the cities. If the
     * manager already reports overspeed, the speed check runs at once with a null event.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        presenter = new BookCenterPresenter(this);
        requestOrdersRefresh();

        presenter.loadAvailableCities(true);
        if (BookCenterManager.getInstance().isOverSpeed()) {
            overSpeedWarning(null);
        }
    }

    private void initView() {
        swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);

        swipeRefresh.setOnRefreshListener(this);

        initRecyclerView();

        screenView = (OrderScreenView) findViewById(R.id.driver_book_screen_view);
        screenView.setActivity(this);
        screenView.setOrderScreenListener(this);

        refreshPrompt = findViewById(R.id.driver_book_ll_refresh_prompt);
        refreshPrompt.setOnClickListener(this);
        topButton = findViewById(R.id.driver_book_iv_top);
        topButton.setOnClickListener(this);
        findViewById(R.id.driver_book_fl_back).setOnClickListener(this);
        findViewById(R.id.driver_book_iv_new_prompt).setOnClickListener(this);
    }

    /**
     * Footer callback from HeaderFooterAdapter; it does nothing on an empty list or when no pages
     * remain.
     */
    @Override
    public void onLoadMore() {
        if (orders.size() > 0 && hasMore) {
            loadOrders(true, false);
        }
    }

    @Override
    public void onConfirm(Order order) {
        robOrder(true, order);
    }

    /**
     * The screen view receives !success, so true there means the city data failed.
     */
    public void setAvailableCities(boolean success, List<AvailableCityDto> availableCities) {
        screenView.setAvailableCityData(!success, availableCities);
    }

    /**
     * On success, starts a list refresh without the loading dialog.
     */
    public void onBookingRefreshed(boolean success) {
        if (success) {
            loadOrders(false, true);
        }
        bookingView.showError();
    }

    /**
     * Callback for presenter.loadOrders. Only a successful answer starts the list refresh, but the
     * robbing orders always go to the manager and to the booking header.
     */
    public void onOrdersLoaded(boolean success, List<Order> robbingOrders) {
        if (success) {
            loadOrders(true, true);
        }
        BookCenterManager.getInstance().refreshRobbingOrders(robbingOrders);
        bookingView.showOrders(robbingOrders);
    }

    /**
     * A failed refresh clears the old rows first. If rows remain (a failed load-more), the footer
     * becomes a tap-to-retry text. Otherwise the filter bar hides, the empty view shows the error
     * and refresh is turned off. keepBookingView decides whether the booking header's content
     * stays, and reaches setErrorStatus inverted.
     */
    public void onLoadError(boolean isRefresh, boolean keepBookingView, int errorCode, String errorMsg) {
        if (isRefresh && orders.size() > 0) {
            orders.clear();
            adapter.notifyDataSetChanged();
        }
        if (orders.size() > 0) {
            adapter.setFooterVisible(true);

            loadMoreText.setVisibility(View.VISIBLE);
            loadMoreText.setText("点击加载更多");
            loadMoreProgress.setVisibility(View.GONE);
            return;
        }
        adapter.setFooterVisible(false);
        adapter.notifyItemRemoved(orders.size() + 2);

        screenView.setVisibility(View.GONE);
        screenView.hideFilterViews();

        if (keepBookingView) {
            emptyView.setErrorStatus(false, errorCode, errorMsg);
        } else {
            bookingView.setContentViewVisibility(View.GONE);
            emptyView.setErrorStatus(true, errorCode, errorMsg);
        }

        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        setRefreshEnabled(false);
    }

    /**
     * Applies one page: stores the paging state, clears rows on refresh and appends the new
     * orders.
     */
    public void onOrdersPage(boolean isRefresh, int pageNum, long lastOrderId, boolean hasMore, String cursor, List<Order> list) {
        this.pageNum = pageNum;
        this.lastOrderId = lastOrderId;
        this.hasMore = hasMore;
        this.cursor = cursor;

        if (isRefresh) {
            orders.clear();
        }
        int size = 0;
        if (list != null && list.size() > 0) {
            Order robbingOrder;
            for (Order order : list) {
                // Orders the manager still holds with robStatus 1 keep that status, so an order
                // being taken still looks in progress after a refresh.
                robbingOrder = BookCenterManager.getInstance().findRobbingOrder(order);
                if (robbingOrder != null && robbingOrder.getRobStatus() == 1) {
                    order.setRobStatus(1);
                }
            }
            orders.addAll(list);
            size = list.size();
        }
        if (isRefresh || size > 0) {
            adapter.notifyDataSetChanged();
        }
        if (isRefresh) {
            reportVisibleOrders();
        }
        if (screenView.getVisibility() != View.VISIBLE) {
            screenView.setVisibility(View.VISIBLE);
        }

        if (orders.size() == 0) {
            topButton.setVisibility(View.GONE);
            emptyView.setNoAvailableOrderStatus();
        } else {
            emptyView.hideAll();
        }

        // Footer states: more pages and rows added shows the spinner, and the scroll listener
        // fetches the next page. More pages but an empty page shows a tap-to-load text. No more
        // pages shows an end text. An empty list hides the footer in both cases.
        if (this.hasMore) {
            if (orders.size() == 0) {
                adapter.setFooterVisible(false);
                adapter.notifyItemRemoved(orders.size() + 2);
            } else if (size > 0) {
                adapter.setFooterVisible(true);

                loadMoreProgress.setVisibility(View.VISIBLE);
                loadMoreText.setVisibility(View.GONE);
            } else {
                adapter.setFooterVisible(true);

                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreText.setText("点击加载更多");
                loadMoreProgress.setVisibility(View.GONE);
            }
        } else {
            if (orders.size() == 0) {
                adapter.setFooterVisible(false);
                adapter.notifyItemRemoved(orders.size() + 2);
            } else {
                adapter.setFooterVisible(true);

                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreText.setText("已无更多预约单");
                loadMoreProgress.setVisibility(View.GONE);
            }
        }

        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        // Pull-to-refresh is allowed only while rows exist; with no rows, the empty view's reload
        // callback is the way back.
        setRefreshEnabled(orders.size() > 0);
    }

    /**
     * Sort changes restart from the top with requestType 3 and the spinner showing.
     */
    @Override
    public void onSortChange() {
        requestType = 3;
        recyclerView.scrollToPosition(0);
        swipeRefresh.setRefreshing(true);
        loadOrders(true, true);
    }

    public int getOrderCount() {
        return orders.size();
    }

    /**
     * Uses commitAllowingStateLoss, so removal also works after state has been saved. The field is
     * cleared only if the commit does not throw.
     */
    public void removeDetailPanel() {
        if (orderDetailPanel == null) {
            return;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(orderDetailPanel);
            transaction.commitAllowingStateLoss();
            orderDetailPanel = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Take request without the confirm step (byUser false). While the speed overlay is not GONE,
     * no request is sent and the row is only re-bound.
     */
    @Override
    public void onRobOrder(Order order) {
        if (speedWarnView != null && speedWarnView.getVisibility() != View.GONE) {
            int position = findOrderPosition(OrderListUtil.getOrderKey(order) + "");
            if (position != -1) {
                notifyOrderChanged(position);
            }
        } else {
            robOrder(false, order);
        }
    }

    /**
     * Returns the screen view's isFilterModelChange() state.
     */
    public boolean isScreenExpanded() {
        return screenView.isFilterModelChange();
    }

    /**
     * Filter changes restart from the top with requestType 3, the same path as onSortChange.
     */
    @Override
    public void onScreenChange() {
        requestType = 3;
        recyclerView.scrollToPosition(0);
        swipeRefresh.setRefreshing(true);
        loadOrders(true, true);
    }

    /**
     * True if the key is in robbingOrderIds, that is, the order is taken or cancelled and waiting
     * for its delayed removal.
     */
    public boolean isRobbing(long id) {
        for (Long i : robbingOrderIds) {
            if (id == i.longValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Error callback from the presenter. For -1002 and -1006 the manager's copy gets robStatus 2;
     * for any other code the manager drops it. When finishing, the result is posted as
     * EventBusRobInterfaceConfirm instead. After finish() this instance is unregistered, so only
     * other subscribers receive it.
     */
    public void onRobInterfaceResult(boolean byUser, int errCode, String errMsg, String orderNo) {
        if (errCode == -1002 || errCode == -1006) {
            Order order = BookCenterManager.getInstance().getRobbingOrderById(CommonUtil2.parseLongSafe(orderNo));
            if (order != null) {
                order.setRobStatus(2);
            }
        } else {
            BookCenterManager.getInstance().removeRobbingOrderById(CommonUtil2.parseLongSafe(orderNo));
        }
        if (isFinishing()) {
            EventBusRobInterfaceConfirm eventBusRobInterfaceConfirm = new EventBusRobInterfaceConfirm(false, orderNo);
            eventBusRobInterfaceConfirm.errorCode = errCode;
            eventBusRobInterfaceConfirm.errorMsg = errMsg;
            EventBus.getDefault().post(eventBusRobInterfaceConfirm);
            return;
        }
        try {
            handleRobFailure(errCode, errMsg, orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success callback. The manager's copy is set to robStatus 2, and then the result is either
     * posted for other subscribers when finishing or applied to this list.
     */
    public void onRobInterfaceSuccess(boolean byUser, String orderNo) {
        Order robbedOrder = BookCenterManager.getInstance().getRobbingOrderById(CommonUtil2.parseLongSafe(orderNo));
        if (robbedOrder != null) {
            robbedOrder.setRobStatus(2);
        }
        if (isFinishing()) {
            EventBusRobInterfaceConfirm eventBusRobInterfaceConfirm = new EventBusRobInterfaceConfirm(true, orderNo);
            EventBus.getDefault().post(eventBusRobInterfaceConfirm);
            return;
        }
        handleRobSuccess(orderNo, robbedOrder);
    }

    /**
     * Called from outside to defer list changes. Pausing drops every pending delayed removal, but
     * the keys stay in robbingOrderIds. Resuming replays queued header updates and re-binds each
     * pending row. One second later it removes them all with tracking, clears the keys and
     * refreshes the whole list.
     */
    public void setPaused(boolean paused) {
        if (handler == null) {
            // 清除数据并关闭后
            return;
        }
        this.paused = paused;
        if (paused) {
            handler.removeCallbacksAndMessages(null);
        } else {
            if (pendingBookingItems.size() > 0) {
                bookingView.onRobbed(pendingBookingItems);
                pendingBookingItems.clear();
            }
            if (robbingOrderIds.size() > 0) {
                for (long id : robbingOrderIds) {
                    int position = findOrderPosition(id + "");
                    if (position == -1) {
                        continue;
                    } else {
                        notifyOrderChanged(position);
                    }
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each key is looked up again because every removal shifts the later rows.
                        for (long id : robbingOrderIds) {
                            int position = findOrderPosition(id + "");
                            if (position == -1) {
                                continue;
                            }
                            Order order = orders.get(position);

                            Map<String, String> params = new HashMap<>();
                            params.put("param1", OrderListUtil.getOrderKey(order) + "");
                            params.put("param2", order.getRobStatus() == 4 ? "0" : "1");
                            params.put("param3", "0");
                            UXTrack.trackEventImmediate("CA71846", null, params);

                            orders.remove(position);
                        }
                        robbingOrderIds.clear();
                        // A full data-set change is used because several rows may have gone at
                        // once.
                        adapter.notifyDataSetChanged();

                        if (orders.size() == 0) {
                            topButton.setVisibility(View.GONE);
                            emptyView.setNoAvailableOrderStatus();
                            setRefreshEnabled(false);

                            adapter.setFooterVisible(false);
                            adapter.notifyItemRemoved(orders.size() + 2);
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Called for a grouped order that needs a second confirmation; the manager forgets the
     * in-progress take first. While the speed overlay is visible, the row just returns to
     * robStatus 0. Otherwise a dialog shows the given message, or a default that includes the
     * number of use dates.
     */
    public void showRobConfirm(final boolean byUser, final String orderNo, String message) {
        BookCenterManager.getInstance().removeRobbingOrderById(CommonUtil2.parseLongSafe(orderNo));
        final int position = findOrderPosition(orderNo);
        if (position == -1) {
            return;
        }
        if (speedWarnView != null && speedWarnView.getVisibility() == View.VISIBLE) {
            Order order = orders.get(position);
            if (order.getRobStatus() == 1) {
                order.setRobStatus(0);
                notifyOrderChanged(position);
            }
            return;
        }
        Order order = orders.get(position);
        final String msg = TextUtils.isEmpty(message) ? "该保姆单（共" + order.getUseDateList().size() + "天）抢单成功后不能随意改派，确定要继续抢单？" : message;
        if (isFinishing()) {
            return;
        }
        // Cancel puts the row back to robStatus 0 and resets the detail slider. Confirm marks it
        // robStatus 1 again and calls robNannyOrder with step "2". Both buttons look the order up
        // again, because rows may change while the dialog is open.
        Dialog dialog = DialogUtil.show(BookCenterActivity.this, msg, null, "暂不抢单", "确认抢单", false, false, new DialogUtil.ClickListener() {
            @Override
            public void onLeftClicked() {
                super.onLeftClicked();

                final int position = findOrderPosition(orderNo);

                if (position == -1) {
                    return;
                }
                Order order = orders.get(position);
                order.setRobStatus(0);
                notifyOrderChanged(position);
                if (orderDetailPanel != null && TextUtils.equals(orderNo, orderDetailPanel.getOrderId() + "")) {
                    orderDetailPanel.resetSlide();
                }
                rob_dialogs.remove(orderNo);
            }

            @Override
            public void onRightClicked() {
                int position = findOrderPosition(orderNo);
                if (position == -1) {
                    return;
                }
                Order order = orders.get(position);
                order.setRobStatus(1);
                notifyOrderChanged(position);
                BookCenterManager.getInstance().addRobbingOrder(order);

                presenter.robNannyOrder(byUser, order.getGroupNo() + "", order.getBizType() + "", "2");
                rob_dialogs.remove(orderNo);
            }
        }, true);

        // Stored so removeWaitOrder and dismissRobDialogs can close it.
        rob_dialogs.put(orderNo, dialog);
    }

    /**
     * Unregisters from EventBus before finishing, so results posted while finishing reach other
     * subscribers. Then it plays the exit animation and clears the manager's activity state.
     */
    @Override
    public void finish() {
        EventBus.getDefault().unregister(this);
        super.finish();
        overridePendingTransition(R.anim.bookcenter_activity_alpha_close_exit, R.anim.bookcenter_anim_start_exit);
        BookCenterManager.getInstance().clearActivity();
    }

    /**
     * Empty-view retry: requestType 5 when isAvailable, else 0. With showDialog it restarts the
     * full booking and list chain; otherwise it reloads only the list.
     */
    @Override
    public void onReload(boolean showDialog, boolean isAvailable) {
        if (isAvailable) {
            requestType = 5;
        } else {
            requestType = 0;
        }
        if (showDialog) {
            requestOrdersRefresh();
        } else {
            loadOrders(true, true);
        }
    }

    /**
     * Shows the loading state and asks the presenter for cities again, passing false.
     */
    @Override
    public void onCityDataEmpty() {
        showLoading(true);
        presenter.loadAvailableCities(false);
    }

    /**
     * Reloads the booking chain with the speed check turned off.
     */
    @Override
    public void onRetry() {
        subscribeNewOrders(false);
    }

    /**
     * Any RESULT_OK refreshes the list, whatever the request code; the settings screen is opened
     * with code 1234.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            loadOrders(true, true);
        }
    }

    /**
     * Does not call super, so the system back action only records a tracking event and the
     * activity stays open; leaving goes through the back control in onClick.
     */
    @Override
    public void onBackPressed() {
        UXTrack.trackEvent("CA71864");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.driver_book_fl_back) {
            finish();
            UXTrack.trackEvent("CA71829");
        } else if (id == R.id.driver_book_iv_new_prompt) {
            BookCenterManager.getInstance().refreshHost();
            UXTrack.trackEvent("CA71858");
        } else if (id == R.id.driver_book_ll_refresh_prompt) {
            screenView.hideFilterViews();
            screenView.resetSortData();
            screenView.resetScreenData(false);

            requestType = 2;
            recyclerView.scrollToPosition(0);
            swipeRefresh.setRefreshing(true);
            loadOrders(true, true);
            BookCenterManager.getInstance().clearActivity();

            Map<String, String> params = new HashMap<>();
            params.put("param1", "" + BookCenterManager.getInstance().getRadius());
            UXTrack.trackEventWithParams("CA71845", null, params);
        } else if (id == R.id.driver_book_btn_speed_refresh) {
            retrySpeedCheck();
        } else if (id == R.id.driver_book_iv_top) {
            topButton.setVisibility(View.GONE);
            recyclerView.smoothScrollToPosition(0);
            UXTrack.trackEvent("CA71855");
        }
    }

    /**
     * initTheme has to come before super.onCreate. If the enter animation starts, initData waits
     * for its end listener; if start returns false, initData runs right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTheme();

        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));

        setContentView(R.layout.driver_book_activity_book_center);
        enterAnimHelper = new PictureEnterAnimator(this);

        initView();

        if (!enterAnimHelper.start(savedInstanceState, new PictureEnterAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                BookCenterActivity.this.initData();
            }
        })) {
            initData();
        }
    }

    /**
     * Cancels animations, drops pending delayed removals and nulls handler, which tells setPaused
     * and removeWaitOrder that the instance is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (enterAnimHelper != null) {
            enterAnimHelper.cancelAnimation();
        }
        if (bookingView != null) {
            bookingView.stopAnimation();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pauses only the booking header animation; the paused flag is left alone.
     */
    @Override
    protected void onPause() {
        super.onPause();
        bookingView.pauseAnimation();
    }

    /**
     * Pull-to-refresh reloads the list from the first page with requestType 4.
     */
    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        requestType = 4;
        loadOrders(true, true);
        UXTrack.trackEvent("CA71847");
    }

    /**
     * Resumes the booking header animation paused in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bookingView.resumeAnimation();
    }

    /**
     * EventBus subscriber, also called directly with null from initData. The overlay is inflated
     * from its ViewStub on first use and starts hidden; its click listener makes it take taps
     * meant for the list behind it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void overSpeedWarning(EventBusSpeeding speeding) {
        if (speedWarnView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.driver_book_speed_warn_view);
            speedWarnView = viewStub.inflate();
            speedWarnView.setVisibility(View.GONE);
            speedWarnView.setOnClickListener(this);

            speedRefreshButton = (TextView) speedWarnView.findViewById(R.id.driver_book_btn_speed_refresh);
            speedRefreshButton.setOnClickListener(this);
        }
        // A location check runs only while the overlay is hidden and no check is in flight.
        // Speeding, or a failed fix, closes dialogs and prompts and shows the overlay; a normal
        // speed leaves it hidden.
        if (speedWarnView.getVisibility() != View.VISIBLE) {
            if (speedWarnRequesting) {
                return;
            }
            speedWarnRequesting = true;
            LocationUtil.requestLocation(this, new LocationUtil.LocationCallback() {
                @Override
                public void onLocated(boolean success, double lat, double lng, float speed) {
                    if (isFinishing()) {
                        return;
                    }
                    if (success) {
                        if (BookCenterManager.getInstance().checkSpeeding(speed)) {
                            dismissRobDialogs();
                            speedWarnView.setVisibility(View.VISIBLE);

                            Map<String, String> params = new HashMap<>();
                            params.put("param1", speed + "");
                            params.put("param2", "0");
                            UXTrack.trackEventImmediate("CA71856", null, params);
                        }
                    } else {
                        dismissRobDialogs();
                        speedWarnView.setVisibility(View.VISIBLE);

                        Map<String, String> params = new HashMap<>();
                        params.put("param1", BookCenterManager.getInstance().getCurrentSpeed() + "");
                        params.put("param2", "1");
                        UXTrack.trackEventImmediate("CA71856", null, params);
                    }
                    speedWarnRequesting = false;
                    LogFacade.error(TAG, "overSpeedWarning：" + success + ":" + BookCenterManager.getInstance().getCurrentSpeed());
                }
            });
        }
    }

    /**
     * Booking-header orders that became taken. Null or empty lists are ignored; while paused they
     * are queued for setPaused(false), otherwise forwarded to the header at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeBookingOrder(EventBusRobbing2Robbed eventBusRobbing2Robbed) {
        if (eventBusRobbing2Robbed.getOrders() == null || eventBusRobbing2Robbed.getOrders().size() == 0) {
            return;
        }
        for (EventBusRobbing2Robbed.Item item : eventBusRobbing2Robbed.getOrders()) {
            LogFacade.error(TAG, "removeBookingOrder:" + item.orderId);
        }
        if (paused) {
            pendingBookingItems.addAll(eventBusRobbing2Robbed.getOrders());
            return;
        }
        bookingView.onRobbed(eventBusRobbing2Robbed.getOrders());
    }

    /**
     * Handles an order that another party took or that was cancelled; handleRobFailure also calls
     * it. A zero key is ignored, and nothing runs after onDestroy. While paused, the row gets the
     * new state and only its key is recorded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeWaitOrder(final EventBusNeedRob2Robbed eventBusNeedRob2Robbed) {
        if (eventBusNeedRob2Robbed.orderNo == 0) {
            return;
        }
        LogFacade.error(TAG, "removeWaitOrder:" + eventBusNeedRob2Robbed.orderNo);
        if (handler == null) {
            return;
        }

        int position = findOrderPosition(eventBusNeedRob2Robbed.orderNo + "");
        if (position == -1) {
            return;
        }
        Order order = orders.get(position);
        order.setRobStatus(eventBusNeedRob2Robbed.orderState);
        if (paused) {
            robbingOrderIds.add(Long.valueOf(eventBusNeedRob2Robbed.orderNo));
            return;
        }
        // Otherwise the row is re-bound at once, and one second later it is removed with tracking
        // and its key dropped, so the new state is visible first.
        notifyOrderChanged(position);
        robbingOrderIds.add(Long.valueOf(eventBusNeedRob2Robbed.orderNo));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Looked up again after the delay, because rows may have moved or been refreshed
                // away.
                int position = findOrderPosition(eventBusNeedRob2Robbed.orderNo + "");
                if (position == -1) {
                    return;
                }
                removeOrderAt(position, true);
                robbingOrderIds.remove(Long.valueOf(eventBusNeedRob2Robbed.orderNo));
            }
        }, 1000);

        // Closes this order's open dialog, and sets the detail panel's tip to the cancelled text
        // for state 5 and the taken text otherwise.
        Dialog dialog = rob_dialogs.get(eventBusNeedRob2Robbed.orderNo + "");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            rob_dialogs.remove(eventBusNeedRob2Robbed.orderNo + "");
        }
        if (orderDetailPanel != null && eventBusNeedRob2Robbed.orderNo == orderDetailPanel.getOrderId()) {
            orderDetailPanel.setTip(eventBusNeedRob2Robbed.orderState == 5 ? "已取消" : "已被抢");
        }
    }

    /**
     * Replaces any open detail panel with a new fragment for this order; this activity receives
     * its callbacks.
     */
    @Override
    public void onItemClick(Order order) {
        if (isFinishing()) {
            return;
        }

        removeDetailPanel();

        orderDetailPanel = new OrderDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        orderDetailPanel.setArguments(bundle);
        orderDetailPanel.setListener(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, orderDetailPanel, "OrderDetailFragment");
        transaction.commit();
    }

    /**
     * Ignored while the speed overlay is visible. The sound plays only when the prompt turns from
     * hidden to visible, but every event with new orders is tracked; an event without new orders
     * hides the prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNewOrderPrompt(EventBusNewBookOrder order) {
        LogFacade.error(TAG, "updateNewOrderPrompt:" + order.getOrderNo());
        if (speedWarnView != null && speedWarnView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (order.isHadNew()) {
            if (refreshPrompt.getVisibility() == View.GONE) {
                refreshPrompt.setVisibility(View.VISIBLE);
                UXSpeaksManager.getInstance().playLocalMedia(R.raw.driver_book_center_new_order, 4, false);
            }

            Map<String, String> params = new HashMap<>();
            params.put("param1", order.getOrderNo() + "");
            UXTrack.trackEventImmediate("CA71844", null, params);
        } else {
            refreshPrompt.setVisibility(View.GONE);
        }
    }

    /**
     * Receives results posted by onRobInterfaceResult or onRobInterfaceSuccess from a finishing
     * activity, and applies them through the same success and failure handlers as the direct path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWhenRobInterfaceConfirm(EventBusRobInterfaceConfirm eventBusRobInterfaceConfirm) {
        if (eventBusRobInterfaceConfirm.success) {
            Order robbedOrder = BookCenterManager.getInstance().getRobbingOrderById(CommonUtil2.parseLongSafe(eventBusRobInterfaceConfirm.id));
            handleRobSuccess(eventBusRobInterfaceConfirm.id, robbedOrder);
        } else {
            handleRobFailure(eventBusRobInterfaceConfirm.errorCode, eventBusRobInterfaceConfirm.errorMsg, eventBusRobInterfaceConfirm.id);
        }
        LogFacade.error(TAG, "updateWhenRobInterfaceConfirm:" + eventBusRobInterfaceConfirm.id + "::" + eventBusRobInterfaceConfirm.success);
    }

    /**
     * Opens the order settings screen for a result with request code 1234; onActivityResult
     * refreshes the list on RESULT_OK.
     */
    @Override
    public void onSettingsClick() {
        Router.buildPostcardFor("/driverhome/ordersetting")
                .withTransition(R.anim.bookcenter_activity_bottom_to_top_open_enter, R.anim.bookcenter_activity_alpha_close_exit)
                .navigation(this, 1234);
    }
}
