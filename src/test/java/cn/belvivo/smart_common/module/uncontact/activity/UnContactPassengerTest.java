/*
 * Exercises the unreachable-passenger page through the router. The local trip store keeps a
 * contact state for each order, the page reads it to choose the text of its action button, and
 * clicks write state changes back. One test walks states 2, 3 and 5 through the help button and a
 * confirm dialog, and ends with the page finishing. The other lets the page's countdown query the
 * state again after 35 seconds of main-looper time, then checks that opening an order cancelled on
 * the backend posts one EventBusCancelFromUncontactPage. Both tests enter through open().
 */
package cn.belvivo.smart_common.module.uncontact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.eventbusDTO.EventBusCancelFromUncontactPage;
import cn.belvivo.smarttaxi.AppScreens;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.CommonTripStore;

/** /common/uncontactPassenger: the passenger cannot be reached; the platform helps contact them. */
@RunWith(RobolectricTestRunner.class)
public class UnContactPassengerTest {

    public static class Closes {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(EventBusCancelFromUncontactPage e) {
            events.add(e);
        }
    }

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void platformHelpsThenDriverReportsContact() {
        // The state is set before the page opens, because the page reads it when it starts and
        // picks the button text from it.
        CommonTripStore.setContactState("9501", 2);
        Activity page = open(9501L);
        TextView deal = page.findViewById(R.id.tv_deal_with);
        assertEquals("帮我联系", deal.getText().toString());

        deal.performClick();
        AppScreens.idle();
        // The first click moves the stored state from 2 to 3, and the button text follows once
        // idle() has processed the backend answer.
        assertEquals(Integer.valueOf(3), CommonTripStore.contactState("9501"));
        assertEquals("我已联系上乘客", deal.getText().toString());

        deal.performClick();
        // The second click opens a dialog whose button is found by its text in the dialog's view
        // tree, not by an id.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已联系上");
        AppScreens.idle();
        assertEquals(Integer.valueOf(5), CommonTripStore.contactState("9501"));
        assertEquals("返回行程", deal.getText().toString());
        deal.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void waitingPageAsksAgainAfterCountdownAndCancelledOrderClosesTheTrip() throws Exception {
        // No state is set in this test for 9503 before it opens, so the button starts at the
        // back-to-trip text.
        Activity waiting = open(9503L);
        TextView deal = waiting.findViewById(R.id.tv_deal_with);
        assertEquals("返回行程", deal.getText().toString());
        CommonTripStore.setContactState("9503", 2);
        // Advancing the main looper by 35 seconds lets the page's timer query again, and the state
        // written to the store just before decides the new label.
        ShadowLooper.idleMainLooper(35, TimeUnit.SECONDS);
        AppScreens.idle();
        assertEquals("帮我联系", deal.getText().toString());

        Closes closes = new Closes();
        EventBus.getDefault().register(closes);
        // Order 9502 is cancelled on the backend before its page opens, so the page's lookup gets
        // the cancelled error that posts the counted close event.
        post("dc/cancelOrder/1.0", "orderNo=9502");
        open(9502L);
        EventBus.getDefault().unregister(closes);
        assertEquals("error 121001 (order cancelled) closes the trip's flow", 1, closes.events.size());
    }

    /**
     * Builds a minimal DcOrder with the given number. Because navigation only records the Intent,
     * the Intent is fetched and the activity built here, with idle() before and after to settle
     * router work and the page's first requests.
     */
    private static Activity open(long orderNo) {
        DcOrder order = new DcOrder();
        order.setOrderNo(orderNo);
        order.setBizType(1);
        order.setOrderStatus(12);
        order.setCustomerName("李");
        order.setCustomerMobile("13900001111");
        Router.buildPostcardFor("/common/uncontactPassenger").withSerializable("order_object", order)
                .navigation(RuntimeEnvironment.getApplication());
        AppScreens.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(UnContactPassengerActivity.class, intent).setup().get();
        AppScreens.idle();
        return page;
    }

    private static void post(String path, String form) throws Exception {
        AppScreens.post(path, form);
    }

    /**
     * Searches depth first for a TextView whose text equals the given string and returns the
     * result of its performClick. If a match reports false, the loop goes on with its siblings.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
