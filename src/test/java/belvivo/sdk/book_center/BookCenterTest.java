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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
import standin.server.HomeRoutes;
import standin.server.OrdersRoutes;

/**
 * The reservation-order hall (/bookCenter/center), the pushed reservation offer
 * (/book_center/reservation) and the push commands the book center routes.
 */
@RunWith(RobolectricTestRunner.class)
public class BookCenterTest {
    private String driverNo;
    private Map<String, Object> order;

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Before
    public void driverOnDutyWithBookCenter() throws Exception {
        driverNo = login("13800000301");
        Driver driver = new Driver();
        driver.setDriverNo(Long.parseLong(driverNo));
        driver.setCityCode("0571");
        DriverPrefs.setDriver(driver);
        OnlineManager.setStatus(UXOnlineStatus.ONLINE);
        BookCenterInitializer.initBookCenter(RuntimeEnvironment.getApplication());
    }

    /** A reservation order in the hall, from a place no other order starts at. */
    private void bookOrder(String from, String to) {
        order = OrdersRoutes.addBookOrder(place(from), place(to), System.currentTimeMillis() + 1800000L);
    }

    @Test
    public void hallListsOrderDetailSlideRobsItAndPollShowsSuccess() {
        bookOrder("西湖风景名胜区", "武林广场");
        Activity center = AppScreens.open("/bookCenter/center");
        assertTrue(AppScreens.texts(center).contains("西湖风景名胜区"));

        View row = rowOf(center, "西湖风景名胜区");
        row.findViewById(R.id.driver_book_ll_detail).performClick();
        AppScreens.idle();
        View detail = ((androidx.fragment.app.FragmentActivity) center).getSupportFragmentManager()
                .findFragmentByTag("OrderDetailFragment").getView();
        assertTrue(AppScreens.texts(center).contains("武林广场"));

        slide(detail.findViewById(R.id.driver_book_btn_confirm));
        assertEquals(driverNo, OrdersRoutes.takenOrder(orderNo()).get("driverNo"));
        assertNull("the robbed order leaves the list", rowOf(center, "西湖风景名胜区"));

        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        AppScreens.idle();
        Dialog success = ShadowDialog.getLatestDialog();
        assertNotNull("the polled result shows the rob-success card", success);
        assertEquals("西湖风景名胜区", ((android.widget.TextView) success.findViewById(R.id.robsuccess_startlocation_tv)).getText().toString());
    }

    @Test
    public void pushedOfferSlideToGrabOpensTheHall() {
        bookOrder("武林广场", "杭州东站");
        new CommandDispatcher().dispatchCommand(push(-1011, JSON.toJSONString(order)));
        assertEquals(1, BookCenterManager.getInstance().getNeedRobCount());

        Activity offer = AppScreens.open("/book_center/reservation");
        assertEquals(ReservationDetailActivity.class, offer.getClass());
        assertTrue(AppScreens.texts(offer).contains("武林广场"));
        assertEquals(0, BookCenterManager.getInstance().getNeedRobCount());

        slide(offer.findViewById(R.id.btn_order_confirm));
        assertEquals(driverNo, OrdersRoutes.takenOrder(orderNo()).get("driverNo"));
        Activity hall = AppScreens.follow(offer);
        assertNotNull(hall);
        assertEquals(BookCenterActivity.class, hall.getClass());
        assertNotNull(BookCenterManager.getInstance().getRobbingOrderById(Long.parseLong(orderNo())));
    }

    @Test
    public void pushCommandsRouteToTheQueueOrTheRobbingPool() {
        bookOrder("杭州东站", "西湖风景名胜区");
        BookCenterManager m = BookCenterManager.getInstance();
        String json = JSON.toJSONString(order);
        m.handlePushCommand((short) -1011, json);
        m.handlePushCommand((short) -1083, json);
        assertEquals("a repeated offer is queued once", 1, m.getNeedRobCount());
        m.handlePushCommand((short) -1020, "{\"orderNo\":" + orderNo() + ",\"driverNo\":1}");
        assertEquals("taken by another driver: off the queue", 0, m.getNeedRobCount());

        Order robbing = JSON.parseObject(json, Order.class);
        m.openBookCenter(robbing, true);
        m.handlePushCommand((short) -1013, "{\"orderNo\":" + orderNo() + ",\"cancelType\":1}");
        assertNotNull("cancel type 1 is ignored", m.getRobbingOrderById(robbing.getOrderNo()));
        m.handlePushCommand((short) -1013, "{\"orderNo\":" + orderNo() + "}");
        assertNull("cancelled: off the robbing pool", m.getRobbingOrderById(robbing.getOrderNo()));

        m.handlePushCommand((short) -1046, "{\"orderNo\":" + orderNo() + "}");
        m.handlePushCommand((short) -1011, json);
        assertEquals(1, m.getNeedRobCount());
        m.handlePushCommand((short) -1046, "{\"orderNo\":" + orderNo() + "}");
        assertEquals(0, m.getNeedRobCount());

        m.setEnabled(false);
        m.handlePushCommand((short) -1011, json);
        m.setEnabled(true);
        assertEquals("a disabled book center ignores pushes", 0, m.getNeedRobCount());
        assertFalse(m.isOverSpeed());
    }

    private String orderNo() {
        return String.valueOf(order.get("orderNo"));
    }

    private static LocalPlaces.Place place(String name) {
        for (LocalPlaces.Place p : LocalPlaces.all()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        throw new AssertionError(name);
    }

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
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppScreens.idle();
    }

    private static NettyMessage push(int cmd, String content) {
        NettyMessage msg = new NettyMessage();
        msg.setCmd((short) cmd);
        msg.setContent(content);
        return msg;
    }

    private static String login(String phone) throws Exception {
        post("passport/getSmsCode/1.0", "accountValue=" + phone);
        String answer = post("passport/login/1.0", "accountValue=" + phone + "&authValue=" + HomeRoutes.smsCodeFor(phone));
        return JSON.parseObject(answer).getJSONObject("data").getString("uid");
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
