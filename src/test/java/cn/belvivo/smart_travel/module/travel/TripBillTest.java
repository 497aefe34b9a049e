package cn.belvivo.smart_travel.module.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.belvivo.smart_common.views.ScrollShrinkView;
import cn.belvivo.smart_travel.R;
import cn.belvivo.smarttaxi.AppScreens;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.OrdersRoutes;

/**
 * The trip of a grabbed order (/vip/main), opened as the app opens it: the slider reports arrival at
 * the pick-up, the passenger on board and the trip's end, the server's order follows each step, and
 * the fee screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class TripBillTest {
    private final List<ActivityController<? extends Activity>> trips = new ArrayList<>();

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @After
    public void closeTrips() {
        for (ActivityController<? extends Activity> trip : trips) {
            trip.pause().stop().destroy();
        }
    }

    @Test
    public void sliderRunsTheTripToTheFeeScreen() throws Exception {
        String orderNo = AppScreens.grabbedOrder("13800000401", 1, 4);
        VipTravelActivity trip = openTrip(orderNo);
        assertEquals("去起点", ((TextView) trip.findViewById(R.id.business_tv_navi)).getText().toString());
        Field thumb = ScrollShrinkView.class.getDeclaredField("iconBitmap");
        thumb.setAccessible(true);
        Bitmap icon = (Bitmap) thumb.get(trip.scrollShrinkView);
        assertEquals("the slider's thumb icon is decoded from its image", 255, Color.alpha(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2)));

        slide(trip);
        assertEquals("arrived at the pick-up", 12, status(orderNo));
        slide(trip);
        assertEquals("passenger on board, billing", 3, status(orderNo));
        slide(trip);
        View confirm = AppScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        confirm.performClick();
        AppScreens.idle();
        Map<String, Object> ended = OrdersRoutes.takenOrder(orderNo);
        assertEquals("billed, to be paid", 5, ended.get("orderStatus"));
        double km = LatLonPoint.distance(LocalPlaces.all().get(1).point(), LocalPlaces.all().get(4).point()) / 1000;
        assertEquals(13.0 + (km - 3) * 2.3, ((Number) ended.get("totalFee")).doubleValue(), 0.01);

        Activity fee = AppScreens.follow(trip);
        assertNotNull("the trip's end opens the fee screen", fee);
        assertEquals(orderNo, fee.getIntent().getStringExtra("order_no"));
        AppScreens.leaveBus(fee);
    }

    @Test
    public void tripReopenedAfterArrivalWaitsForThePassenger() throws Exception {
        String orderNo = AppScreens.grabbedOrder("13800000402", 2, 3);
        slide(openTrip(orderNo));
        VipTravelActivity again = openTrip(orderNo);
        assertEquals(2, ((ScrollShrinkView) again.findViewById(R.id.business_ssv_startorder)).getCurrentStep());
        assertEquals("去终点", ((TextView) again.findViewById(R.id.business_tv_navi)).getText().toString());
    }

    @Test
    public void secondOrdersTripOpensInTheSameProcess() throws Exception {
        openTrip(AppScreens.grabbedOrder("13800000403", 1, 2));
        VipTravelActivity second = openTrip(AppScreens.grabbedOrder("13800000403", 3, 4));
        assertEquals(LocalPlaces.all().get(3).name, ((TextView) second.findViewById(R.id.business_tv_startaddress)).getText().toString());
    }

    private VipTravelActivity openTrip(String orderNo) throws Exception {
        ActivityController<? extends Activity> trip = AppScreens.openTrip(orderNo);
        trips.add(trip);
        return (VipTravelActivity) trip.get();
    }

    /** Drags the slider's thumb along its track and lets go, as the driver does. */
    private static void slide(Activity trip) {
        View slider = trip.findViewById(R.id.business_ssv_startorder);
        float y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getHeight() * 0.75f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth() * 0.8f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth() * 0.8f, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppScreens.idle();
    }

    private static int status(String orderNo) {
        return (Integer) OrdersRoutes.takenOrder(orderNo).get("orderStatus");
    }
}
