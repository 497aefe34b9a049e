/*
 * Logs a driver in, stores its number, city and location, and sets it online. It then feeds
 * RobOrderManager a -1006 message carrying a real-time order with confirmWay 1. After the delayed
 * grab, the backend shows the order taken by this driver, and the started activity is the
 * auto-confirm notice for orderLabel 0 or the relay notice for orderLabel 1. The plain notice's
 * start-service button finishes it and opens VipTravelActivity; the relay notice counts down from
 * the configured 3 seconds and closes itself.
 */
package cn.belvivo.smart_ordercenter.module.autoconfirmorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.order.rob.RobOrderManager;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;
import cn.belvivo.smart_ordercenter.R;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LocalPlaces;

import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.OrdersRoutes;

/**
 * A real-time order pushed with confirmWay 1 is grabbed without the driver: the auto-confirm notice
 * (/ordercenter/main/autoconfirm, or .../autoconfirmrelay for a relay order) opens and leads to the trip.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoConfirmOrderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Driver number returned by login, kept as text to compare with the backend's taken-order
     * record.
     */
    private String driverNo;

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Before
    public void onDuty() throws Exception {
        driverNo = AppScreens.login("13800000501");
        Driver driver = new Driver();
        // A fresh Driver with the login's number and city 010 replaces the saved driver.
        driver.setDriverNo(Long.parseLong(driverNo));
        driver.setCityCode("010");
        DriverPrefs.setDriver(driver);
        AppPreferences.setLocationName(new LocationInfo(39.9029, 116.4271));
        // Going online is set directly on OnlineManager, without the home button.
        OnlineManager.setStatus(UXOnlineStatus.ONLINE);
    }

    @Test
    public void autoGrabbedOrderOpensTheNoticeThenTheTrip() {
        Map<String, Object> order = pushAutoOrder(0);
        // takenOrder looks the order up by its number as text; its driverNo must be this driver's.
        assertEquals(driverNo, OrdersRoutes.takenOrder(String.valueOf(order.get("orderNo"))).get("driverNo"));
        Activity notice = startNext();
        assertEquals(AutoConfirmOrderActivity.class, notice.getClass());
        assertTrue(AppScreens.texts(notice).contains("北京站"));

        notice.findViewById(R.id.ordercenter_rl_startservice).performClick();
        AppScreens.idle();
        assertTrue(notice.isFinishing());
        // The trip activity is compared by class name as a string.
        Intent trip = shadowOf(app).getNextStartedActivity();
        assertNotNull("start service opens the trip", trip);
        assertEquals("cn.belvivo.smart_travel.module.travel.VipTravelActivity", trip.getComponent().getClassName());
    }

    @Test
    public void relayOrderOpensTheRelayNoticeThatClosesItself() {
        // Three-second countdown: after 2 s the label reads 1s, and after 2 s more (4 s in all) it
        // has run out and the notice finishes.
        AppPreferences.setRelayOrderAutoDisappearTime(3);
        pushAutoOrder(1);
        Activity notice = startNext();
        assertEquals(AutoConfirmRelayOrderActivity.class, notice.getClass());
        assertTrue(AppScreens.texts(notice).contains("北京站"));
        assertTrue(AppScreens.texts(notice).toString(), AppScreens.texts(notice).contains("我知道了(3s)"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(AppScreens.texts(notice).contains("我知道了(1s)"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("the relay notice closes when the countdown ends", notice.isFinishing());
    }

    private Map<String, Object> pushAutoOrder(int orderLabel) {
        // Uses the second and third local places as the order's two ends; both notices are then
        // checked for 北京站.
        Map<String, Object> order = OrdersRoutes.addRealOrder(LocalPlaces.all().get(1), LocalPlaces.all().get(2));
        order.put("confirmWay", 1);
        order.put("orderLabel", orderLabel);
        NettyMessage msg = new NettyMessage();
        msg.setCmd((short) -1006);
        msg.setContent(JSON.toJSONString(order));
        // Hands the message straight to RobOrderManager, so no long connection is needed.
        RobOrderManager.getInstance().onOrderReceived(msg);
        // with the app in the background the grab goes out 800 ms after the push
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The idle after the one-second advance lets the grab's reply and the notice's start
        // finish.
        AppScreens.idle();
        return order;
    }

    /**
     * Builds whichever activity the grab started, by the class named in its intent, so both notice
     * types go through one path; a missing intent or class fails the test.
     */
    private Activity startNext() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the grab opens a notice", next);
        try {
            Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            AppScreens.idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

}
