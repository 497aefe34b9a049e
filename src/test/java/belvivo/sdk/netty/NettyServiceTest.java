/*
 * Before each test, a driver with token tk-88 is stored and a message handler that collects into
 * handled is set. NettyController.start then queues the connection service, which the test creates
 * and starts itself, and the setup waits for a new 1000 frame and a bound, connected client. binds
 * holds the count of 1000 frames seen before, so later checks are relative to it. After each test
 * the service is destroyed and the handler, driver and consent are cleared. The tests use the push
 * server to send frames, wait for acks and count received frames by command; idle advances the
 * main looper in 500 ms steps to reach timer deadlines.
 */
package belvivo.sdk.netty;

import static cn.belvivo.smarttaxi.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.netty.message.SendCallback;
import cn.belvivo.smarttaxi.AppScreens;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import standin.push.PushServer;

/** The long connection as the app starts it (NettyController.start): bind, heartbeat, pushes and acks, replies, kicks. */
@RunWith(RobolectricTestRunner.class)
public class NettyServiceTest {
    private PushServer server;
    private ServiceController<NettyService> service;
    private int binds;
    /**
     * A copy-on-write list, because the handler may add messages from another thread while the
     * test thread reads them.
     */
    private final List<NettyMessage> handled = new CopyOnWriteArrayList<>();

    @Before
    public void connect() throws Exception {
        AppScreens.startServers();
        server = PushServer.get();
        Driver driver = new Driver();
        driver.setToken("tk-88");
        driver.setDriverNo(88);
        driver.setCityCode("0571");
        DriverPrefs.setDriver(driver);
        AppPreferences.setProtocolLoaded();
        NettyController.setMessageHandler(message -> handled.add(message));

        Application app = RuntimeEnvironment.getApplication();
        NettyController.start(app);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NettyService.class.getName(), start.getComponent().getClassName());
        // Counted before the service starts, so the bind frame from this start is found at index
        // binds.
        binds = server.received((short) 1000).size();
        // Built by hand from the captured intent, because Robolectric does not run started
        // services itself.
        service = Robolectric.buildService(NettyService.class, start).create().startCommand(0, 1);
        assertTrue("bind frame", waitFor(() -> server.received((short) 1000).size() > binds));
        assertTrue(waitFor(() -> server.isBound() && NettyClient.getInstance().isConnected()));
    }

    @After
    public void disconnect() throws Exception {
        if (service != null) {
            service.destroy();
        }
        NettyController.clearMessageHandler();
        DriverPrefs.setDriver(null);
        AppScreens.forgetConsent();
    }

    @Test
    public void bindHeartbeatPushAndAck() throws Exception {
        // The bind frame's JSON must carry the stored token.
        assertTrue(server.received((short) 1000).get(binds).content.contains("\"token\":\"tk-88\""));
        int hearts = server.received((short) 1100).size();
        // Six seconds of looper time pass the heartbeat's 5 s mark.
        idle(Duration.ofSeconds(6));
        assertTrue("heartbeat after 5 s", waitFor(() -> server.received((short) 1100).size() > hearts));
        // The heartbeat's content is the driver number.
        assertEquals("88", server.received((short) 1100).get(hearts).content);

        // The third argument asks for an ack; the returned id is used to wait for that ack.
        long id = server.send((short) -1006, "{\"orderNo\":1}", true);
        assertNotNull("ack", server.awaitAck(id, 5000));
        // The push also reaches the app's handler with its command and content unchanged.
        assertTrue("the app's handler gets the push", waitFor(() -> handled.stream()
                .anyMatch(m -> m.getCmd() == -1006 && "{\"orderNo\":1}".equals(m.getContent()))));
    }

    @Test
    public void acksOnlyFramesThatAskForIt() throws Exception {
        long quiet = server.send((short) -1006, "{}", false);
        long asked = server.send((short) -1007, "{}", true);
        assertNotNull(server.awaitAck(asked, 5000));
        // quiet was sent first, so once asked has been acked, a short 300 ms wait is enough to
        // show that no ack comes for quiet.
        assertNull(server.awaitAck(quiet, 300));
    }

    @Test
    public void kickAndLogoutCodesReconnect() throws Exception {
        // Code 11004 must leave the connection open, while 11002 below closes it.
        server.send((short) -1000, "{\"code\":11004,\"message\":\"token无效\"}", false);
        // A fixed sleep gives the frame time to arrive before the test checks that the connection
        // is still there.
        Thread.sleep(300);
        assertTrue("another code keeps the connection", server.hasClient() && NettyClient.getInstance().isConnected());
        server.send((short) -1000, "{\"code\":11002,\"message\":\"kicked\"}", false);
        assertTrue("kick closes the connection", waitFor(() -> !server.hasClient()));
        idle(Duration.ofSeconds(6));
        // binds + 2 counts the first bind plus the bind after reconnecting.
        assertTrue("reconnects and binds again", waitFor(() -> server.received((short) 1000).size() >= binds + 2 && server.isBound()));

        // A -1100 frame with code 11003 is the logout case and must also close the connection.
        server.send((short) -1100, "{\"code\":11003}", false);
        assertTrue("logout closes the connection", waitFor(() -> !server.hasClient()));
        idle(Duration.ofSeconds(6));
        // binds + 3 after the second reconnect.
        assertTrue(waitFor(() -> server.received((short) 1000).size() >= binds + 3 && server.isBound()));
    }

    @Test
    public void sentFrameGetsItsReplyOrTimesOut() throws Exception {
        // The server answers 1201 by wrapping the sent content as an echo value.
        server.handle((short) 1201, frame -> "{\"echo\":" + frame.content + "}");
        List<String> events = new CopyOnWriteArrayList<>();
        SendCallback callback = new SendCallback() {
            @Override
            public void onReply(NettyMessage message) {
                events.add("reply " + message.getCmd() + " " + message.getContent());
            }

            @Override
            public void onSent(NettyMessage message) {
                events.add("closed " + message.getCmd());
            }

            @Override
            public void onTimeout(NettyMessage message) {
                events.add("timeout " + message.getCmd());
            }
        };
        NettyController.send(message((short) 1201, "7"), callback);
        // The reply comes back under -1201, the negative of the sent command.
        assertTrue(String.valueOf(events), waitFor(() -> events.contains("reply -1201 {\"echo\":7}")));

        NettyController.send(message((short) 1202, "8"), callback);
        // 1202 has no handler on the server, so no reply comes; 26 s of looper time is needed to
        // reach the reply timeout.
        idle(Duration.ofSeconds(26));
        assertTrue("no reply within the idle timeout: " + events, waitFor(() -> events.contains("timeout 1202")));
        // Exactly two events, one reply and one timeout, which also means onSent was called for
        // neither frame.
        assertEquals(2, events.size());
    }

    private static NettyMessage message(short cmd, String content) {
        NettyMessage message = new NettyMessage();
        message.setCmd(cmd);
        message.setContent(content);
        // Every frame built here asks the server to confirm it.
        message.setNeedConfirm(true);
        return message;
    }

    private static void idle(Duration time) throws InterruptedException {
        // Works in 500 ms steps; for example, 6 s gives 12 steps, each advancing the looper 500 ms
        // and then sleeping 20 ms of real time.
        for (long ms = 0; ms < time.toMillis(); ms += 500) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
