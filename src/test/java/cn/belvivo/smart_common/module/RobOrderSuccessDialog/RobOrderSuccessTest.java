/*
 * Builds a grabbed order from the order routes, passes it through the router to the success dialog
 * and checks the shown texts. It then taps the call button and checks that a dial intent for the
 * passenger starts and that the dialog finishes.
 */
package cn.belvivo.smart_common.module.RobOrderSuccessDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LocalPlaces;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.OrdersRoutes;

/** /common/robsuccess: a grabbed relay order is shown; the driver calls the passenger from it. */
@RunWith(RobolectricTestRunner.class)
public class RobOrderSuccessTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void grabbedOrderShownAndPassengerCalled() {
        Driver driver = new Driver();
        driver.setDriverNo(7601L);
        driver.setPhone("13800007601");
        // The driver's own phone differs from the passenger's, so the dial assertion shows which
        // number is called.
        DriverPrefs.setDriver(driver);
        Map<String, Object> grabbed = OrdersRoutes.addRealOrder(LocalPlaces.all().get(1), LocalPlaces.all().get(2));
        grabbed.put("customerMobile", "13900007601");
        grabbed.put("formatDate", "今天 18:30");
        // Round-trips the server's order map through fastjson, so the dialog gets a DcOrder built
        // from the same fields the app parses.
        DcOrder order = JSON.parseObject(JSON.toJSONString(grabbed), DcOrder.class);

        // The order goes in as a Serializable under "arouter_name_order"; the dialog is then built
        // from the intent the router starts.
        Router.buildPostcardFor("/common/robsuccess").withSerializable("arouter_name_order", order)
                .navigation(RuntimeEnvironment.getApplication());
        AppScreens.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(RobOrderSuccessActivity.class, intent).setup().get();
        List<String> shown = AppScreens.texts(dialog);
        // "今天 18:30" is the formatDate put into the order, shown as it is.
        assertTrue(shown.containsAll(List.of("接力单，接单成功", "今天 18:30", "北京站")));

        // Tapping call dials customerMobile, "tel:13900007601", not the driver's phone, and then
        // closes the dialog.
        dialog.findViewById(R.id.common_ll_call_up).performClick();
        AppScreens.idle();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13900007601", String.valueOf(dial.getData()));
        assertTrue(dialog.isFinishing());
    }
}
