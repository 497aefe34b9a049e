/*
 * Runs the trip screen for orders from AppScreens.grabbedOrder, each given a phone and two local
 * place indexes. openTrip launches a trip through AppScreens and remembers its controller, and
 * slide drags the step slider as a driver would. After each step the test reads the order's status
 * back from the server, and closeTrips tears down every trip the test opened. The info-card tests
 * build TravelInfoViewGroup1 directly from plain views, then only measure, lay out and click it.
 * km gives the straight-line distance that the fare and navigation checks compare against.
 */
package cn.belvivo.smart_travel.module.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.smart_common.module.ordercancel.activity.DriverOrderCancelActivity;
import cn.belvivo.smart_common.views.ScrollShrinkView;
import cn.belvivo.smart_common.views.TravelInfoViewGroup1;
import cn.belvivo.smart_travel.R;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.OrdersRoutes;

/**
 * The trip of a grabbed order (/vip/main), opened as the app opens it: the slider reports arrival at
 * the pick-up, the passenger on board and the trip's end, the server's order follows each step,
 * navigation follows the leg, the fee screen opens and a cash settlement finishes the order; the
 * driver calls the passenger, and cancels when the passenger is late.
 */
@RunWith(RobolectricTestRunner.class)
public class TripBillTest {
    /**
     * Controllers of every trip opened through openTrip. No clearing is needed, because JUnit
     * builds a new instance of the class for each test.
     */
    private final List<ActivityController<? extends Activity>> trips = new ArrayList<>();

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    /**
     * Pauses, stops and destroys each trip after every test, so no trip activity keeps running
     * into the next test.
     */
    @After
    public void closeTrips() {
        for (ActivityController<? extends Activity> trip : trips) {
            trip.pause().stop().destroy();
        }
    }

    @Test
    public void sliderRunsTheTripToTheFeeScreen() throws Exception {
        // Order between local places 1 and 4; the fare and navigation checks below measure that
        // leg.
        String orderNo = AppScreens.grabbedOrder("13800000401", 1, 4);
        VipTravelActivity trip = openTrip(orderNo);
        assertEquals("去起点", ((TextView) trip.findViewById(R.id.business_tv_navi)).getText().toString());
        // The thumb bitmap is private to ScrollShrinkView, so it is read by reflection. A centre
        // pixel with alpha 255 is fully opaque, which shows the image was decoded rather than left
        // blank.
        Field thumb = ScrollShrinkView.class.getDeclaredField("iconBitmap");
        thumb.setAccessible(true);
        Bitmap icon = (Bitmap) thumb.get(trip.scrollShrinkView);
        assertEquals("the slider's thumb icon is decoded from its image", 255, Color.alpha(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2)));

        slide(trip);
        // Each slide moves the order one step on the server, read back with status().
        assertEquals("arrived at the pick-up", 12, status(orderNo));
        slide(trip);
        assertEquals("passenger on board, billing", 3, status(orderNo));
        // The navigation route length must be within 0.3 km of the straight-line distance between
        // places 1 and 4.
        assertEquals("navigation runs to the destination", km(1, 4), naviKm(trip), 0.3);
        slide(trip);
        // The third slide asks for confirmation in a dialog, whose button is found by its text.
        View confirm = AppScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        confirm.performClick();
        AppScreens.idle();
        Map<String, Object> ended = OrdersRoutes.takenOrder(orderNo);
        assertEquals("billed, to be paid", 5, ended.get("orderStatus"));
        // The fare is 13.0 plus 2.3 per km beyond 3 km. For example, a 7 km leg gives 13.0 + 4 *
        // 2.3 = 22.2, matched within 0.01.
        assertEquals(13.0 + (km(1, 4) - 3) * 2.3, ((Number) ended.get("totalFee")).doubleValue(), 0.01);

        Activity fee = AppScreens.follow(trip);
        assertNotNull("the trip's end opens the fee screen", fee);
        // The fee screen must carry the same order number in its order_no extra.
        assertEquals(orderNo, fee.getIntent().getStringExtra("order_no"));
        fee.findViewById(cn.belvivo.smart_common.R.id.balance_btn_pay_cash).performClick();
        AppScreens.idle();
        assertEquals("settled in cash: finished and paid", 7, status(orderNo));
        AppScreens.leaveBus(fee);
        Activity orders = AppScreens.open("/driverApp/orderList");
        RecyclerView rows = orders.findViewById(cn.belvivo.smart_home.R.id.recycleview_undone);
        // Measures and lays out the list at 1080 by 1920 so the RecyclerView creates its rows;
        // without this it has no children and their texts are missing.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertTrue("my orders show the trip finished " + AppScreens.texts(orders), AppScreens.texts(orders).contains("待评价"));
        AppScreens.leaveBus(orders);
    }

    @Test
    public void headerShowsThePassengerAndTheCallDialsThem() throws Exception {
        String orderNo = AppScreens.grabbedOrder("13800000404", 1, 4);
        VipTravelActivity trip = openTrip(orderNo);
        String phone = (String) OrdersRoutes.takenOrder(orderNo).get("customerMobile");
        // The header names the passenger by the last four digits of the mobile; a number ending
        // 5678 gives 乘客尾号5678乘车.
        assertEquals("乘客尾号" + phone.substring(phone.length() - 4) + "乘车", ((TextView) trip.findViewById(R.id.business_tv_name)).getText().toString());
        trip.findViewById(R.id.business_btn_call_up).performClick();
        AppScreens.idle();
        // Calling starts a dial intent for the passenger's number, which Robolectric records
        // instead of dialling.
        Intent dial = shadowOf(trip).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    @Test
    public void driverCancelsWhenThePassengerIsLate() throws Exception {
        String orderNo = AppScreens.grabbedOrder("13800000405", 1, 4);
        VipTravelActivity trip = openTrip(orderNo);
        slide(trip);
        View cancel = trip.findViewById(R.id.cancel_order_layout);
        // The cancel entry is visible after the first slide, that is, once arrival was reported.
        assertEquals("cancelling shows once the driver arrived", View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // The cancel screen is started through the application, so its intent is taken from there
        // and the activity is built by hand.
        Activity page = Robolectric.buildActivity(DriverOrderCancelActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(AppScreens.texts(page).contains("请继续等待乘客上车"));
        // the trip counts the wait; after five minutes the passenger is late
        ShadowLooper.idleMainLooper(301, TimeUnit.SECONDS);
        assertTrue(AppScreens.texts(page).contains("乘客已迟到，您可取消订单"));
        page.findViewById(cn.belvivo.smart_common.R.id.cancel_order_btn).performClick();
        AppScreens.idle();
        assertEquals("cancelled", 4, status(orderNo));
        // A second order for the same driver; its arrival reply carries the judge block with the
        // remaining cancel count.
        String next = AppScreens.grabbedOrder("13800000405", 2, 3);
        JSONObject judge = JSON.parseObject(AppScreens.post("dc/arrive/1.0", "orderNo=" + next)).getJSONObject("data").getJSONObject("judge");
        assertEquals("one cancel fewer left today", 2, judge.getIntValue("surplusCancelTimes"));
    }

    @Test
    public void tripReopenedAfterArrivalWaitsForThePassenger() throws Exception {
        String orderNo = AppScreens.grabbedOrder("13800000402", 2, 3);
        slide(openTrip(orderNo));
        VipTravelActivity again = openTrip(orderNo);
        // Reopening after arrival restores slider step 2 and a navigate label that differs from a
        // fresh trip's 去起点.
        assertEquals(2, ((ScrollShrinkView) again.findViewById(R.id.business_ssv_startorder)).getCurrentStep());
        assertEquals("去终点", ((TextView) again.findViewById(R.id.business_tv_navi)).getText().toString());
    }

    @Test
    public void tripOpensBeforeTheFirstLocationFix() throws Exception {
        String orderNo = AppScreens.grabbedOrder("13800000406", 1, 4);
        // a fresh install: the order is the server's, the phone has no location fix yet
        Field store = cn.belvivo.smart_common.base.AppPreferences.class.getDeclaredField("store");
        store.setAccessible(true);
        ((android.content.SharedPreferences) store.get(null)).edit().remove("sp_location_name").commit();
        VipTravelActivity trip = openTrip(orderNo);
        // Without the stored location, the trip still opens and shows its first-leg navigate
        // label.
        assertEquals("去起点", ((TextView) trip.findViewById(R.id.business_tv_navi)).getText().toString());
    }

    @Test
    public void secondOrdersTripOpensInTheSameProcess() throws Exception {
        // Two orders of one driver are opened one after the other in the same process; the second
        // must show its own start, place 3.
        openTrip(AppScreens.grabbedOrder("13800000403", 1, 2));
        VipTravelActivity second = openTrip(AppScreens.grabbedOrder("13800000403", 3, 4));
        assertEquals(LocalPlaces.all().get(3).name, ((TextView) second.findViewById(R.id.business_tv_startaddress)).getText().toString());
    }

    @Test
    public void infoCardWithFourPartsLaysOut() {
        // the card's own layout needs its fifth part (the fare); with fewer it lays out as a plain RelativeLayout
        TravelInfoViewGroup1 card = new TravelInfoViewGroup1(RuntimeEnvironment.getApplication());
        // Only four children are added; the test passes if measure and layout finish without
        // throwing.
        for (int i = 0; i < 4; i++) {
            card.addView(new TextView(RuntimeEnvironment.getApplication()));
        }
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, 1080, card.getMeasuredHeight());
    }

    @Test
    public void arrivalFoldsTheInfoCard() throws Exception {
        VipTravelActivity trip = openTrip(AppScreens.grabbedOrder("13800000407", 1, 4));
        slide(trip);
        ViewGroup card = trip.findViewById(R.id.business_tvg_info);
        assertEquals("the card folds its buttons away on arrival", View.GONE, card.getChildAt(1).getVisibility());
        assertEquals("the passenger part stays folded, not drawn over the addresses", View.GONE, card.getChildAt(0).getVisibility());
    }

    @Test
    public void infoCardWithoutShadowFolds() {
        TravelInfoViewGroup1 card = infoCard(1);
        // Child 3 is the toggle. Clicking it and advancing one second lets the fold finish,
        // leaving child 1 gone.
        card.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, card.getChildAt(1).getVisibility());
    }

    @Test
    public void infoCardInStatusThreeKeepsItsTopHidden() {
        // Status 3, set before layout, keeps child 0 hidden.
        assertEquals(View.GONE, infoCard(3).getChildAt(0).getVisibility());
    }

    private VipTravelActivity openTrip(String orderNo) throws Exception {
        // The controller is recorded before the cast, so closeTrips ends it even if the test fails
        // afterwards.
        ActivityController<? extends Activity> trip = AppScreens.openTrip(orderNo);
        trips.add(trip);
        // The cast throws ClassCastException if the route opens another activity.
        return (VipTravelActivity) trip.get();
    }

    /** An info card of five parts in the given status, laid out, the fourth being the fold toggle (a divider and an icon with its label). */
    private static TravelInfoViewGroup1 infoCard(int status) {
        Context app = RuntimeEnvironment.getApplication();
        LinearLayout icon = new LinearLayout(app);
        icon.addView(new ImageView(app));
        icon.addView(new TextView(app));
        LinearLayout toggle = new LinearLayout(app);
        toggle.addView(new View(app));
        toggle.addView(icon);
        // The toggle goes in at index 3; every other part is a plain TextView.
        TravelInfoViewGroup1 card = new TravelInfoViewGroup1(app);
        for (int i = 0; i < 5; i++) {
            card.addView(i == 3 ? toggle : new TextView(app));
        }
        // Status is set before measuring, so the first layout already reflects it.
        card.setStatus(status);
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, 1080, card.getMeasuredHeight());
        return card;
    }

    /** Drags the slider's thumb along its track and lets go, as the driver does. */
    private static void slide(Activity trip) {
        View slider = trip.findViewById(R.id.business_ssv_startorder);
        // Every touch runs along the slider's vertical middle.
        float y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Presses at three quarters of the slider's height from the left edge, moves to 80% of its
        // width and releases there; a 100 by 1000 slider is pressed at x 75 and released at x 800.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getHeight() * 0.75f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth() * 0.8f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth() * 0.8f, y, 0));
        // One second of main looper time plus idling lets the work the slide posted run before the
        // caller checks the result.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppScreens.idle();
    }

    /** Opens navigation from the trip's navigate button; the length (km) of the route it shows. */
    static double naviKm(Activity trip) {
        trip.findViewById(R.id.business_ll_navi).performClick();
        AppScreens.idle();
        Activity navi = AppScreens.follow(trip);
        for (String text : AppScreens.texts(navi)) {
            if (text.startsWith("全程 ")) {
                AppScreens.leaveBus(navi);
                navi.finish();
                // Reads the number between the three-character prefix and the km unit, so 全程 5.2公里
                // gives 5.2. Navigation is closed before returning so it does not outlive the
                // call.
                return Double.parseDouble(text.substring(3, text.indexOf("公里")));
            }
        }
        // No text starting with the prefix means navigation showed no route.
        throw new AssertionError("no route shown: " + AppScreens.texts(navi));
    }

    /** Straight-line km between two places of the local place data (the route stand-in's legs). */
    static double km(int from, int to) {
        // distance is divided by 1000 to turn metres into km.
        return LatLonPoint.distance(LocalPlaces.all().get(from).point(), LocalPlaces.all().get(to).point()) / 1000;
    }

    private static int status(String orderNo) {
        // The status is unboxed from the server's map: a missing status throws
        // NullPointerException, and a non-Integer value throws ClassCastException.
        return (Integer) OrdersRoutes.takenOrder(orderNo).get("orderStatus");
    }
}
