/*
 * Keeps a driver's booking orders in two lists: a queue of pending orders pushed by the server,
 * and the orders the driver has bid on that are still waiting for a result. Push commands come in
 * through handlePushCommand, which either queues a pending order or settles a dispatched one.
 * Adding a bid order arms a 20-second poll that asks the server for results over Retrofit until
 * that list is empty. Each result removes the order and posts EventBus events, and a success also
 * shows a dialog. The lifecycle callback registered by init attaches the desktop widget to resumed
 * activities and uses the two activity lists to decide whether the next pending order opens the
 * reservation page directly.
 */
package belvivo.sdk.book_center;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import belvivo.sdk.book_center.api.OrderApi;
import belvivo.sdk.book_center.center.BookCenterActivity;
import belvivo.sdk.book_center.dto.BookOrderConfirmResultDto;
import belvivo.sdk.book_center.eventbus.EventBusNeedRob2Robbed;
import belvivo.sdk.book_center.eventbus.EventBusNewBookOrder;
import belvivo.sdk.book_center.eventbus.EventBusRobSuccess;
import belvivo.sdk.book_center.eventbus.EventBusRobbing2Robbed;
import belvivo.sdk.book_center.eventbus.EventBusSpeeding;
import belvivo.sdk.book_center.view.BookOrderView;
import belvivo.sdk.book_center.util.BookingPrefs;
import belvivo.sdk.book_center.util.CommonUtil2;
import belvivo.sdk.book_center.util.OrderListUtil;
import belvivo.sdk.book_center.util.RobOrderUtil;
import belvivo.sdk.book_center.view.widget.BookingDesktopManager;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.DTO.Order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RetrofitClient;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.callback.BaseCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class BookCenterManager {
    /**
     * Base URL for every poll request; it stays empty until init assigns it.
     */
    public static String baseUrl = "";
    /**
     * The instance is created eagerly when the class loads. Only reset sets it to null, after
     * which getInstance builds a fresh one and so runs BookingPrefs.initCache again.
     */
    private static BookCenterManager instance = new BookCenterManager();
    /**
     * Held weakly so the reference never keeps the book-center activity alive. It is set when
     * BookCenterActivity resumes and dropped by clearActivity and openBookCenter.
     */
    private WeakReference<Activity> activityRef;
    private BookOrderView delegate;
    private float currentSpeed;
    /**
     * A threshold of 0 means neither onSpeedChanged nor checkSpeeding ever reports overspeed;
     * reset puts it back to 0.
     */
    private float speedThreshold;
    private boolean overSpeed;

    /**
     * Filled in init from bigScreenMonitorActivities, not from init's whiteListActivities
     * parameter. A resumed activity whose class name is in this list sets pendingNewOrderShow with
     * fromTravel false.
     */
    private List<String> whiteListActivities;
    /**
     * Checked only when isRobEnabled is true; a match sets pendingNewOrderShow with fromTravel
     * true.
     */
    private List<String> secondaryActivities;

    /**
     * Gates almost every method: while false, push commands, every list mutation and setDelegate
     * are ignored, and the lookups return null.
     */
    private boolean enabled = false;
    private String cityCode;
    /**
     * Wall-clock milliseconds of the last pending-order push; it stays 0 until the first one
     * arrives.
     */
    private long lastRobTime = 0;
    /**
     * One-shot flag: when it is set, the next addNeedRobOrder replaces the whole queue with that
     * order and opens the reservation page instead of showing the new-order tip.
     */
    private boolean pendingNewOrderShow = false;
    private boolean fromTravel = false;
    private long driverNo = 0;
    private int mode = 1;

    /**
     * Set when the reservation page could not open, either because there is no delegate or because
     * the delegate is showing. Each resume while enabled retries it.
     */
    private boolean pendingReservationShow = false;

    /**
     * Each message 1 first posts the next tick 20 s ahead and then polls, so polling repeats on
     * its own. The chain ends either at the size check below or when pollRobbingOrders clears all
     * messages. This handler is also passed to the success dialog.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (robbingOrders.size() == 0) {
                LogFacade.error("BookCenterManager", "没有抢单中订单，不需要轮询");
                return;
            }
            LogFacade.error("BookCenterManager", "开始轮询");
            // Re-arms the next tick before polling; pollRobbingOrders removes this message again
            // if it finds the list empty.
            sendEmptyMessageDelayed(1, 20 * 1000);
            pollRobbingOrders();
        }
    };

    /**
     * Used only to re-run handleDispatchedOrder for group orders after 3 s.
     */
    private Handler retryHandler = new Handler();

    /**
     * needRobOrders holds pushed orders waiting for the driver, and robbingOrders holds bid orders
     * waiting for a result. Both are copy-on-write, so the snapshot taken in pollRobbingOrders
     * stays stable while callbacks remove entries.
     */
    private CopyOnWriteArrayList<Order> needRobOrders = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Order> robbingOrders = new CopyOnWriteArrayList<>();

    private BookCenterManager() {
        BookingPrefs.initCache();
    }

    /**
     * Each call registers another callback set, so init is expected to run once per Application.
     */
    private void registerActivityLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (enabled) {
                    // The widget is kept off the activity while the delegate reports it cannot be
                    // cancelled; otherwise it is attached.
                    if (delegate != null && !delegate.isCancelable()) {
                        BookingDesktopManager.getInstance().removeFromActivity(activity);
                    }else {
                        BookingDesktopManager.getInstance().attachToActivity(activity);
                    }
                    checkActivityWhitelist(activity);

                    // Compares the full component class name, so only BookCenterActivity itself
                    // becomes the tracked current activity.
                    if (TextUtils.equals(BookCenterActivity.class.getName(), activity.getComponentName().getClassName())) {
                        setCurrentActivity(activity);
                    }

                    if (pendingReservationShow) {
                        showReservationPage();
                    }
                } else {
                    BookingDesktopManager.getInstance().removeFromActivity(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Runs whether or not the manager is enabled, so a stopped activity never keeps
                // the widget.
                BookingDesktopManager.getInstance().removeFromActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Defers instead of navigating when there is no delegate or the delegate is showing, and
     * leaves pendingReservationShow set so the next resume tries again.
     */
    private void showReservationPage() {
        if (delegate == null || delegate.isShowing()) {
            pendingReservationShow = true;
            return;
        }

        pendingReservationShow = false;
        Router.buildPostcardFor("/book_center/reservation")
                .withBoolean("fromtravel", fromTravel)
                .withTransition(R.anim.bookcenter_activity_bottom_to_top_open_enter, R.anim.bookcenter_activity_bottom_to_top_open_exit)
                .navigation(delegate != null ? delegate.getActivity() : null);
    }

    /**
     * Sends one request for every non-group bid order, written as comma-separated bizType:orderNo
     * pairs. A confirmResult of 0 resolves the order as failed (item status -1), and 2 resolves it
     * as won (item status 4). Any other value leaves the order in the list for the next tick. A
     * failed request is ignored, and the next tick retries.
     */
    private void pollNormalOrders(String bizOrderNos) {
        if (!TextUtils.isEmpty(bizOrderNos)) {
            LogFacade.error("BookCenterManager", "轮询普通预约单抢单结果" + bizOrderNos);
            RxHelper.wrap(RetrofitClient.getInstance()
                    .setTimeout(5)
                    .createService(baseUrl, OrderApi.class)
                    .queryConfirmResults(bizOrderNos))
                    .subscribe(new BaseCallback<List<BookOrderConfirmResultDto>>(false) {
                        @Override
                        protected void onFailed(int code, String message) {

                        }

                        @Override
                        protected void onCCSuccess(List<BookOrderConfirmResultDto> result) {
                            if (result != null) {
                                List<EventBusRobbing2Robbed.Item> confirms = new ArrayList<>();
                                for (BookOrderConfirmResultDto item : result) {
                                    switch (item.getConfirmResult()) {
                                        case 0:
                                            onRobResult(item.getOrderNo(), 0, false, 0, "");
                                            // Items here are keyed by the order number, whereas
                                            // pollGroupOrders keys its items by the group number.
                                            confirms.add(new EventBusRobbing2Robbed.Item((item.getOrderNo()), -1));
                                            break;
                                        case 2:
                                            onRobResult(item.getOrderNo(), 0, true, 0, "");
                                            confirms.add(new EventBusRobbing2Robbed.Item((item.getOrderNo()), 4));
                                            break;
                                    }
                                }

                                if (confirms.size() > 0) {
                                    EventBus.getDefault().post(new EventBusRobbing2Robbed(confirms));
                                    LogFacade.error("BookCenterManager", "EventBusRobbing2Robbed:" + confirms.size());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Copies the live list first so that removals made by the response callbacks do not affect
     * this pass.
     */
    private void pollRobbingOrders() {
        List<Order> robbingOrders = new ArrayList<>();
        robbingOrders.addAll(this.robbingOrders);

        if (robbingOrders.size() == 0) {
            LogFacade.error("BookCenterManager", "抢单中预约单集合为空，不需要再轮询");
            // Removing all messages also cancels the tick that handleMessage posted just before
            // calling this method, which ends the polling chain.
            pollHandler.removeCallbacksAndMessages(null);
            return;
        }
        List<Order> groupOrders = new ArrayList<>();
        String normalOrders = "";

        for (Order order : robbingOrders) {
            if (order.getGroupNo() != 0) {
                groupOrders.add(order);
            } else {
                if (!TextUtils.isEmpty(normalOrders)) {
                    normalOrders += ",";
                }
                // For example, orders with bizType 1, order 100 and bizType 2, order 200 produce
                // "1:100,2:200".
                normalOrders += order.getBizType() + ":" + order.getOrderNo();
            }
        }

        pollNormalOrders(normalOrders);
        pollGroupOrders(groupOrders);
    }

    /**
     * Sends one request per group order, passing the group number and the biz type as strings.
     * Status 0 and 2 are handled as in pollNormalOrders, and a win also passes isConflict and
     * conflictInfo to the success dialog.
     */
    private void pollGroupOrders(List<Order> groupOrders) {
        if (groupOrders.size() == 0) {
            return;
        }

        for (Order groupOrder : groupOrders) {
            LogFacade.error("BookCenterManager", "轮询保姆预约单抢单结果" + groupOrder.getGroupNo());
            RxHelper.wrap(RetrofitClient.getInstance()
                    .setTimeout(5)
                    .createService(baseUrl, OrderApi.class)
                    .isRobNannySuccess(groupOrder.getGroupNo() + "", groupOrder.getBizType() + ""))
                    .subscribe(new BaseCallback<JSONObject>(false) {
                        @Override
                        protected void onFailed(int code, String message) {

                        }

                        @Override
                        protected void onCCSuccess(JSONObject result) {
                            // With fastjson, getIntValue returns 0 for a missing key, so a
                            // response without status is treated as a lost bid.
                            int status = result.getIntValue("status");
                            int isConflict = result.getIntValue("isConflict");
                            String conflictInfo = result.getString("conflictInfo");

                            List<EventBusRobbing2Robbed.Item> confirms = new ArrayList<>();
                            switch (status) {
                                case 0:
                                    onRobResult(groupOrder.getOrderNo(), groupOrder.getGroupNo(), false, 0, "");
                                    confirms.add(new EventBusRobbing2Robbed.Item((groupOrder.getGroupNo()), -1));
                                    break;
                                case 2:
                                    onRobResult(groupOrder.getOrderNo(), groupOrder.getGroupNo(), true, isConflict, conflictInfo);
                                    confirms.add(new EventBusRobbing2Robbed.Item((groupOrder.getGroupNo()), 4));
                                    break;
                            }

                            if (confirms.size() > 0) {
                                EventBus.getDefault().post(new EventBusRobbing2Robbed(confirms));
                            }
                        }
                    });
        }
    }

    /**
     * The hasMessages check stops several added orders from stacking up parallel 20-second timers.
     */
    private void schedulePolling() {
        if (!pollHandler.hasMessages(1)) {
            LogFacade.error("BookCenterManager", "20s后进入轮询");
            pollHandler.sendEmptyMessageDelayed(1, 20 * 1000);
        }
    }

    /**
     * Looks the order up through a probe Order that carries only orderNo and groupNo. Whichever
     * resolves it first, polling or a dispatch push, removes it, so the other later finds nothing
     * and does not show the dialog a second time.
     */
    private void onRobResult(long orderNo, long groupNo, boolean pass, int status, String statusMsg) {
        Order confirmOrder = new Order(orderNo);
        confirmOrder.setGroupNo(groupNo);

        Order newOrder = findRobbingOrder(confirmOrder);

        if (newOrder != null) {
            removeRobbingOrder(newOrder);
            if (pass) {
                // Here the status argument carries the isConflict value and statusMsg carries the
                // conflict text.
                RobOrderUtil.showRobSuccessDialog(pollHandler, delegate, newOrder, status, statusMsg);
                EventBus.getDefault().post(new EventBusRobSuccess());
            }
        }
    }

    /**
     * Parses orderNo, driverNo, groupNo and cancelType from the push. The status argument is 4 or
     * 5, as chosen by handlePushCommand. A cancelType of 1 stops the method before any list
     * changes.
     */
    private void handleDispatchedOrder(final String json, final int status) {
        JSONObject dispatchedOrderStatus = JSON.parseObject(json);
        long dispatchedOrderNo = dispatchedOrderStatus.getLongValue("orderNo");
        long dispatchedDriverNo = dispatchedOrderStatus.getLongValue("driverNo");
        long dispatchedGroupNo = dispatchedOrderStatus.getLongValue("groupNo");
        int cancelType = dispatchedOrderStatus.getIntValue("cancelType");

        if (cancelType == 1) {
            LogFacade.error("BookCenterManager", dispatchedGroupNo + ": cantypeType == 1");
            return;
        }

        Order dispatchedOrder = new Order(dispatchedOrderNo);
        dispatchedOrder.setGroupNo(dispatchedGroupNo);
        Order robOrder = findRobbingOrder(dispatchedOrder);
        LogFacade.error("BookCenterManager", "dispatchedOrderStatus：" + json + "status:" + status + "isRobbingOrder:" + (robOrder != null ? ("true and robStatus:" + robOrder.getRobStatus()) : "false"));
        if (robOrder != null) {//订单在抢单池中
            // A group order whose stored rob status is still 1 is handled again every 3 s, for as
            // long as that status stays 1.
            if (robOrder.getRobStatus() == 1 && dispatchedOrder.getGroupNo() != 0) {
                // group order still in rob status 1: handle again after a delay
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogFacade.error("BookCenterManager", "httping2delayed");
                        handleDispatchedOrder(json, status);
                    }
                }, 3000);
                return;
            }
            //移除抢单池
            removeRobbingOrder(robOrder);

            List<EventBusRobbing2Robbed.Item> confirms = new ArrayList<>();
            confirms.add(new EventBusRobbing2Robbed.Item(OrderListUtil.getOrderKey(dispatchedOrder), status));
            EventBus.getDefault().post(new EventBusRobbing2Robbed(confirms));
            LogFacade.error("BookCenterManager", "EventBusRobbing2Robbed:" + confirms.size());
        } else {
            // The order was not one the driver bid on. It is dropped from the pending queue if
            // present, and the event is posted either way.
            int indexOfOrder = OrderListUtil.indexOfOrder(dispatchedOrder, needRobOrders);
            if (indexOfOrder != -1) {//订单在待抢单池中
                removeNeedRobOrderAt(indexOfOrder);
            }

            EventBus.getDefault().post(new EventBusNeedRob2Robbed(status, OrderListUtil.getOrderKey(dispatchedOrder)));
            LogFacade.error("BookCenterManager", "EventBusNeedRob2Robbed:" + OrderListUtil.getOrderKey(dispatchedOrder) + "_____" + status);
        }

        // The success dialog needs three things: the order was a bid order, the pushed driverNo
        // matches this driver, and the status is 4. Status 5 only updates the lists and events.
        if (robOrder != null && dispatchedDriverNo == driverNo) {
            if (status == 4) {
                int isConflict = dispatchedOrderStatus.getIntValue("isConflict");
                String conflictInfo = dispatchedOrderStatus.getString("conflictInfo");

                RobOrderUtil.showRobSuccessDialog(pollHandler, delegate, robOrder, isConflict, conflictInfo);

                EventBus.getDefault().post(new EventBusRobSuccess());
            }
        }
    }

    /**
     * In practice instance is null only after reset, and the double check rebuilds it once.
     */
    public static BookCenterManager getInstance() {
        if (instance == null) {
            synchronized (BookCenterManager.class) {
                if (instance == null) {
                    instance = new BookCenterManager();
                }
            }
        }
        return instance;
    }

    public long getLastRobTime() {
        return lastRobTime;
    }

    /**
     * Takes orders first in, first out. Removing the head then refreshes the widget, which hides
     * the tip once the queue is empty.
     */
    public synchronized Order pollNeedRobOrder() {
        if (!enabled) {
            return null;
        }
        if (needRobOrders.size() > 0) {
            Order order = needRobOrders.remove(0);
            updateBookingDesktop(false, 0);
            LogFacade.error("BookCenterManager", "getNeedRobBookOrder：" + order.getOrderNo());
            return order;
        }

        return null;
    }

    /**
     * Returns 0 when there is no delegate.
     */
    public int getBookingStatus() {
        if (delegate != null) {
            return delegate.getOrderState();
        } else {
            return 0;
        }
    }

    /**
     * Matches by key through indexOfKey, while findRobbingOrder matches a probe Order through
     * indexOfOrder.
     */
    public synchronized Order getRobbingOrderById(long orderNo) {
        if (!enabled) {
            return null;
        }
        int index = OrderListUtil.indexOfKey(orderNo, robbingOrders);
        if (index != -1) {
            LogFacade.error("BookCenterManager", "getRobbingBookOrder:" + orderNo + "index:" + index);
            return robbingOrders.get(index);
        } else {
            return null;
        }

    }

    /**
     * Returns the stored instance itself, so callers such as updateRobStatus change the list's own
     * entry.
     */
    public synchronized Order findRobbingOrder(Order order) {
        if (!enabled) {
            return null;
        }
        int index = OrderListUtil.indexOfOrder(order, robbingOrders);
        if (index != -1) {
            LogFacade.error("BookCenterManager", "getRobbingBookOrder:" + order.getOrderNo() + " " + order.getGroupNo());
            return robbingOrders.get(index);
        } else {
            return null;
        }
    }

    public boolean isAvailable() {
        if (delegate != null) {
            return delegate.isNavigating();
        } else {
            return false;
        }
    }

    /**
     * The caller's whiteListActivities list gets three book-center class names appended and is
     * passed to the widget, so it must be mutable. The field of the same name is built from
     * bigScreenMonitorActivities.
     */
    public void init(String url, Application application, final List<String> whiteListActivities, List<String> bigScreenMonitorActivities, List<String> mainRink30BigScreenMonitorActivities) {
        baseUrl = url;
        this.whiteListActivities = new ArrayList<>();
        if (bigScreenMonitorActivities != null) {
            this.whiteListActivities.addAll(bigScreenMonitorActivities);
        }
        secondaryActivities = new ArrayList<>();
        if (mainRink30BigScreenMonitorActivities != null) {
            secondaryActivities.addAll(mainRink30BigScreenMonitorActivities);
        }
        whiteListActivities.add("belvivo.sdk.book_center.center.BookCenterActivity");
        whiteListActivities.add("belvivo.sdk.book_center.reservation.ReservationDetailActivity");
        whiteListActivities.add("belvivo.sdk.book_center.reservation.RobOrderSuccessActivity");
        BookingDesktopManager.init(application, whiteListActivities, new BookingDesktopManager.CloseCallback() {
            @Override
            public void onClose() {
                // Ignores repeated close taps that come too close together.
                if (CommonUtil2.isFastClick()) return;
                // Any exception while building or sending the tracking event is printed, and
                // navigation still happens.
                try{
                    Map<String,String> params = new HashMap<>();
                    params.put("param1",(BookingDesktopManager.getInstance().isNewTipsVisible()?1:0)+"");
                    if(delegate != null){
                        params.put("param2", delegate.getActivity().toString());
                        params.put("param3",delegate.getBizType()+"");
                    }
                    UXTrack.trackEventWithParams("CA71818",null,params);
               }catch (Exception e){
                   e.printStackTrace();
               }

                BookCenterManager.this.navigateToCenter(null);
            }
        }, application.getResources().getDisplayMetrics().widthPixels, application.getResources().getDisplayMetrics().heightPixels);
        registerActivityLifecycle(application);
        LogFacade.error("BookCenterManager", "初始化");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isTipShown() {
        if (delegate != null) {
            return delegate.isNeedRob();
        }

        return false;
    }

    /**
     * Returns true when there is no delegate, so the secondary activity list is still checked.
     */
    public boolean isRobEnabled() {
        if (delegate != null) {
            return delegate.isMapVisible();
        }
        return true;
    }

    /**
     * Returns the delegate's biz type, or 0 when there is no delegate.
     */
    public int getRadius() {
        if (delegate != null) {
            return delegate.getBizType();
        }
        return 0;
    }

    public boolean isOverSpeed() {
        return overSpeed;
    }

    public void refreshHost() {
        if (delegate != null) {
            delegate.refresh();
        }
    }

    public void navigateToCenter(Order order) {
        openBookCenter(order, false);
    }

    /**
     * Always clears the pending queue and finishes the tracked book-center activity before
     * routing. When an order is given, it is marked rob status 2 and added as a bid order, which
     * arms polling. With isClose true the list changes still happen but no page opens.
     */
    public void openBookCenter(Order order, boolean isClose){
        clearNeedRobOrders();

        if(BookCenterManager.getInstance().getActivity()!=null){
            if(!BookCenterManager.getInstance().getActivity().isFinishing()){
                BookCenterManager.getInstance().getActivity().finish();
            }
            BookCenterManager.getInstance().clearActivity();
        }

        if (order == null) {
            if (!isClose)
                Router.buildPostcardFor("/bookCenter/center")
                        .withTransition(R.anim.bookcenter_anim_start_enter, R.anim.bookcenter_activity_alpha_close_exit)
                        .navigation(delegate != null ? delegate.getActivity() : null);
        }else {
            order.setRobStatus(2);
            BookCenterManager.getInstance().addRobbingOrder(order);

            if (!isClose)
                Router.buildPostcardFor("/bookCenter/center")
                        .withSerializable("order", order)
                        .withTransition(R.anim.bookcenter_anim_start_enter, R.anim.bookcenter_activity_alpha_close_exit)
                        .navigation(delegate != null ? delegate.getActivity() : null);
        }
    }

    /**
     * The lists are cleared before enabled turns false, because the clear methods do nothing while
     * disabled. Swapping these steps would leave both lists populated.
     */
    public void reset() {
        pollHandler.removeCallbacksAndMessages(null);
        clearNeedRobOrders();
        clearRobbingOrders();
        enabled = false;
        speedThreshold = 0;
        instance = null;
    }

    public synchronized int getNeedRobCount() {
        return needRobOrders.size();
    }

    /**
     * Commands -1011 and -1083 queue the pushed order and stamp lastRobTime. Commands -1046 and
     * -1020 settle a dispatched order with status 4, and -1013 does so with status 5. Other
     * commands are ignored.
     */
    public void handlePushCommand(short command, String json) {
        if (!enabled) {
            return;
        }

        switch (command) {
            case -1011:
            case -1083:
                lastRobTime = System.currentTimeMillis();
                addNeedRobOrder(JSON.parseObject(json, Order.class));
                break;
            case -1046:
            case -1020:
                handleDispatchedOrder(json, 4);
                break;
            case -1013:
                handleDispatchedOrder(json, 5);
                break;
        }
    }

    /**
     * Every order is marked rob status 2. Orders already in the list are skipped by
     * addRobbingOrder, but polling is still armed.
     */
    public synchronized void refreshRobbingOrders(List<Order> orders) {
        if (orders == null) {
            return;
        }
        if (!enabled) {
            return;
        }
        for (Order order : orders) {
            order.setRobStatus(2);
            addRobbingOrder(order);
        }
        LogFacade.error("BookCenterManager", "refreshRobbingBookOrder");
    }

    /**
     * The index must be valid for the current queue; CopyOnWriteArrayList.remove throws on an
     * out-of-range index.
     */
    public synchronized void removeNeedRobOrderAt(int index) {
        if (!enabled) {
            return;
        }
        LogFacade.error("BookCenterManager", "removeNeedRobBookOrder：" + index);
        needRobOrders.remove(index);
        updateBookingDesktop(false, 0);
    }

    public synchronized void removeRobbingOrderById(long orderNo) {
        if (!enabled) {
            return;
        }
        int index = OrderListUtil.indexOfKey(orderNo, robbingOrders);
        if (index != -1) {
            robbingOrders.remove(index);
        }

        LogFacade.error("BookCenterManager", "removeRobbingBookOrder:" + orderNo + " index:" + index);
    }

    public synchronized void removeRobbingOrder(Order order) {
        if (order == null) {
            return;
        }
        if (!enabled) {
            return;
        }
        int index = OrderListUtil.indexOfOrder(order, robbingOrders);
        if (index != -1) {
            robbingOrders.remove(index);
        }

        LogFacade.error("BookCenterManager", "removeRobbingBookOrder:" + order.getOrderNo() + " " + order.getGroupNo() + " index:" + index);
    }

    public void setDisplayMode(int orderState) {
        if (delegate != null) {
            delegate.setOrderState(orderState);
        }
    }

    /**
     * Replaces any earlier reference rather than keeping several.
     */
    public void setCurrentActivity(Activity activity) {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        activityRef = new WeakReference<>(activity);
    }

    /**
     * Ignored while disabled, so setEnabled(true) must come first or the delegate is never stored.
     */
    public synchronized void setDelegate(BookOrderView bookOrderView) {
        if (!enabled) {
            return;
        }
        this.delegate = bookOrderView;
    }

    /**
     * Passes the flag on to the widget but leaves both order lists untouched.
     */
    public void setEnabled(boolean enabled) {
        LogFacade.error("BookCenterManager", "设置开关：" + enabled);
        this.enabled = enabled;
        BookingDesktopManager.getInstance().setEnabled(this.enabled);
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Posts EventBusSpeeding on every sample at or above the threshold, not just on the first
     * crossing. For example, with a threshold of 30, speeds 35 and 40 post two events, and 25
     * clears overSpeed.
     */
    public void onSpeedChanged(float currentSpeed) {
        if (!enabled) {
            return;
        }
        LogFacade.error("BookCenterManager", "currentSpeed:" + currentSpeed + " speedThreshold:" + speedThreshold);
        this.currentSpeed = currentSpeed;
        if (speedThreshold != 0 && currentSpeed >= speedThreshold) {
            overSpeed = true;
            EventBus.getDefault().post(new EventBusSpeeding());
            LogFacade.error("BookCenterManager", "sendEventBusSpeeding");
        } else {
            overSpeed = false;
        }
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getHostName() {
        if (delegate != null) {
            return delegate.getOrderTag();
        } else {
            return "";
        }
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    public void setDriverNo(long driverNo) {
        this.driverNo = driverNo;
    }

    public long getDriverNo() {
        return driverNo;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Skips adding an order already in the queue, but the tracking event and the display logic
     * still run for it.
     */
    public synchronized void addNeedRobOrder(Order order) {
        if (!enabled) {
            return;
        }
        if (OrderListUtil.indexOfOrder(order, needRobOrders) == -1) {
            needRobOrders.add(order);
            LogFacade.error("BookCenterManager", "addNeedRobBookOrder：" + order.getOrderNo());
        }

        try{
            Map<String,String> params = new HashMap<>();
            params.put("param1",OrderListUtil.getOrderKey(order)+"");
            if(delegate != null){
                params.put("param2", BookingDesktopManager.getInstance().getCurrentActivityName());
                params.put("param3",(BookingDesktopManager.getInstance().isWidgetShown()?1:0)+"");
            }
            UXTrack.trackEventWithParams("CA71819",null,params);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (pendingNewOrderShow) {
            pendingNewOrderShow = false;
            // Leaves the queue holding just this order and hides the tip before opening the
            // reservation page.
            clearNeedRobOrders();
            needRobOrders.add(order);

            BookingDesktopManager.getInstance().setNewTipsVisible(false);
            showReservationPage();
            return;
        }

        // Otherwise the widget announces the order under its order key and shows the tip.
        updateBookingDesktop(true, OrderListUtil.getOrderKey(order));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Polling is armed even when the order was already present; schedulePolling keeps this from
     * creating a second timer.
     */
    public synchronized void addRobbingOrder(Order order) {
        if (order == null) {
            return;
        }
        if (!enabled) {
            return;
        }

        if (OrderListUtil.indexOfOrder(order, robbingOrders) == -1) {
            robbingOrders.add(order);
            LogFacade.error("BookCenterManager", "addRobbingBookOrder:" + order.getOrderNo() + " " + order.getGroupNo());
        }

        schedulePolling();
    }

    /**
     * Has no enabled check of its own; while disabled, findRobbingOrder returns null and nothing
     * changes.
     */
    public synchronized void updateRobStatus(Order targetOrder, int status) {
        Order newOrder = findRobbingOrder(targetOrder);
        if (newOrder != null) {
            newOrder.setRobStatus(status);
        }
    }

    public void sendOrderToHost(Order order) {
        if (delegate != null) {
            delegate.setOrder(order);
        }
    }

    /**
     * The first match wins, checking the whitelist before the secondary list. An activity in
     * neither list resets pendingNewOrderShow, so only the last resumed activity decides.
     * Exceptions are printed and leave the flags unchanged.
     */
    public void checkActivityWhitelist(Activity activity) {
        try {
            if (!this.enabled) {
                return;
            }
            String simpleName = activity.getComponentName().getClassName();

            if (whiteListActivities != null && whiteListActivities.size() > 0) {
                for (String activityName : whiteListActivities) {
                    if (TextUtils.equals(simpleName, activityName)) {
                        pendingNewOrderShow = true;
                        fromTravel = false;
                        return;
                    }
                }
            }

            if (isRobEnabled()) {
                if (secondaryActivities != null && secondaryActivities.size() > 0) {
                    for (String activityName : secondaryActivities) {
                        if (TextUtils.equals(simpleName, activityName)) {
                            pendingNewOrderShow = true;
                            fromTravel = true;
                            return;
                        }
                    }
                }
            }

            pendingNewOrderShow = false;
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * With isUpdateData true, a new-order event is posted only if the queue is not empty. With
     * false, a removal event is posted only once the queue is empty. The tip then follows the
     * queue size, and the delegate is notified only when visibility actually flips.
     */
    public void updateBookingDesktop(boolean isUpdateData, long updateOrderNo) {
        if (!enabled) {
            return;
        }

        if (isUpdateData) {
            if (needRobOrders.size() > 0) {
                EventBus.getDefault().post(new EventBusNewBookOrder(true, updateOrderNo));
            }
        } else if(needRobOrders.size()==0){
            EventBus.getDefault().post(new EventBusNewBookOrder(false));
        }

        boolean newTipsVisible = needRobOrders.size() != 0;
        boolean orderChanged = BookingDesktopManager.getInstance().isNewTipsVisible() != newTipsVisible;
        BookingDesktopManager.getInstance().setNewTipsVisible(newTipsVisible);
        if (delegate != null && orderChanged) {
            delegate.onNewTipsChanged();
        }
        LogFacade.error("BookCenterManager", "changeBookingDesktopView:" + newTipsVisible);
    }

    public void setSpeedThreshold(float speedThreshold) {
        this.speedThreshold = speedThreshold;
    }

    public void clearActivity() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Applies the same threshold rule as onSpeedChanged, but with no enabled check and no event.
     */
    public boolean checkSpeeding(float currentSpeed) {
        this.currentSpeed = currentSpeed;
        if (speedThreshold != 0 && currentSpeed >= speedThreshold) {
            overSpeed = true;
        } else {
            overSpeed = false;
        }

        return overSpeed;
    }

    public synchronized void clearNeedRobOrders() {
        if (!enabled) {
            return;
        }
        LogFacade.error("BookCenterManager", "clearNeedRobBookOrder");
        needRobOrders.clear();
        updateBookingDesktop(false, 0);
    }

    public synchronized void clearRobbingOrders() {
        if (!enabled) {
            return;
        }
        robbingOrders.clear();
        LogFacade.error("BookCenterManager", "clearRobbingBookOrder");
    }

    /**
     * Returns a copy, so callers cannot change the queue through it.
     */
    public synchronized ArrayList<Order> getNeedRobOrders() {
        ArrayList<Order> newList = new ArrayList<>();
        newList.addAll(needRobOrders);
        return newList;
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Uses the delegate's rob state when it is positive; otherwise it returns 10, including when
     * there is no delegate.
     */
    public int getTimeout() {
        if (delegate != null && delegate.getRobState() > 0) {
            return delegate.getRobState();
        }

        return 10;
    }
}
