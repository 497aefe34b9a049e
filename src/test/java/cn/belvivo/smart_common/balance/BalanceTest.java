/*
 * Drives the balance page through its router path with a logged-in driver and a bill placed in
 * CommonTripStore, then checks what the page shows, which payment the backend records and where
 * the page goes next. open builds the activity from the intent the router starts, so each test
 * reaches the page with the same extras routing supplies. billRequests counts the recorded bill
 * requests so a test can see the page ask for the bill again. Backend state is shared by every
 * test in the class, so each test uses its own driver and order numbers.
 */
package cn.belvivo.smart_common.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.module.relay.RelayOrderActivity;
import cn.belvivo.smarttaxi.AppScreens;

import com.amap.api.services.core.LocalPlaces;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.CommonTripStore;
import standin.server.OrdersRoutes;

/** /common/balance: the fee page shows the bill, the driver settles in cash, the waiting relay order opens. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    @BeforeClass
    public static void servers() {
        // Starts the backend servers once for the whole class; the router, the bill load, payment
        // and billRequests all rely on them.
        AppScreens.startServers();
    }

    @Test
    public void cashSettlementLeadsToTheRelayOrder() {
        Driver driver = new Driver();
        // The relay offer below is keyed by this same driver number as "7401", so the page finds a
        // waiting relay order only for this driver.
        driver.setDriverNo(7401L);
        DriverPrefs.setDriver(driver);
        // The amount 35.5 is shown with two decimals, as the "35.50元" asserted below.
        CommonTripStore.addBill("9401", 35.5);
        Map<String, Object> relay = new LinkedHashMap<>();
        // The relay entry wraps a real order between places 3 and 4 under "orderDetail", next to a
        // message code of 1.
        relay.put("orderDetail", OrdersRoutes.addRealOrder(LocalPlaces.all().get(3), LocalPlaces.all().get(4)));
        relay.put("relayOrderMessageCode", 1);
        CommonTripStore.offerRelayOrder("7401", relay);

        Activity page = open("9401");
        assertTrue(AppScreens.texts(page).contains("35.50元"));
        assertEquals("a waiting relay order shows the guide", android.view.View.VISIBLE,
                page.findViewById(R.id.balance_tv_offline_guide).getVisibility());

        // Paying in cash records payType "2" for this order, starts RelayOrderActivity and
        // finishes the balance page.
        page.findViewById(R.id.balance_btn_pay_cash).performClick();
        AppScreens.idle();
        assertEquals("2", CommonTripStore.payment("9401").get("payType"));
        // open already took the router's intent, so the next started activity is the one started
        // after the payment.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RelayOrderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void paymentErrorsReloadTheBill() {
        Driver driver = new Driver();
        driver.setDriverNo(7402L);
        DriverPrefs.setDriver(driver);
        // No relay order is offered for this driver, so a successful online payment only finishes
        // the page.
        CommonTripStore.addBill("9402", 20);
        Activity first = open("9402");
        first.findViewById(R.id.balance_btn_pay_online).performClick();
        AppScreens.idle();
        assertEquals("1", CommonTripStore.payment("9402").get("payType"));
        assertTrue(first.isFinishing());
        // Drops whatever the first page started, so the assertNull at the end sees only what the
        // second page starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // paid already: the backend refuses, the page stays and asks for the bill again
        Activity second = open("9402");
        // Counted after the second page has loaded its bill, so the expected "+1" is only the
        // reload that the refused payment causes.
        int before = billRequests();
        second.findViewById(R.id.balance_btn_pay_cash).performClick();
        AppScreens.idle();
        // payType stays "1": the refused cash payment did not replace the recorded online one.
        assertEquals("1", CommonTripStore.payment("9402").get("payType"));
        assertTrue(!second.isFinishing() && billRequests() == before + 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static int billRequests() {
        int n = 0;
        for (Object r : standin.server.BackendServer.requests()) {
            // Each recorded request is cast to Request, and any path containing "driverOrderBill"
            // counts, so every bill load the page makes is included.
            if (((standin.server.BackendServer.Request) r).path().contains("driverOrderBill")) {
                n++;
            }
        }
        return n;
    }

    private static Activity open(String orderNo) {
        // The page gets the order number plus biz_type and order_type "1" as string extras, the
        // way routing passes them.
        Router.buildPostcardFor("/common/balance")
                .withString("order_no", orderNo)
                .withString("biz_type", "1")
                .withString("order_type", "1")
                .navigation(RuntimeEnvironment.getApplication());
        AppScreens.idle();
        // The router only starts an intent; Robolectric does not create the activity, so it is
        // built from that intent and setup runs create, start and resume.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(BalanceActivity.class, intent).setup().get();
        // Lets the bill load and the other work queued during setup finish before the caller reads
        // the page.
        AppScreens.idle();
        return page;
    }
}
