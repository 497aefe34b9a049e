/*
 * Feeds real-time order pushes straight into the RobOrderManager singleton as NettyMessage objects
 * and checks the results against the local order routes. Before each test, onDuty() sets up a
 * logged-in driver whose number is the login uid, online status, a location, an empty pool with
 * grabbing on, and a resumed activity in front. An order with confirm way 1 is grabbed and opens
 * the auto-confirm page. The second test checks, in order, that pushes are dropped when offline or
 * blocked, that the pool limit holds, and that an order another driver already took opens nothing.
 * After each test the pool limit goes back to 10.
 */
package cn.belvivo.smart_common.order.rob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventBusPreventRealTimeOrder;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.open.OpenZoomImgActivity;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LocalPlaces;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.OrdersRoutes;

/** Real-time order pushes (-1006): direct grab of confirmWay 1 orders and the rules that drop or queue a push. */
@RunWith(RobolectricTestRunner.class)
public class RobOrderRulesTest {
    /**
     * The driver number from the login in onDuty, compared with the driverNo the backend records
     * for a taken order.
     */
    private String uid;

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Before
    public void onDuty() throws Exception {
        uid = AppScreens.login("13800000301");
        Driver driver = new Driver();
        driver.setDriverNo(Long.parseLong(uid));
        DriverPrefs.setDriver(driver);
        OnlineManager.setStatus(UXOnlineStatus.ONLINE);
        AppPreferences.setLocationName(new LocationInfo(39.9, 116.4));
        // The manager is a singleton that lives across tests, so its pool is cleared and grabbing
        // turned on again before each one.
        RobOrderManager.getInstance().getOrders().clear();
        RobOrderManager.getInstance().setRobEnabled(true);
        // the driver is in the app, on a screen that takes orders
        Robolectric.buildActivity(OpenZoomImgActivity.class).setup();
        // Drops the Intent recorded by that setup, so getNextStartedActivity later returns only
        // pages opened by a push.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void defaultPoolSize() {
        // Restores the limit that the second test lowers to 1; otherwise the stored preference
        // would carry it into later tests.
        AppPreferences.setMaxGrabOrderNumber(10);
    }

    @Test
    public void autoConfirmOrderIsGrabbedAndConfirmPageOpens() {
        Map<String, Object> order = realOrder(1);
        RobOrderManager.getInstance().onOrderReceived(push(order));
        // The grab result is checked only after one second of main-looper time has passed and
        // idle() has handled the backend reply.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppScreens.idle();
        assertEquals(uid, OrdersRoutes.takenOrder(String.valueOf(order.get("orderNo"))).get("driverNo"));
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(confirm.getComponent().getClassName().endsWith("AutoConfirmOrderActivity"));
        assertEquals(((Number) order.get("orderNo")).longValue(),
                ((DcOrder) confirm.getSerializableExtra("arouter_name_order")).getOrderNo());
    }

    @Test
    public void pushesDroppedQueuedOrLost() throws Exception {
        RobOrderManager rob = RobOrderManager.getInstance();
        // offline: dropped
        OnlineManager.setStatus(UXOnlineStatus.OFFLINE);
        rob.onOrderReceived(push(realOrder(2)));
        assertEquals(0, rob.getOrders().size());
        OnlineManager.setStatus(UXOnlineStatus.ONLINE);
        // blocked by the trip in progress: dropped until unblocked
        EventBus.getDefault().post(new EventBusPreventRealTimeOrder(true));
        rob.onOrderReceived(push(realOrder(2)));
        assertEquals(0, rob.getOrders().size());
        EventBus.getDefault().post(new EventBusPreventRealTimeOrder(false));
        // the pool holds at most the configured number of orders
        AppPreferences.setMaxGrabOrderNumber(1);
        rob.onOrderReceived(push(realOrder(2)));
        rob.onOrderReceived(push(realOrder(2)));
        assertEquals(1, rob.getOrders().size());
        // an auto-grab order another driver took first: no confirm page
        Map<String, Object> taken = realOrder(1);
        // A second driver logs in and takes the order through the backend with that uid; the first
        // driver then logs back in, so the push is handled for them.
        String other = AppScreens.login("13800000302");
        AppScreens.post("dc/queryDcOrders/1.0", "orderNo=" + taken.get("orderNo") + "&uid=" + other);
        AppScreens.login("13800000301");
        rob.onOrderReceived(push(taken));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppScreens.idle();
        assertEquals(other, OrdersRoutes.takenOrder(String.valueOf(taken.get("orderNo"))).get("driverNo"));
        // No next Intent means the failed grab did not open the auto-confirm page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Map<String, Object> realOrder(int confirmWay) {
        Map<String, Object> order = OrdersRoutes.addRealOrder(LocalPlaces.all().get(1), LocalPlaces.all().get(2));
        order.put("confirmWay", confirmWay);
        return order;
    }

    /**
     * Wraps an order map as a message with command -1006 and the order as JSON content, the form
     * onOrderReceived is given here.
     */
    private static NettyMessage push(Map<String, Object> order) {
        NettyMessage msg = new NettyMessage();
        msg.setCmd((short) -1006);
        msg.setContent(JSON.toJSONString(order));
        return msg;
    }

}
