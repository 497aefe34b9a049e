/*
 * Checks that a route recalculation reported by the navigation SDK during an order becomes a 1090
 * message on the push server, held back while the long connection is down and sent once it is
 * connected. The test starts an order in YawManager, gives it a location and fires the
 * recalculation through every registered AMapNavi listener before any connection exists. It then
 * logs a driver in and builds NettyService by hand from the intent NettyController started, since
 * Robolectric only records started services. Counts are taken relative to the push server's
 * earlier messages, and the finally block undoes the bind delay, service, order and driver.
 */
package belvivo.sdk.yaw.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import belvivo.sdk.netty.NettyClient;
import belvivo.sdk.netty.NettyService;
import belvivo.sdk.yaw.en.UXYawBizeLine;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smarttaxi.AppScreens;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import standin.push.PushServer;

/** Off-route reports (1090) over the long connection: queued while it is down, sent once it is back. */
@RunWith(RobolectricTestRunner.class)
public class YawReportTest {

    @Test
    public void deviationQueuedWhileDisconnectedIsSentOnReconnect() throws Exception {
        AppScreens.startServers();
        PushServer server = PushServer.get();
        Application app = RuntimeEnvironment.getApplication();
        // The push server is shared across tests, so the count of earlier 1090 messages is the
        // baseline.
        int before = server.received((short) 1090).size();

        YawManager.getInstance().startOrder(app, 88, 9001, UXYawBizeLine.ZHONG_YUE);
        // These coordinates later appear in the report's content.
        YawManager.getInstance().updateLocation(30.27, 120.15);
        // Precondition: the event below must happen while there is no connection.
        assertTrue(!NettyClient.getInstance().isConnected());
        offRoute(app);
        assertEquals("nothing sent while disconnected", before, server.received((short) 1090).size());

        Driver driver = new Driver();
        driver.setToken("tk-88");
        driver.setDriverNo(88);
        driver.setCityCode("0571");
        DriverPrefs.setDriver(driver);
        AppPreferences.setProtocolLoaded();
        // the bind answer takes a network round trip; the connection is up before it is bound
        server.setBindReplyDelay(300);
        NettyController.start(app);
        // NettyController.start only records the service intent; the service is built and started
        // from it on the next line.
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<NettyService> service = Robolectric.buildService(NettyService.class, start).create().startCommand(0, 1);
        try {
            // Exactly one more message, the queued report, must arrive after the connection comes
            // up.
            assertTrue("queued report sent after reconnect", waitFor(() -> server.received((short) 1090).size() == before + 1));
            String content = server.received((short) 1090).get(before).content;
            // The report carries the order number 9001, the TCP-YAW marker and the latitude given
            // earlier.
            assertTrue(content, content.contains("9001") && content.contains("TCP-YAW") && content.contains("30.27"));

            offRoute(app);
            // Once connected, a new event is sent without queueing, bringing the count to the
            // baseline plus two.
            assertTrue("sent at once while connected", waitFor(() -> server.received((short) 1090).size() == before + 2));
        } finally {
            server.setBindReplyDelay(0);
            service.destroy();
            YawManager.getInstance().endOrder(app, 9001, UXYawBizeLine.ZHONG_YUE);
            DriverPrefs.setDriver(null);
            AppScreens.forgetConsent();
        }
    }

    /** The navigation SDK recalculates the route because the car left it. */
    private static void offRoute(Application app) {
        // Each currently registered listener gets the success callback, as the SDK would call
        // them.
        AMapCalcRouteResult result = new AMapCalcRouteResult();
        result.setCalcRouteType(1);
        for (AMapNaviListener listener : AMapNavi.getInstance(app).getListeners()) {
            listener.onCalculateRouteSuccess(result);
        }
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 s, idling the main looper between checks so
     * callbacks posted there run; returns the last check.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }
}
