/*
 * Does by hand what ConversationTest.imOnline does, but opens a plain screen only after the driver
 * is online, so the chat screen is never in front. The passenger is a raw websocket whose replies
 * are ignored. Its frames come from frame(), and session() finds the order's session on the chat
 * server. A show listener collects the banners. The quick reply is posted on EventBus, and the
 * result is checked in the server's stored messages.
 */
package com.belvivo.im.imui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;

import androidx.annotation.Nullable;

import branonix.sdk.msgui.MsgUiManager;
import branonix.sdk.msgui.bean.MsgData;
import branonix.sdk.msgui.event.QuickRelyEvent;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.utils.ImManager;
import cn.belvivo.smarttaxi.AppScreens;

import com.belvivo.im.websocket.IMService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.chat.ChatServer;

/**
 * A passenger's message while the driver is on another screen: the in-app banner (WinDowUtils →
 * MsgUiManager) shows it with quick replies, and a quick reply goes back to the passenger without
 * opening the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBannerTest {
    /**
     * Static so stopIm can destroy the service after the test method returns.
     */
    private static ServiceController<IMService> service;

    /** Ends the test's IM service as Android would, so its socket stops reconnecting in later tests. */
    @After
    public void stopIm() {
        if (service != null) {
            service.destroy();
            service = null;
        }
    }

    @Test
    public void bannerShowsMessageAndQuickReplyAnswers() {
        AppScreens.startServers();
        Driver driver = new Driver();
        driver.setDriverNo(7501);
        driver.setToken("tk-7501");
        DriverPrefs.setDriver(driver);
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(IMService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class), service.get().onBind(null));
        ImManager.init(app);
        waitFor(() -> ChatServer.get().isOnline("7501"));
        // Empties the banner manager, so the first banner shown is this test's message.
        MsgUiManager.getInstance(app).clearAll();
        List<MsgData> shown = new CopyOnWriteArrayList<>();
        MsgUiManager.getInstance(app).addShowListener(new MsgUiManager.ShowDismissListener() {
            @Override
            public void show(MsgData data) {
                shown.add(data);
            }

            @Override
            public void dismiss(@Nullable MsgData data, String source) {
            }
        });
        // A screen in front other than the chat, which is the case the banner serves.
        Robolectric.buildActivity(Activity.class).setup();

        // the passenger: a plain client of the chat server that goes online, opens the order chat and writes
        WebSocket passenger = new OkHttpClient().newWebSocket(new Request.Builder().url(ChatServer.url()).build(), new WebSocketListener() {
        });
        // Passenger logs in (cmd 2). The single-quoted JSON parses because Gson's parseString is
        // lenient.
        passenger.send(frame(2, "{'uid':'5501','utype':1,'token':'tk-5501'}", null));
        passenger.send(frame(26, "{'uid':'7501','utype':2,'orderId':'9501'}", null));
        waitFor(() -> session() != null);
        // The extra carries the order and the sender's name, as the passenger app sends it.
        passenger.send(frame(0, "{'sessionId':'" + session().id + "','msg':'我在路口等您','toUid':'7501','toType':2,'category':0}",
                "{\"orderId\":\"9501\",\"name\":\"张先生\",\"bizLine\":\"89\",\"userType\":1}"));
        waitFor(() -> !shown.isEmpty());
        MsgData banner = shown.get(0);
        assertEquals("我在路口等您", banner.getIm().getContent());
        List<MsgData.ImBean.QuickReplyBean> replies = banner.getIm().getQuickReply();
        assertFalse(replies.isEmpty());

        // what the banner's quick-reply row posts when tapped
        EventBus.getDefault().post(new QuickRelyEvent(banner, replies.get(0)));
        // Two messages means the passenger's text plus the driver's quick reply.
        waitFor(() -> session().messages().size() == 2);
        // Uid 7501 shows the reply was sent as the driver.
        assertEquals("7501", session().messages().get(1).uid);
        assertEquals(replies.get(0).getContent(), session().messages().get(1).content);
        // 1000 is the websocket normal-closure code.
        passenger.close(1000, null);
    }

    /**
     * Returns null until the server has created a session for order 9501.
     */
    private static ChatServer.Session session() {
        return ChatServer.get().sessions().values().stream().filter(s -> "9501".equals(s.orderId)).findFirst().orElse(null);
    }

    private static String frame(int cmd, String content, String extra) {
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd", cmd);
        // MsgId is built from the cmd, so it is unique only while each cmd is sent once.
        frame.addProperty("msgId", "passenger-" + cmd);
        frame.addProperty("dataType", 0);
        // A null extra becomes a JSON null in the frame.
        frame.addProperty("extra", extra);
        frame.add("content", JsonParser.parseString(content));
        return frame.toString();
    }

    /**
     * Idles the app up to 40 rounds, then fails with a bare assertion if the condition still does
     * not hold.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            AppScreens.idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
