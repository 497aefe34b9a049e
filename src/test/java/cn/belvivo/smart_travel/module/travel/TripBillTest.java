package cn.belvivo.smart_travel.module.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.views.ScrollShrinkView;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LocalPlaces;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.OrdersRoutes;

/** The trip in progress (/vip/main): the driver has arrived, starts billing, ends it, and the fee screen opens. */
@RunWith(RobolectricTestRunner.class)
public class TripBillTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void startBillThenStopBillChargesByDistanceAndOpensTheFee() throws Exception {
        String driverNo = AppScreens.login("13800000401");
        Driver driver = new Driver();
        driver.setDriverNo(Long.parseLong(driverNo));
        driver.setCityCode("010");
        DriverPrefs.setDriver(driver);
        AppPreferences.setLocationName(new LocationInfo(39.9029, 116.4271));
        Map<String, Object> taken = OrdersRoutes.addRealOrder(LocalPlaces.all().get(1), LocalPlaces.all().get(4));
        String orderNo = String.valueOf(taken.get("orderNo"));
        AppScreens.post("dc/grabRealOrder/1.0", "orderNo=" + orderNo + "&uid=" + driverNo);
        taken = OrdersRoutes.takenOrder(orderNo);
        taken.put("orderStatus", 12);
        DcOrder order = JSON.parseObject(JSON.toJSONString(taken), DcOrder.class);

        Application app = RuntimeEnvironment.getApplication();
        Router.buildPostcardFor("/vip/main").withSerializable("arouter_name_order", order).navigation(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        VipTravelActivity trip = Robolectric.buildActivity(VipTravelActivity.class, start).setup().get();
        AppScreens.idle();
        Field thumb = ScrollShrinkView.class.getDeclaredField("iconBitmap");
        thumb.setAccessible(true);
        Bitmap icon = (Bitmap) thumb.get(trip.scrollShrinkView);
        assertEquals("the slider's thumb icon is decoded from its image", 255, Color.alpha(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2)));

        trip.onStepChanged(2);
        AppScreens.idle();
        assertEquals(3, OrdersRoutes.takenOrder(orderNo).get("orderStatus"));

        trip.onStepChanged(3);
        AppScreens.idle();
        click(ShadowDialog.getLatestDialog(), "确认");
        AppScreens.idle();
        Map<String, Object> ended = OrdersRoutes.takenOrder(orderNo);
        assertEquals(4, ended.get("orderStatus"));
        double km = com.amap.api.services.core.LatLonPoint.distance(LocalPlaces.all().get(1).point(), LocalPlaces.all().get(4).point()) / 1000;
        assertEquals(13.0 + (km - 3) * 2.3, ((Number) ended.get("totalFee")).doubleValue(), 0.01);

        Activity fee = AppScreens.follow(trip);
        assertNotNull("stopping the bill opens the fee screen", fee);
        assertEquals(orderNo, fee.getIntent().getStringExtra("order_no"));
    }

    private static void click(Dialog dialog, String text) {
        View button = AppScreens.find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
    }

}
