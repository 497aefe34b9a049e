/*
 * Shows cancel notices through OrderCancelTexts, builds the activity each call starts, then checks
 * its text and how it closes. A relay notice counts down from the auto-disappear time set in
 * AppPreferences, closes itself and posts EventBusOrderCancelConfirm with the order number. A
 * plain notice stays open until the driver taps its button. appInFront runs before each test, so
 * next only picks up the notice's intent.
 */
package cn.belvivo.smart_common.module.RobOrderCancelDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancelConfirm;
import cn.belvivo.smart_common.open.OpenZoomImgActivity;
import cn.belvivo.smart_common.ordercancel.OrderCancelTexts;
import cn.belvivo.smarttaxi.AppScreens;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** /common/robcancel: the platform cancelled the driver's order (push -1013/-1036/-1047). */
@RunWith(RobolectricTestRunner.class)
public class RobOrderCancelTest {

    /**
     * Records the order number of every confirm event, so a test can assert both which orders were
     * confirmed and how often.
     */
    public static class Confirms {
        final List<Long> orderNos = new ArrayList<>();

        @Subscribe
        public void on(EventBusOrderCancelConfirm e) {
            orderNos.add(e.getOrderNo());
        }
    }

    @Test
    public void relayCancelNoticeCountsDownThenConfirms() {
        AppPreferences.setRelayOrderAutoDisappearTime(3);
        Confirms confirms = new Confirms();
        EventBus.getDefault().register(confirms);

        // The amount 500 is shown as "5.00元", and the countdown label starts at the 3 seconds set
        // above.
        OrderCancelTexts.showCancelDialog(true, OrderCancelTexts.buildOrderMessageDetail(2, "张", 500, true), 8801L);
        Activity notice = next();
        assertEquals(RobOrderCancelActivity.class, notice.getClass());
        assertTrue(AppScreens.texts(notice).contains("乘客张的订单已取消，该订单有5.00元取消补偿费"));
        assertTrue(AppScreens.texts(notice).contains("我知道了(3s)"));

        // Four seconds is past the 3-second countdown, so the notice must have closed itself by
        // now.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue("a relay notice closes itself", notice.isFinishing());
        // Exactly one confirm, for order 8801.
        assertEquals(List.of(8801L), confirms.orderNos);
        EventBus.getDefault().unregister(confirms);
    }

    @Test
    public void plainCancelWaitsForTheDriver() {
        AppPreferences.setRelayOrderAutoDisappearTime(3);
        OrderCancelTexts.showCancelNotice("订单已取消", 8802L);
        Activity notice = next();
        // The same four seconds pass, but a plain notice has no countdown and stays open.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(!notice.isFinishing() && AppScreens.texts(notice).contains("我知道了"));
        notice.findViewById(R.id.dialog_single_btn).performClick();
        assertTrue(notice.isFinishing());
    }

    @Before
    public void appInFront() {
        // Builds and resumes an activity before each test, then clears the intents it left, so the
        // only started intent is the notice's.
        Robolectric.buildActivity(OpenZoomImgActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static Activity next() {
        AppScreens.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // The activity class is loaded from the intent's component name; a missing class is
            // rethrown as an AssertionError so the test fails.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
