/*
 * Drives the relay-order offer screen end to end under Robolectric. A driver and an order are
 * first recorded with the local backend routes, then the page is opened through the router with a
 * QueryRelayOrderDTO built by a fastjson round trip. The test switches relay receiving off in the
 * settings dialog and continues service. A subscriber collects the EventBusSaveRelayOrder events
 * posted by that click; the test checks their flags, the stored order setting, and that the trip
 * page starts on the same order number. The servers are started once per class, before any route
 * is used.
 */
package cn.belvivo.smart_common.module.relay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.QueryRelayOrderDTO;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.base.OrderSettingStore;
import cn.belvivo.smart_common.eventbusDTO.EventBusSaveRelayOrder;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LocalPlaces;

import belvivo.sdk.router.Router;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.HomeRoutes;
import standin.server.OrdersRoutes;

/** /common/relayOrder: a relay order is offered after the bill; the driver sets relay receiving and goes on. */
@RunWith(RobolectricTestRunner.class)
public class RelayOrderTest {

    public static class Settings {
        final List<EventBusSaveRelayOrder> events = new ArrayList<>();

        @Subscribe
        public void on(EventBusSaveRelayOrder e) {
            events.add(e);
        }
    }

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void driverTurnsRelayOffAndTakesTheOrder() {
        Driver driver = new Driver();
        driver.setDriverNo(7301L);
        DriverPrefs.setDriver(driver);
        // Relay receiving starts switched on, so the page first shows the continue label and the
        // later choice has something to turn off.
        OrderSettingStore.setRelayOrder(true);
        // The places at indexes 1 and 2 of the local list are used as the order's two ends, and
        // the page is later expected to show one of their names.
        Map<String, Object> order = OrdersRoutes.addRealOrder(LocalPlaces.all().get(1), LocalPlaces.all().get(2));
        order.put("orderStatus", 2);
        // The order is recorded under driver number 7301, the same number as the driver set above,
        // so backend queries for this driver return it.
        HomeRoutes.recordOrder("7301", order);
        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("orderDetail", order);
        offer.put("orderTips", new String[] {"接力单：送完当前乘客后前往"});
        offer.put("relayOrderMessageCode", 1);

        // The offer map is turned into a JSON string and parsed back into QueryRelayOrderDTO, so
        // the extra has the shape the app gets from parsed JSON.
        Router.buildPostcardFor("/common/relayOrder")
                .withSerializable("KEY_RELAY_ORDER", JSON.parseObject(JSON.toJSONString(offer), QueryRelayOrderDTO.class))
                .navigation(RuntimeEnvironment.getApplication());
        // Under Robolectric the router only records the Intent, so next() idles and then builds
        // the started activity itself.
        Activity page = next();
        List<String> shown = AppScreens.texts(page);
        assertTrue(shown.contains("北京站") && shown.contains("接力单：送完当前乘客后前往"));
        assertTrue(shown.contains("继续接收接力单"));

        // The setting opens a dialog; the not-accept option must close it and change the page
        // label before continue is pressed.
        page.findViewById(R.id.layout_relay_setting).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tv_not_accept).performClick();
        assertFalse(choice.isShowing());
        assertTrue(AppScreens.texts(page).contains("暂停接收接力单"));

        // The subscriber is registered only around the continue click, so it counts only events
        // from that click; get(0) throws if none was posted.
        Settings settings = new Settings();
        EventBus.getDefault().register(settings);
        page.findViewById(R.id.tv_continue_service).performClick();
        AppScreens.idle();
        EventBus.getDefault().unregister(settings);
        assertEquals(0, settings.events.get(0).getIsRelayOrder());
        assertEquals(0, settings.events.get(0).getIsRejectRelayOrderTmp());
        assertFalse(OrderSettingStore.getOrderSetting().getIsRelayOrder());
        // After the relay page, the next started activity is the trip page, and the DcOrder in its
        // extra must carry the generated order's number.
        Intent trip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("the trip page opens on the relay order", ((Number) order.get("orderNo")).longValue(),
                ((DcOrder) trip.getSerializableExtra("arouter_name_order")).getOrderNo());
        assertTrue(page.isFinishing());
    }

    /**
     * Runs pending work, takes the next recorded started Intent and builds an instance of its
     * component class through setup(). A class that cannot be found becomes a test failure.
     */
    private static Activity next() {
        AppScreens.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
