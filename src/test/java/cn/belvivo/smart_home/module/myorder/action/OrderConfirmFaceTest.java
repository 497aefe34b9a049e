/*
 * Drives OrderActions' start-service confirmation twice against the backend server. The first
 * time, with no face checks recorded, confirming raises a prompt dialog and no nearby-orders
 * request reaches the server. Then FaceVerifyController saves two passing verifications, and the
 * same confirmation sends a queryNearbyOrders request that excludes the booked order. The device
 * id, driver and location are set in preferences before the host activity is built. The final
 * assertion reads the server's request log.
 */
package cn.belvivo.smart_home.module.myorder.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.faceverify.FaceVerifyController;
import cn.belvivo.smarttaxi.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.BackendServer;

/**
 * Starting a booked order's service asks for a due face check first; once the checks are passed,
 * confirming goes straight on to the nearby-orders request.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmFaceTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void dueCheckShowsPassedCheckLetsServiceStart() {
        // Fixes the device id the app reads through Settings.Secure, so every lookup within this
        // test sees the same device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "facetest-order");
        Driver driver = new Driver();
        driver.setDriverNo(7301);
        DriverPrefs.setDriver(driver);
        LocationInfo here = new LocationInfo();
        here.setLat(30.27);
        here.setLng(120.15);
        AppPreferences.setLocationName(here);
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DcOrder order = new DcOrder(880001L);
        order.setOrderType(2);
        OrderActions actions = new OrderActions();
        actions.setOrder(host, order);

        confirm(actions);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue("a due face check is asked for", prompt.isShowing());
        assertNotNull(prompt.findViewById(R.id.dialog_tv_right));
        // The prompt stops the flow before the nearby-orders request is sent.
        assertFalse(nearbyAsked());

        FaceVerifyController checks = new FaceVerifyController(host);
        // Saves a passing result ("0") for face type 10 and then type 20; the idle that follows
        // lets both saves finish before the controller is destroyed.
        checks.saveVerification("0", "", 10, 2);
        checks.saveVerification("0", "", 20, 2);
        AppScreens.idle();
        checks.onDestroy();
        // Closes the earlier prompt before confirming again.
        prompt.dismiss();
        confirm(actions);
        assertTrue("passed checks let the service start", nearbyAsked());
        actions.onDestroy();
    }

    /**
     * Opens the start-service confirmation, lets it show, clicks the view labelled 确认 in the
     * newest dialog, and lets the resulting work run. Both idles are needed because the dialog and
     * its click handling run on the main looper.
     */
    private static void confirm(OrderActions actions) {
        actions.showStartServiceConfirm();
        AppScreens.idle();
        AppScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        AppScreens.idle();
    }

    /**
     * Scans every request the backend server has logged for the nearby-orders path carrying order
     * id 880001 as excludeOrderId; an empty log gives false.
     */
    private static boolean nearbyAsked() {
        for (BackendServer.Request r : BackendServer.requests()) {
            if (r.path().endsWith("dc/queryNearbyOrders/1.0") && "880001".equals(r.param("excludeOrderId"))) {
                return true;
            }
        }
        return false;
    }
}
