/*
 * Follows two router links from inside the app and checks what their providers do. The customer
 * service link must start the chat activity with the link's query values as typed extras. The
 * order detail link must ask the backend for that order's detail, with its number and biz type.
 * host() first resumes an activity and clears its start record, so only starts caused by the link
 * are seen.
 */
package cn.belvivo.smart_common.utils.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.open.OpenZoomImgActivity;
import cn.belvivo.smarttaxi.AppScreens;

import com.amap.api.services.core.LocalPlaces;
import com.belvivo.im.websocket.BasicInfoManager;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.BackendServer;
import standin.server.HomeRoutes;
import standin.server.OrdersRoutes;

/** The providers of /common/online_service/open (customer service chat) and /action/orderDetail (order detail link). */
@RunWith(RobolectricTestRunner.class)
public class ServiceProvidersTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void onlineServiceLinkOpensCustomerServiceChat() {
        host();
        BasicInfoManager.getInstance().setUid("7701");
        Router.navigateTo("/common/online_service/open?bizNo=3&orderNo=9701&source=2&autoSendBizType=true");
        AppScreens.idle();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(chat.getComponent().getClassName().endsWith("CustomerServiceIMActivityV2"));
        // bizNo comes as text in the link but is read back as an int extra, and autoSendBizType as
        // a boolean, so the provider must convert them.
        assertEquals(3, chat.getIntExtra("bizNo", 0));
        assertEquals("9701", chat.getStringExtra("orderNo"));
        assertTrue(chat.getBooleanExtra("autoSendBizType", false));
    }

    @Test
    public void orderDetailLinkOpensTheOrderDetail() {
        host();
        Map<String, Object> order = OrdersRoutes.addRealOrder(LocalPlaces.all().get(1), LocalPlaces.all().get(2));
        order.put("orderStatus", 4);
        // The order is recorded under 7702, so the backend has a detail to return for its number.
        HomeRoutes.recordOrder("7702", order);
        Router.navigateTo("/action/orderDetail?order=" + order.get("orderNo") + "&bizType=1");
        AppScreens.idle();
        BackendServer.Request asked = null;
        // Scans all recorded requests and keeps the last one whose path contains queryOrderDetail;
        // if none was sent, asked stays null and the next assert throws.
        for (BackendServer.Request r : BackendServer.requests()) {
            if (r.path().contains("queryOrderDetail")) {
                asked = r;
            }
        }
        assertEquals(String.valueOf(order.get("orderNo")), asked.param("orderNo"));
        assertEquals("1", asked.param("bizType"));
        // The detail page (/driverhome/orderdetail) opens from this answer once its route table is in the build.
    }

    /** A screen in front, as when a link is followed from inside the app. */
    private static Activity host() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenZoomImgActivity.class);
        Activity activity = Robolectric.buildActivity(OpenZoomImgActivity.class, intent).setup().get();
        // Clears the record, so the host activity's own start is not taken for a start caused by
        // the link.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }
}
