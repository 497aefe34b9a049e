/*
 * Drives the order center against the local backend. Before each test one on-duty driver is logged
 * in and one real-time order is pushed into the shared RobOrderManager. Each test then opens the
 * center screen through AppScreens and acts on the first row of its list. Server-side effects are
 * read back through OrdersRoutes. Delayed work, such as the result poll and row removal, is
 * released by moving the Robolectric main looper clock forward. Because the manager is a
 * singleton, setup clears its orders before each push, so the list starts with only that test's
 * order.
 */
package cn.belvivo.smart_ordercenter.module.realorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config.MapConstants;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.order.rob.RobOrderManager;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;
import cn.belvivo.smart_ordercenter.R;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LocalPlaces;

import java.util.concurrent.TimeUnit;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.BackendServer;
import standin.server.OrdersRoutes;

/**
 * The order center (/ordercenter/main): a real-time order pushed while on duty is listed, grabbed,
 * its result polled, and the success screen opened; the failure and push paths that empty the list.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeOrderTest {
    /**
     * The order map added to the backend in setup; orderNo() and the poll assertion read their
     * values from it.
     */
    private Map<String, Object> order;

    /**
     * Runs once for the class, so every test talks to the same servers.
     */
    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Before
    public void orderPushedWhileOnDuty() throws Exception {
        Driver driver = new Driver();
        // login returns the driver number as text; Long.parseLong throws NumberFormatException if
        // that text is not a number.
        driver.setDriverNo(Long.parseLong(AppScreens.login("13800000201")));
        driver.setCityCode("010");
        DriverPrefs.setDriver(driver);
        OnlineManager.setStatus(UXOnlineStatus.ONLINE);
        // Clears orders left in the singleton by an earlier test before the new push.
        RobOrderManager.getInstance().getOrders().clear();
        AppPreferences.setMaxGrabOrderNumber(2);
        // Registers an order between local places 1 and 2 on the backend; the returned map is what
        // the push below carries as JSON.
        order = OrdersRoutes.addRealOrder(LocalPlaces.all().get(1), LocalPlaces.all().get(2));
        // Hands the order to the manager the way a socket message would arrive: JSON content under
        // command -1006, the command every order push in these tests uses.
        RobOrderManager.getInstance().onOrderReceived(push(-1006, JSON.toJSONString(order)));
    }

    @Test
    public void grabPollsTheResultThenOpensTheSuccessScreen() {
        Activity center = AppScreens.open("/ordercenter/main");
        assertTrue(AppScreens.texts(center).contains("北京站"));
        rowButton(center).performClick();
        // Runs the grab request and its response before the server record is checked.
        AppScreens.idle();
        assertEquals(String.valueOf(DriverPrefs.getDriverNo()), OrdersRoutes.takenOrder(orderNo()).get("driverNo"));

        // Moves the main looper clock five seconds so the delayed result poll fires; its answer
        // closes the center and starts the success screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        AppScreens.idle();
        assertTrue(center.isFinishing());
        Activity success = AppScreens.follow(center);
        assertNotNull("the rob result opens the success screen", success);
        assertEquals(RobRealOrderSuccessActivity.class, success.getClass());
        assertTrue(AppScreens.texts(success).contains("北京站"));
        // The order leaves the manager's list once the grab has succeeded.
        assertTrue(RobOrderManager.getInstance().getOrders().isEmpty());

        success.findViewById(R.id.btn_start_service).performClick();
        AppScreens.idle();
        assertTrue(success.isFinishing());
        // Robolectric only records started intents, so the trip is read from the success screen's
        // recorded start rather than launched.
        android.content.Intent trip = org.robolectric.Shadows.shadowOf(success).getNextStartedActivity();
        assertNotNull("start service opens the trip", trip);
        assertEquals("cn.belvivo.smart_travel.module.travel.VipTravelActivity", trip.getComponent().getClassName());
        // The order travels as a serialized DcOrder under the router's extra key, and its number
        // must match the pushed order.
        assertEquals(Long.parseLong(orderNo()), ((cn.belvivo.smart_common.DTO.DcOrder) trip.getSerializableExtra("arouter_name_order")).getOrderNo());
    }

    @Test
    public void unfoldedOrderShowsItsDetailAndFoldsBack() {
        Activity center = AppScreens.open("/ordercenter/main");
        RecyclerView list = center.findViewById(R.id.ordercenter_rv_orderlist);
        // Taps the first row's unfold area; the detail and its fold label appear only after
        // idling.
        list.getChildAt(0).findViewById(R.id.ordercenter_rl_unfold).performClick();
        AppScreens.idle();
        View detail = center.findViewById(R.id.ordercenter_tv_unfold_tv);
        assertNotNull("the order detail opens", detail);
        assertEquals("收起", ((TextView) detail).getText().toString());
        assertTrue(AppScreens.texts(center).contains("北京站"));

        ((View) detail.getParent()).performClick();
        AppScreens.idle();
        assertNull("folding takes the detail away", center.findViewById(R.id.ordercenter_tv_unfold_tv));
        assertFalse(center.isFinishing());
        assertTrue(AppScreens.texts(center).contains("展开"));
    }

    @Test
    public void orderWithoutDestinationCentresTheDetailMapAtTheDefaultZoom() {
        // Drops the setup order so that this destination-less order is the only row, and therefore
        // the first.
        RobOrderManager.getInstance().getOrders().clear();
        Map<String, Object> noEnd = OrdersRoutes.addRealOrder(LocalPlaces.all().get(3), LocalPlaces.all().get(4));
        // The pushed JSON carries zero end coordinates; in that case the detail map must sit at
        // MapConstants.DEFAULT_ZOOM, compared below with no tolerance.
        noEnd.put("endLt", 0);
        noEnd.put("endLg", 0);
        RobOrderManager.getInstance().onOrderReceived(push(-1006, JSON.toJSONString(noEnd)));
        Activity center = AppScreens.open("/ordercenter/main");
        RecyclerView list = center.findViewById(R.id.ordercenter_rv_orderlist);
        list.getChildAt(0).findViewById(R.id.ordercenter_rl_unfold).performClick();
        AppScreens.idle();
        MapView map = center.findViewById(R.id.ordercenter_mp_map);
        assertEquals(MapConstants.DEFAULT_ZOOM, map.getMap().getCameraPosition().zoom, 0f);
    }

    @Test
    public void detailClosedBeforeItsRouteArrivesLeavesTheMapAlone() {
        Activity center = AppScreens.open("/ordercenter/main");
        RecyclerView list = center.findViewById(R.id.ordercenter_rv_orderlist);
        list.getChildAt(0).findViewById(R.id.ordercenter_rl_unfold).performClick();
        // Steps the main looper one task at a time until the map view exists and has loaded. This
        // leaves the route search, started when the detail opened, still pending when the fold
        // happens; idling here would let the route arrive first.
        while (center.findViewById(R.id.ordercenter_mp_map) == null
                || !((MapView) center.findViewById(R.id.ordercenter_mp_map)).getMap().isLoaded()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        AMap map = ((MapView) center.findViewById(R.id.ordercenter_mp_map)).getMap();
        // the route search is under way; the driver folds the detail
        ((View) center.findViewById(R.id.ordercenter_tv_unfold_tv).getParent()).performClick();
        // Runs the fold's pending child-fragment transactions at once, so the detail is gone
        // before idling delivers the route result.
        for (Fragment f : ((FragmentActivity) center).getSupportFragmentManager().getFragments()) {
            f.getChildFragmentManager().executePendingTransactions();
        }
        AppScreens.idle();
        assertNull(center.findViewById(R.id.ordercenter_tv_unfold_tv));
        // The map was captured before the fold, so this checks the closed detail's own map, not a
        // new one.
        assertTrue("no route is drawn on the closed detail's map", map.getPolylines().isEmpty());
    }

    @Test
    public void orderTakenByAnotherDriverFirstIsMarkedAndDropped() throws Exception {
        // The second driver is logged in only to get its uid; logging back in as the first driver
        // keeps the app acting as that driver.
        String other = AppScreens.login("13800000202");
        AppScreens.login("13800000201");
        // The other driver grabs the order directly on the server before the screen opens, so the
        // app's grab loses.
        AppScreens.post("dc/grabRealOrder/1.0", "orderNo=" + orderNo() + "&uid=" + other);
        Activity center = AppScreens.open("/ordercenter/main");
        TextView rob = rowButton(center);
        rob.performClick();
        AppScreens.idle();
        assertEquals(other, OrdersRoutes.takenOrder(orderNo()).get("driverNo"));
        assertEquals("已取消", rowButton(center).getText().toString());

        // After 1.6 seconds of main looper time the marked row has been dropped; with the list
        // empty, the center closes.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertTrue(RobOrderManager.getInstance().getOrders().isEmpty());
        assertTrue(center.isFinishing());
    }

    @Test
    public void pushesRouteByCommand() {
        Activity center = AppScreens.open("/ordercenter/main");
        Map<String, Object> second = OrdersRoutes.addRealOrder(LocalPlaces.all().get(3), LocalPlaces.all().get(4));
        RobOrderManager.getInstance().onOrderReceived(push(-1006, JSON.toJSONString(second)));
        AppScreens.idle();
        // Both pushed orders are listed, as two rows.
        assertEquals(2, ((RecyclerView) center.findViewById(R.id.ordercenter_rv_orderlist)).getAdapter().getItemCount());

        // taken by someone else (-1020), then the other cancelled (-1013): both rows go, the screen closes
        RobOrderManager.getInstance().onOrderGrabbed(push(-1020, "{\"orderNo\":" + orderNo() + ",\"driverNo\":1}"));
        AppScreens.idle();
        assertEquals("已被抢", rowButton(center).getText().toString());
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        // Only the first order is dropped; the second is still listed.
        assertEquals(1, RobOrderManager.getInstance().getOrders().size());
        RobOrderManager.getInstance().onOrderGrabbed(push(-1013, "{\"orderNo\":" + second.get("orderNo") + "}"));
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertTrue(RobOrderManager.getInstance().getOrders().isEmpty());
        assertTrue(center.isFinishing());
    }

    @Test
    public void resultPollNamesOnlyTheGrabbedOrder() {
        Activity center = AppScreens.open("/ordercenter/main");
        Map<String, Object> second = OrdersRoutes.addRealOrder(LocalPlaces.all().get(3), LocalPlaces.all().get(4));
        RobOrderManager.getInstance().onOrderReceived(push(-1006, JSON.toJSONString(second)));
        AppScreens.idle();
        // Forgets earlier requests so the search below sees only the grab and the poll that
        // follows it.
        BackendServer.clearRequests();
        rowButton(center).performClick();
        AppScreens.idle();

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        AppScreens.idle();
        String polled = null;
        // Keeps the orders parameter of the last poll request; polled stays null if no poll was
        // sent, and the assertion then fails.
        for (BackendServer.Request r : BackendServer.requests()) {
            if (r.path().contains("queryOrderConfirmResultBatch")) {
                polled = r.param("orders");
            }
        }
        // Exact equality means the poll names only bizType:orderNo of the grabbed order. For
        // example, bizType 1 and order 1001 give "1:1001", and the second order, which was never
        // grabbed, must not appear.
        assertEquals(order.get("bizType") + ":" + orderNo(), polled);
    }

    /**
     * String.valueOf turns a missing orderNo into the text "null" instead of throwing.
     */
    private String orderNo() {
        return String.valueOf(order.get("orderNo"));
    }

    /**
     * Returns the rob button of the list's first child; throws NullPointerException when the list
     * has no rows.
     */
    private static TextView rowButton(Activity center) {
        RecyclerView list = center.findViewById(R.id.ordercenter_rv_orderlist);
        View row = list.getChildAt(0);
        return row.findViewById(R.id.ordercenter_tv_rob);
    }

    private static NettyMessage push(int cmd, String content) {
        NettyMessage msg = new NettyMessage();
        // The command is narrowed to short; every value passed here fits in that range.
        msg.setCmd((short) cmd);
        msg.setContent(content);
        return msg;
    }

}
