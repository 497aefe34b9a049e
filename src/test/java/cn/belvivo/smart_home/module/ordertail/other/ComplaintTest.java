/*
 * Opens the other-function page through the router with type 0 for an order recorded on the
 * backend, then taps the reason row and the commit button twice. The first row tap unpicks the
 * default reason, so the commit sends nothing and the page stays open. The second tap picks the
 * reason again, and the commit files 恶意评价 for order 9767101 and finishes the page.
 */
package cn.belvivo.smart_home.module.ordertail.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smarttaxi.AppScreens;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.HomeRoutes;

/** /driverhome/otherfunction (type 0): the complaint is sent only while its reason is picked, and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void complaintNeedsTheReasonAndIsFiled() {
        Driver driver = new Driver();
        driver.setDriverNo(7671L);
        driver.setCityCode("330100");
        DriverPrefs.setDriver(driver);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", 9767101L);
        order.put("bizType", 89);
        order.put("orderStatus", 5);
        // Records the order on the backend under the same driver number set above, with the biz
        // type and order number the router passes to the page.
        HomeRoutes.recordOrder("7671", order);

        Router.buildPostcardFor("/driverhome/otherfunction").withInt("FUNCTION_TYPE", 0)
                .withInt("function_biztype", 89).withLong("function_orderno", 9767101L)
                .navigation(RuntimeEnvironment.getApplication());
        // The router only asks the application to start the activity; the captured intent, with
        // its extras, is built into the page here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(OtherFunctionActivity.class, intent).setup().get();
        AppScreens.idle();

        // the reason starts picked; unpicked, the commit button does nothing
        page.findViewById(R.id.rl_evalut).performClick();
        page.findViewById(R.id.tv_evalut_commmit).performClick();
        AppScreens.idle();
        // complaintOf returns null while nothing has been filed for the order number.
        assertNull(HomeRoutes.complaintOf("9767101"));
        assertFalse(page.isFinishing());

        // A second tap toggles the reason back on before committing.
        page.findViewById(R.id.rl_evalut).performClick();
        page.findViewById(R.id.tv_evalut_commmit).performClick();
        AppScreens.idle();
        assertEquals("恶意评价", HomeRoutes.complaintOf("9767101"));
        assertTrue(page.isFinishing());
    }
}
