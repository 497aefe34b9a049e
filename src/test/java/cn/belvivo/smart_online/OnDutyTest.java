/*
 * Runs the app from LoadActivity as a fresh install: consent is confirmed, the driver logs in by
 * SMS, and the services the app started are run by hand. A device location, a bank card and both
 * face checks are then saved on the backend. The home screen's online button first sends a 1001
 * message over the long connection, then marks the driver online with the device's coordinates and
 * city; a second click takes the driver offline again. Preferences, consent, status and published
 * releases are reset before and after, and close destroys the services and leaves the bus.
 */
package cn.belvivo.smart_online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.netty.NettyClient;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_compat.module.load.LoadActivity;
import cn.belvivo.smart_home.R;
import cn.belvivo.smarttaxi.AppScreens;

import com.amap.api.location.AMapLocationClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import standin.push.PushServer;
import standin.server.OrdersRoutes;
import standin.server.RouterRoutes;

/** Going on and off duty from the app's start: consent, SMS login, then the home card's button. */
@RunWith(RobolectricTestRunner.class)
public class OnDutyTest {
    private static final String PHONE = "13800000101";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers for the services the app started during login; close destroys each one.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * Kept so close can release the home screen; stays null if the test fails before login
     * returns.
     */
    private Activity home;

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    /** A fresh install: no driver, no consent (the app never clears it), offline; no newer app version released. */
    @Before
    @After
    public void freshInstall() throws Exception {
        // Runs both before and after, so state left by this or another test in the process does
        // not carry over.
        DriverPrefs.setDriver(null);
        AppScreens.forgetConsent();
        OnlineManager.setStatus(UXOnlineStatus.OFFLINE);
        RouterRoutes.clear();
    }

    @Test
    public void homeButtonTakesTheDriverOnThenOffDuty() throws Exception {
        // Sets the device location to the coordinates the duty record is later checked against.
        AMapLocationClient.setDeviceLocation(39.9028, 116.4271, 0f, 0f, 10f);
        home = loginFromTheLauncher(PHONE);
        String driverNo = String.valueOf(DriverPrefs.getDriverNo());
        readyToGoOnline(driverNo);
        // Both the push server's binding and the client's connection must hold before going
        // online.
        assertTrue("the long connection is bound", AppScreens.waitFor(() -> PushServer.get().isBound() && NettyClient.getInstance().isConnected()));
        assertTrue("the device has a fix", AppScreens.waitFor(() -> AppPreferences.getLocationInfo() != null));

        // Counts the 1001 messages already received, so the click's own check shows as exactly one
        // more.
        int checks = PushServer.get().received((short) 1001).size();
        home.findViewById(R.id.online_btn).performClick();
        // If the wait fails, the message shows the status and the page texts.
        assertTrue(OnlineManager.getStatus() + " " + AppScreens.texts(home), AppScreens.waitFor(() -> OnlineManager.getStatus() == UXOnlineStatus.ONLINE));
        assertEquals("the long connection checked the driver first", checks + 1, PushServer.get().received((short) 1001).size());
        Map<String, Object> duty = OrdersRoutes.dutyOf(driverNo);
        assertEquals(true, duty.get("online"));
        // The backend stores lat and lng as strings, so they are parsed and compared within 1e-4.
        assertEquals(39.9028, Double.parseDouble((String) duty.get("lat")), 1e-4);
        assertEquals(116.4271, Double.parseDouble((String) duty.get("lng")), 1e-4);
        assertEquals(DriverPrefs.getDriver().getCityCode(), duty.get("cityCode"));
        assertTrue(AppScreens.texts(home).contains("听单中(点击可下线休息)"));

        home.findViewById(R.id.online_btn).performClick();
        assertTrue(AppScreens.waitFor(() -> OnlineManager.getStatus() == UXOnlineStatus.OFFLINE));
        assertEquals(false, OrdersRoutes.dutyOf(driverNo).get("online"));
        assertTrue(AppScreens.texts(home).contains("上线接单"));
    }

    /** Launcher, privacy consent, SMS login; returns the home screen with the services it started running. */
    private Activity loginFromTheLauncher(String phone) {
        Activity load = AppScreens.launch(LoadActivity.class);
        // Accepts the consent dialog LoadActivity shows on a fresh install; the idle lets the app
        // move on before follow reads the next screen.
        ShadowDialog.getLatestDialog().findViewById(cn.belvivo.smart_compat.R.id.compat_dialog_protocol_confirm).performClick();
        AppScreens.idle();
        Activity screen = AppScreens.smsLogin(AppScreens.follow(load), phone);
        assertNotNull("login opens home", screen);
        // Robolectric runs no service on its own: run those the app started
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                services.add(Robolectric.buildService(type, started).create().startCommand(0, 1));
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return screen;
    }

    /** What a driver has done before: a bank card for the income and today's face and mask checks passed. */
    private static void readyToGoOnline(String driverNo) throws Exception {
        AppScreens.post("cabby-manage/saveWithdrawInfo/1.0", "driverNo=" + driverNo + "&bankCardNo=6222020200112233445&openingBank=工商银行");
        // Face types 10 and 20, each saved with result 0 and this device's id.
        for (int faceType : new int[] {10, 20}) {
            AppScreens.post("cabby-manage/saveTXFaceVerify/1.0", "deviceId=" + DeviceUtil.getDeviceId() + "&faceType=" + faceType + "&valResult=0");
        }
        // Location permission is granted after the backend records are saved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void close() {
        // Services are destroyed before the home screen leaves the bus.
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        if (home != null) {
            AppScreens.leaveBus(home);
        }
        // Clears the device location so later tests start without a fix.
        AMapLocationClient.clearDeviceLocation();
    }
}
