package belvivo.sdk.book_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import belvivo.sdk.book_center.center.BookCenterActivity;
import belvivo.sdk.router.Router;
import belvivo.sdk.book_center.reservation.ReservationDetailActivity;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.order.rob.CommandDispatcher;
import cn.belvivo.smart_home.module.home.BookCenterInitializer;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LocalPlaces;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.BackendServer;
import standin.server.OrdersRoutes;

/**
 * The reservation-order hall (/bookCenter/center), the pushed reservation offer
 * (/book_center/reservation) and the push commands the book center routes.
 */
@RunWith(RobolectricTestRunner.class)
public class BookCenterTest {
    /**
     * Driver number from login; the rob and ack checks compare the backend's values against it.
     */
    private String driverNo;
    /**
     * The order most recently added by bookOrder; orderNo() and the push bodies read it.
     */
    private Map<String, Object> order;

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    /**
     * The driver must be stored and online before initBookCenter runs, and reset() empties the
     * manager's queue and pool left by earlier tests.
     */
    @Before
    public void driverOnDutyWithBookCenter() throws Exception {
        driverNo = AppScreens.login("13800000301");
        Driver driver = new Driver();
        driver.setDriverNo(Long.parseLong(driverNo));
        driver.setCityCode("0571");
        DriverPrefs.setDriver(driver);
        OnlineManager.setStatus(UXOnlineStatus.ONLINE);
        BookCenterManager.getInstance().reset();
        BookCenterInitializer.initBookCenter(RuntimeEnvironment.getApplication());
    }

    /** A reservation order in the hall, from a place no other order starts at, used in that many minutes. */
    private void bookOrder(String from, String to, int minutes) {
        // minutes * 60000L is computed as a long, so 20 minutes gives 1,200,000 ms after now.
        order = OrdersRoutes.addBookOrder(place(from), place(to), System.currentTimeMillis() + minutes * 60000L);
    }

    @Test
    public void hallListsOrderDetailSlideRobsItAndPollShowsSuccess() {
        // the earliest order heads the hall (sorted by use time), whatever other orders are open
        bookOrder("西湖风景名胜区", "武林广场", 20);
        Activity center = AppScreens.open("/bookCenter/center");
        assertTrue(AppScreens.texts(center).contains("西湖风景名胜区"));

        // Rows are found by their start-place text, since each test starts its order from a
        // different place.
        View row = rowOf(center, "西湖风景名胜区");
        // The detail click adds a fragment tagged OrderDetailFragment, which the next lines look
        // up.
        row.findViewById(R.id.driver_book_ll_detail).performClick();
        AppScreens.idle();
        View detail = ((androidx.fragment.app.FragmentActivity) center).getSupportFragmentManager()
                .findFragmentByTag("OrderDetailFragment").getView();
        assertTrue(AppScreens.texts(center).contains("武林广场"));

        // A full slide sends the rob request; the backend then records this driver as the taker.
        slide(detail.findViewById(R.id.driver_book_btn_confirm));
        assertEquals(driverNo, OrdersRoutes.takenOrder(orderNo()).get("driverNo"));
        // rowOf returns null once the row has left the list.
        assertNull("the robbed order leaves the list", rowOf(center, "西湖风景名胜区"));

        // Lets 20 s of main-looper time pass, so the result polling can report success and show
        // its card.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        AppScreens.idle();
        Dialog success = ShadowDialog.getLatestDialog();
        assertNotNull("the polled result shows the rob-success card", success);
        // The card's start location must match the robbed order.
        assertEquals("西湖风景名胜区", ((android.widget.TextView) success.findViewById(R.id.robsuccess_startlocation_tv)).getText().toString());
    }

    @Test
    public void tapDuringTheConfirmAnimationRobsTheOrderOnce() {
        bookOrder("杭州火车站(城站)", "杭州东站", 15);
        Activity center = AppScreens.open("/bookCenter/center");
        rowOf(center, "杭州火车站(城站)").findViewById(R.id.driver_book_ll_detail).performClick();
        AppScreens.idle();
        View slider = ((androidx.fragment.app.FragmentActivity) center).getSupportFragmentManager()
                .findFragmentByTag("OrderDetailFragment").getView().findViewById(R.id.driver_book_btn_confirm);
        // Same gesture as slide(), but with no idle after it, so the next tap lands while the
        // confirm animation is still running.
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
        // a tap on the bar while it is still growing to its confirmed state
        slider.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The tap ends at x = 5, the bar's left end, and does not drag.
        slider.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 5, y, 0));
        // After a second of idling, any duplicate request would have been sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppScreens.idle();
        // Only confirm requests for this order number count, so rob requests from other tests do
        // not matter.
        assertEquals("one slide sends one rob request", 1, BackendServer.requests().stream()
                .filter(r -> r.path().endsWith("bookOrderConfirm/1.0") && orderNo().equals(r.param("orderNo"))).count());
    }

    @Test
    public void detailClosedBeforeItsRouteArrivesLeavesTheMapAlone() {
        bookOrder("杭州东站", "杭州萧山国际机场", 25);
        Activity center = AppScreens.open("/bookCenter/center");
        rowOf(center, "杭州东站").findViewById(R.id.driver_book_ll_detail).performClick();
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) center).getSupportFragmentManager();
        // Runs the transaction at once to get the fragment's view, without idling the looper,
        // which could let the route result arrive.
        fm.executePendingTransactions();
        View detail = fm.findFragmentByTag("OrderDetailFragment").getView();
        com.amap.api.maps.AMap map = ((com.amap.api.maps.TextureMapView) detail.findViewById(R.id.driver_book_mp_map)).getMap();
        // Runs one main-looper task at a time, so the test stops as soon as the map has loaded and
        // before later tasks run.
        while (!map.isLoaded()) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // the route search is under way; the driver closes the panel
        detail.findViewById(R.id.dialog_btn_close).performClick();
        fm.executePendingTransactions();
        AppScreens.idle();
        assertNull(fm.findFragmentByTag("OrderDetailFragment"));
        // A route result arriving after the close must not draw on the map.
        assertTrue("no route is drawn on the closed panel's map", map.getPolylines().isEmpty());
    }

    @Test
    public void pushedOfferSlideToGrabOpensTheHall() {
        bookOrder("武林广场", "杭州东站", 30);
        // Goes through CommandDispatcher, as a network push would, with the order as JSON content.
        new CommandDispatcher().dispatchCommand(push(-1011, JSON.toJSONString(order)));
        assertEquals(1, BookCenterManager.getInstance().getNeedRobCount());

        Activity offer = AppScreens.open("/book_center/reservation");
        assertEquals(ReservationDetailActivity.class, offer.getClass());
        assertTrue(AppScreens.texts(offer).contains("武林广场"));
        // Opening the offer takes the order off the waiting queue.
        assertEquals(0, BookCenterManager.getInstance().getNeedRobCount());

        slide(offer.findViewById(R.id.btn_order_confirm));
        assertEquals(driverNo, OrdersRoutes.takenOrder(orderNo()).get("driverNo"));
        // The slide makes the offer start the hall; follow returns that next activity.
        Activity hall = AppScreens.follow(offer);
        assertNotNull(hall);
        assertEquals(BookCenterActivity.class, hall.getClass());
        // The robbed order is now held in the manager's robbing pool.
        assertNotNull(BookCenterManager.getInstance().getRobbingOrderById(Long.parseLong(orderNo())));
    }

    @Test
    public void offerCountsDownThenShowsTheNextQueuedOrderThenCloses() {
        bookOrder("杭州东站", "武林广场", 30);
        // Two offers pushed directly; the first is shown and the second waits.
        BookCenterManager.getInstance().handlePushCommand((short) -1011, JSON.toJSONString(order));
        bookOrder("武林广场", "西湖风景名胜区", 40);
        BookCenterManager.getInstance().handlePushCommand((short) -1011, JSON.toJSONString(order));
        Activity offer = AppScreens.open("/book_center/reservation");
        // The countdown length comes from the manager, so the test does not depend on its value.
        int seconds = BookCenterManager.getInstance().getTimeout();
        assertTrue(AppScreens.texts(offer).contains("杭州东站"));
        // The ignore button shows the seconds left, for example "忽略(30)" for a 30 s timeout.
        assertTrue(AppScreens.texts(offer).contains("忽略(" + seconds + ")"));
        assertEquals("the second offer waits in the queue", 1, BookCenterManager.getInstance().getNeedRobCount());

        // Idles 3 s past the countdown, so the first offer times out and the queued one is shown.
        ShadowLooper.idleMainLooper(seconds + 3, TimeUnit.SECONDS);
        AppScreens.idle();
        assertTrue("the unanswered offer is ignored and the next one shown", AppScreens.texts(offer).contains("西湖风景名胜区"));
        assertEquals(0, BookCenterManager.getInstance().getNeedRobCount());
        // The second countdown runs out with nothing queued, so the offer activity finishes.
        ShadowLooper.idleMainLooper(seconds + 3, TimeUnit.SECONDS);
        assertTrue("no order left: the offer closes", offer.isFinishing());
    }

    @Test
    public void offerPushedOnTheTripScreenOpensOverIt() {
        bookOrder("杭州东站", "杭州萧山国际机场", 30);
        cn.belvivo.smart_common.base.AppPreferences.setHeatMapMode(1);
        belvivo.sdk.driver_utils.common.ActivityTracker.getInstance().setOnlineCount(1);
        // The trip activity is only built, not created; it is just registered as the current
        // activity.
        Activity trip = org.robolectric.Robolectric.buildActivity(cn.belvivo.smart_travel.module.travel.VipTravelActivity.class).get();
        belvivo.sdk.driver_utils.common.ActivityTracker.getInstance().setActivity(trip);
        // The whitelist check runs against the trip screen before the push arrives.
        BookCenterManager.getInstance().checkActivityWhitelist(trip);
        BookCenterManager.getInstance().handlePushCommand((short) -1011, JSON.toJSONString(order));
        // The push starts the offer activity directly, so the next started intent is that offer.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the offer opens over the trip", next);
        assertEquals(ReservationDetailActivity.class.getName(), next.getComponent().getClassName());
        // The intent marks that the offer was opened from the trip screen.
        assertTrue(next.getBooleanExtra("fromtravel", false));
    }

    @Test
    public void robSuccessCardAcknowledgesTheDriversAnswer() {
        bookOrder("杭州萧山国际机场", "杭州东站", 30);
        Order robbed = JSON.parseObject(JSON.toJSONString(order), Order.class);
        Router.buildPostcardFor("/book_center/robooksuccess").withSerializable("order", robbed)
                .navigation(RuntimeEnvironment.getApplication());
        android.content.Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The card is built from the intent the route started, so the route's extras reach it.
        Activity card = org.robolectric.Robolectric.buildActivity(
                belvivo.sdk.book_center.reservation.RobOrderSuccessActivity.class, next).setup().get();
        assertEquals("the route opens the rob-success card", card.getClass().getName(), next.getComponent().getClassName());
        assertTrue(AppScreens.texts(card).contains("杭州萧山国际机场"));

        // Only requests sent after this point are searched for the ack.
        int before = BackendServer.requests().size();
        card.findViewById(R.id.robsuccess_ok_ll).performClick();
        AppScreens.idle();
        assertTrue(card.isFinishing());
        BackendServer.Request ack = null;
        // The last matching ack sent after the click is kept.
        for (BackendServer.Request r : BackendServer.requests().subList(before, BackendServer.requests().size())) {
            if (r.path().endsWith("driverActionAck/1.0")) {
                ack = r;
            }
        }
        assertNotNull("the answer is acknowledged to the backend", ack);
        assertEquals("好的", ack.param("remark"));
        assertEquals(driverNo, ack.param("driverNo"));
        // The obj parameter must include this order's number.
        assertTrue(ack.param("obj").contains(orderNo()));
    }

    @Test
    public void pushCommandsRouteToTheQueueOrTheRobbingPool() {
        bookOrder("杭州东站", "西湖风景名胜区", 30);
        BookCenterManager m = BookCenterManager.getInstance();
        String json = JSON.toJSONString(order);
        // -1011 queues the offer, and -1083 with the same order does not add it a second time.
        m.handlePushCommand((short) -1011, json);
        m.handlePushCommand((short) -1083, json);
        assertEquals("a repeated offer is queued once", 1, m.getNeedRobCount());
        // driverNo 1 is another driver, so the order leaves this driver's queue.
        m.handlePushCommand((short) -1020, "{\"orderNo\":" + orderNo() + ",\"driverNo\":1}");
        assertEquals("taken by another driver: off the queue", 0, m.getNeedRobCount());

        Order robbing = JSON.parseObject(json, Order.class);
        // Puts the order into the robbing pool, where the -1013 cancel commands are checked.
        m.openBookCenter(robbing, true);
        // With cancelType 1 the cancel is ignored; without it the order leaves the pool.
        m.handlePushCommand((short) -1013, "{\"orderNo\":" + orderNo() + ",\"cancelType\":1}");
        assertNotNull("cancel type 1 is ignored", m.getRobbingOrderById(robbing.getOrderNo()));
        m.handlePushCommand((short) -1013, "{\"orderNo\":" + orderNo() + "}");
        assertNull("cancelled: off the robbing pool", m.getRobbingOrderById(robbing.getOrderNo()));

        // -1046 arrives while the queue is already empty; the next -1011 still queues the order
        // again.
        m.handlePushCommand((short) -1046, "{\"orderNo\":" + orderNo() + "}");
        m.handlePushCommand((short) -1011, json);
        assertEquals(1, m.getNeedRobCount());
        // A second -1046 after the order is queued removes it.
        m.handlePushCommand((short) -1046, "{\"orderNo\":" + orderNo() + "}");
        assertEquals(0, m.getNeedRobCount());

        // Pushes are ignored while disabled; it is enabled again before the count is checked.
        m.setEnabled(false);
        m.handlePushCommand((short) -1011, json);
        m.setEnabled(true);
        assertEquals("a disabled book center ignores pushes", 0, m.getNeedRobCount());
        assertFalse(m.isOverSpeed());
    }

    /**
     * Reads the order number from the map as text, the form used for request parameters and push
     * bodies.
     */
    private String orderNo() {
        return String.valueOf(order.get("orderNo"));
    }

    /**
     * Looks up a named place in the map SDK's local places, and fails with the name when it is
     * unknown.
     */
    private static LocalPlaces.Place place(String name) {
        for (LocalPlaces.Place p : LocalPlaces.all()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Scans only the rows currently attached to the list and returns null when none match, so it
     * both finds a row and proves a row is gone.
     */
    private static View rowOf(Activity center, String start) {
        androidx.recyclerview.widget.RecyclerView list = center.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View text = row.findViewById(R.id.driver_book_tv_start_location);
            if (text instanceof android.widget.TextView && start.equals(((android.widget.TextView) text).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Drags the slider from its left end to the right end, as the driver does. */
    private static void slide(View slider) {
        // Presses at x = 5, drags to the full width after 50 ms and lifts after 100 ms, then idles
        // 1 s, so the rob request and UI updates have run when it returns.
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppScreens.idle();
    }

    /**
     * Builds a push message; the command is cast to short, for example -1011.
     */
    private static NettyMessage push(int cmd, String content) {
        NettyMessage msg = new NettyMessage();
        msg.setCmd((short) cmd);
        msg.setContent(content);
        return msg;
    }

}
