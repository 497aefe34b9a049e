package cn.belvivo.smart_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import belvivo.sdk.netty.NettyClient;
import belvivo.sdk.netty.NettyService;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.module.RobOrderCancelDialog.RobOrderCancelActivity;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smart_common.open.OpenZoomImgActivity;
import cn.belvivo.smarttaxi.AppScreens;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import standin.push.PushServer;

/** The front service started with the long connection dispatches each pushed command to its handler. */
@RunWith(RobolectricTestRunner.class)
public class PushCommandsTest {

    @Test
    public void platformCancelIsRelayedAndShown() throws Exception {
        AppScreens.startServers();
        PushServer server = PushServer.get();
        Application app = RuntimeEnvironment.getApplication();
        Driver driver = new Driver();
        driver.setToken("tk-8301");
        driver.setDriverNo(8301);
        DriverPrefs.setDriver(driver);
        AppPreferences.setProtocolLoaded();
        Robolectric.buildActivity(OpenZoomImgActivity.class).setup();
        NettyController.start(app);
        Intent tcp = shadowOf(app).getNextStartedService();
        Intent front = shadowOf(app).getNextStartedService();
        ServiceController<NettyService> service = Robolectric.buildService(NettyService.class, tcp).create().startCommand(0, 1);
        ServiceController<? extends Service> frontService = Robolectric.buildService(
                Class.forName(front.getComponent().getClassName()).asSubclass(Service.class), front).create();
        try {
            assertTrue(waitFor(() -> server.isBound() && NettyClient.getInstance().isConnected()));
            shadowOf(app).clearNextStartedActivities();
            server.send((short) -1013, "{\"orderNo\":8811,\"orderType\":1,\"orderStatus\":5,\"driverNo\":8301,"
                    + "\"customerPhone\":\"13900001234\"}", true);
            assertTrue("cancel relayed back", waitFor(() -> server.received((short) 1005).stream()
                    .anyMatch(f -> "8301;-1013;{\"orderNo\":8811,\"orderType\":1}".equals(f.content))));
            AppScreens.idle();
            Intent notice = shadowOf(app).getNextStartedActivity();
            assertEquals(RobOrderCancelActivity.class.getName(), notice.getComponent().getClassName());
        } finally {
            frontService.destroy();
            service.destroy();
            DriverPrefs.setDriver(null);
            forgetConsent();
        }
    }

    /** The app never clears the consent flag; give the later tests the fresh install they expect. */
    private static void forgetConsent() throws Exception {
        java.lang.reflect.Field store = AppPreferences.class.getDeclaredField("store");
        store.setAccessible(true);
        ((android.content.SharedPreferences) store.get(null)).edit().remove("LOAD_PROTOCAL_STATUS").commit();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }
}
