/*
 * Opens the driver-cancel page the way the trip screen does: CancelTravelPresenter binds a cancel
 * entry on a small layout, and clicking it starts the activity. Each DcOrder carries a JudgeDto
 * holding the time before the cancel button shows, the time already waited and the cancels left
 * for the day, and these decide what the page offers. The tests cover a successful cancel with its
 * request and event, the hidden button that the timer reveals, the daily limit, and an order the
 * platform already cancelled.
 */
package cn.belvivo.smart_common.module.ordercancel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import cn.belvivo.driver_common.DTO.JudgeDto;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.eventbusDTO.EventBusDriverCancelSuccess;
import cn.belvivo.smart_common.order.cancel.CancelOrderViewHolder;
import cn.belvivo.smart_common.order.cancel.CancelTravelPresenter;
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
import org.robolectric.shadows.ShadowLooper;

import standin.server.CommonTripStore;
import standin.server.OrdersRoutes;

/** /common/driverOrderCancel: the driver cancels an order whose passenger is late. */
@RunWith(RobolectricTestRunner.class)
public class DriverOrderCancelTest {

    /**
     * Collects every EventBusDriverCancelSuccess, so the test can assert exactly one was posted.
     */
    public static class Cancels {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(EventBusDriverCancelSuccess e) {
            events.add(e);
        }
    }

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void latePassengerOrderIsCancelled() throws Exception {
        String orderNo = AppScreens.grabbedOrder("13800000601", 1, 2);
        // 320 waited is past the 300 show time, with 2 cancels left, so the page offers the cancel
        // straight away.
        Activity page = openFromTrip(order(Long.parseLong(orderNo), 300, "320", 2));
        assertTrue(AppScreens.texts(page).contains("乘客已迟到，您可取消订单"));
        Cancels cancels = new Cancels();
        EventBus.getDefault().register(cancels);

        page.findViewById(R.id.cancel_order_btn).performClick();
        AppScreens.idle();
        // The cancel request carries the latitude set in openFromTrip.
        assertEquals("39.9", CommonTripStore.cancelled(orderNo).get("lat"));
        assertEquals("the server's order is cancelled", 4, OrdersRoutes.takenOrder(orderNo).get("orderStatus"));
        // Exactly one success event is posted for the cancel.
        assertEquals(1, cancels.events.size());
        assertTrue(page.isFinishing());
        EventBus.getDefault().unregister(cancels);
    }

    @Test
    public void cancelRulesAndErrors() {
        // wait not over: no button; the trip's timer opens it when the wait runs out
        Activity waiting = openFromTrip(order(9102L, 3, "1", 2));
        assertTrue(AppScreens.texts(waiting).contains("请继续等待乘客上车"));
        assertEquals(View.GONE, waiting.findViewById(R.id.cancel_order_btn_layout).getVisibility());
        // Four seconds covers the rest of the wait, so the page's timer reveals the button.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.cancel_order_btn_layout).getVisibility());
        // no cancels left today
        Activity limit = openFromTrip(order(9103L, 0, "600", 0));
        assertTrue(AppScreens.texts(limit).contains("今日取消次数已到达上限"));
        // an order the platform already cancelled (121001) counts as cancelled
        for (int i = 0; i < 2; i++) {
            // Opened twice for the same order, and each time the page finishes after the click.
            Activity page = openFromTrip(order(9104L, 0, "600", 2));
            page.findViewById(R.id.cancel_order_btn).performClick();
            AppScreens.idle();
            assertTrue(page.isFinishing());
        }
    }

    /** The trip page's cancel entry, as CancelTravelPresenter binds it once the driver arrived. */
    private static Activity openFromTrip(DcOrder order) {
        // Set before each open, so the cancel request has a location to send.
        AppPreferences.setLocationName(new LocationInfo(39.9, 116.4));
        // A layout holding only a view with the cancel_order_layout id, which is all the trip's
        // cancel entry needs here.
        FrameLayout trip = new FrameLayout(RuntimeEnvironment.getApplication());
        View entry = new View(trip.getContext());
        entry.setId(R.id.cancel_order_layout);
        trip.addView(entry);
        CancelTravelPresenter presenter = new CancelTravelPresenter(new CancelOrderViewHolder(trip));
        // onArrived binds the entry for this order, with null as its second argument; the click
        // below starts the cancel page.
        presenter.onArrived(order, null);
        entry.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(DriverOrderCancelActivity.class, intent).setup().get();
        AppScreens.idle();
        return page;
    }

    /**
     * Fixed biz type 1, order status 12 and order type 1; only the three judge values change
     * between cases.
     */
    private static DcOrder order(long orderNo, int showAfter, String waited, int cancelsLeft) {
        JudgeDto judge = new JudgeDto();
        judge.setCancelBtnShowTime(showAfter);
        judge.setWaitTime(waited);
        judge.setSurplusCancelTimes(cancelsLeft);
        DcOrder order = new DcOrder();
        order.setOrderNo(orderNo);
        order.setBizType(1);
        order.setOrderStatus(12);
        order.setOrderType(1);
        order.setJudge(judge);
        return order;
    }
}
