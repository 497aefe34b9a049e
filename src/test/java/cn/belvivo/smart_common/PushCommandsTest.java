/*
 * Checks that commands pushed over the long connection reach their handlers once NettyService and
 * the front service are running. Before each test a driver is logged in, NettyController.start
 * records two service intents, both services are built from them in that order, and the test waits
 * until the push server reports the client bound and connected. Each test sends one command with a
 * negative type and waits for its effect: a relay frame back to the server, sticky EventBus
 * events, a book-center queue entry, or a log upload. After each test both services are destroyed
 * and the driver cleared.
 */
package cn.belvivo.smart_common;

import static cn.belvivo.smarttaxi.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.log.LogFileManager;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.netty.NettyClient;
import belvivo.sdk.netty.NettyService;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderMission;
import cn.belvivo.smart_common.eventbusDTO.EventBusWayOrderDone;
import cn.belvivo.smart_common.module.RobOrderCancelDialog.RobOrderCancelActivity;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smart_common.open.OpenZoomImgActivity;
import cn.belvivo.smarttaxi.AppScreens;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.push.PushServer;
import standin.server.ServicesRoutes;

/** The front service started with the long connection dispatches each pushed command to its handler. */
@RunWith(RobolectricTestRunner.class)
public class PushCommandsTest {
    private PushServer server;
    private Application app;
    private ServiceController<NettyService> service;
    private ServiceController<? extends Service> frontService;

    @Before
    public void connected() throws Exception {
        AppScreens.startServers();
        server = PushServer.get();
        app = RuntimeEnvironment.getApplication();
        Driver driver = new Driver();
        driver.setToken("tk-8301");
        driver.setDriverNo(8301);
        DriverPrefs.setDriver(driver);
        AppPreferences.setProtocolLoaded();
        Robolectric.buildActivity(OpenZoomImgActivity.class).setup();
        NettyController.start(app);
        // The connection service's intent is recorded first and the front service's second; the
        // code depends on that order.
        Intent tcp = shadowOf(app).getNextStartedService();
        Intent front = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(NettyService.class, tcp).create().startCommand(0, 1);
        // The front service's class is known only from its intent, so it is loaded by name.
        frontService = Robolectric.buildService(
                Class.forName(front.getComponent().getClassName()).asSubclass(Service.class), front).create();
        // Tests run only once the push server has bound the client and the client reports a
        // connection.
        assertTrue(waitFor(() -> server.isBound() && NettyClient.getInstance().isConnected()));
    }

    @After
    public void disconnected() throws Exception {
        frontService.destroy();
        service.destroy();
        DriverPrefs.setDriver(null);
        AppScreens.forgetConsent();
    }

    @Test
    public void platformCancelIsRelayedAndShown() throws Exception {
        // Clears earlier starts, so the next started activity is the one the cancel command opens.
        shadowOf(app).clearNextStartedActivities();
        server.send((short) -1013, "{\"orderNo\":8811,\"orderType\":1,\"orderStatus\":5,\"driverNo\":8301,"
                + "\"customerPhone\":\"13900001234\"}", true);
        // The relay frame 1005 reads driverNo;command type;a JSON with only orderNo and orderType.
        assertTrue("cancel relayed back", waitFor(() -> server.received((short) 1005).stream()
                .anyMatch(f -> "8301;-1013;{\"orderNo\":8811,\"orderType\":1}".equals(f.content))));
        AppScreens.idle();
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(RobOrderCancelActivity.class.getName(), notice.getComponent().getClassName());
    }

    @Test
    public void messageActionsAreKeptForTheHomeCard() throws Exception {
        // Old sticky events are cleared first so they cannot satisfy the wait below.
        EventBus.getDefault().removeAllStickyEvents();
        server.send((short) -1019, "{\"msgId\":\"m1\",\"needVoice\":0,\"params\":{\"action\":{"
                + "\"orderMission\":{\"stage\":2,\"title\":\"冲单奖\"},\"onwayOrderComplete\":{\"toastDes\":\"顺路单已完成\"}}}}", true);
        try {
            // Only this event is waited for; the order-mission event is then read at once, which
            // relies on it being posted by then.
            assertTrue(waitFor(() -> EventBus.getDefault().getStickyEvent(EventBusWayOrderDone.class) != null));
            assertEquals("顺路单已完成", EventBus.getDefault().getStickyEvent(EventBusWayOrderDone.class).getToastDes());
            assertEquals("冲单奖", EventBus.getDefault().getStickyEvent(EventBusOrderMission.class).getTitle());
        } finally {
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Test
    public void reservationOfferIsQueuedForTheBookCenter() throws Exception {
        // The queue is reset and enabled first so the count of 1 comes from this offer alone.
        BookCenterManager.getInstance().reset();
        BookCenterManager.getInstance().setEnabled(true);
        try {
            server.send((short) -1011, "{\"orderNo\":8812,\"orderType\":2}", true);
            assertTrue(waitFor(() -> BookCenterManager.getInstance().getNeedRobCount() == 1));
            assertEquals(8812, BookCenterManager.getInstance().getNeedRobOrders().get(0).getOrderNo());
        } finally {
            BookCenterManager.getInstance().reset();
        }
    }

    @Test
    public void logUploadCommandSendsTheLastDaysLogFiles() throws Exception {
        ServicesRoutes.reset();
        XLogger.info("PushCommandsTest", "today's line");
        // Three days old, outside recentDay 2, so it must not be uploaded.
        dayFile(3);
        File yesterday = dayFile(1);
        server.send((short) -5100, "{\"recentDay\":2}", true);
        assertTrue("the log upload reached the server", waitFor(() -> !ServicesRoutes.logUploads().isEmpty()));
        Map<String, String> upload = ServicesRoutes.logUploads().get(0);
        // Files are listed today's first, then yesterday's, separated by a comma; the
        // three-day-old file is left out.
        assertEquals(dayFile(0).getName() + "," + yesterday.getName(), upload.get("files"));
        assertEquals("8301", upload.get("uid"));
        // The appKey may carry an _offline suffix after the package name.
        assertEquals(app.getPackageName(), upload.get("appKey").replace("_offline", ""));
    }

    /** The log file of {@code daysAgo} days ago, written then (one file a day, as the log writer keeps them). */
    private static File dayFile(int daysAgo) throws Exception {
        // The 24L keeps the product in long arithmetic; one day is 86,400,000 ms, and 3 days is
        // 259,200,000 ms.
        long time = System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000;
        File file = new File(LogFileManager.getLogDir(), "driver_" + new SimpleDateFormat("yyyyMMdd").format(new Date(time)) + ".xlog");
        // Today's file is written by XLogger, so for 0 days only its name is built.
        if (daysAgo > 0) {
            Files.write(file.toPath(), ("line of day -" + daysAgo + "\n").getBytes("UTF-8"));
            // The modification time is set to the same day the name carries.
            file.setLastModified(time);
        }
        return file;
    }
}
