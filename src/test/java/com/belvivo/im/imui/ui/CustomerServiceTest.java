/*
 * Drives one customer-service exchange from end to end, reusing ConversationTest's helpers:
 * imOnline logs the driver in, Peer plays the agent, and obj and waitFor build frames and poll.
 * The driver asks for a human and waits in the chat server's queue. An agent then logs in and is
 * assigned, and one message goes each way. The agent logs in only after the driver's session is
 * first in the queue.
 */
package com.belvivo.im.imui.ui;

import static com.belvivo.im.imui.ui.ConversationTest.obj;
import static com.belvivo.im.imui.ui.ConversationTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.belvivo.smart_common.utils.ImManager;
import cn.belvivo.smarttaxi.AppScreens;

import com.belvivo.im.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.chat.ChatServer;

/** Customer service as the order detail opens it (ImManager.openConversation): ask for a human, queue, agent. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @After
    public void stopIm() {
        // imOnline stores the IM service in ConversationTest's static field, so a throwaway
        // instance is enough to destroy it.
        new ConversationTest().stopIm();
    }

    @Test
    public void queueThenAgent() throws Exception {
        Activity host = ConversationTest.imOnline(7201);
        ImManager.openConversation();
        Activity cs = AppScreens.follow(host);
        assertTrue(cs instanceof CustomerServiceIMActivity);

        send(cs, "转人工");
        // Waits until the server holds a service session for driver 7201 (utype 2) and that
        // session is first in the queue.
        waitFor(() -> ChatServer.get().serviceSessionOf("7201", 2) != null
                && ChatServer.get().queuePosition(ChatServer.get().serviceSessionOf("7201", 2).id) == 0);
        AppScreens.idle();

        ConversationTest.Peer agent = new ConversationTest.Peer("9527", 3);
        String sessionId = ChatServer.get().serviceSessionOf("7201", 2).id;
        // The server records the assigned agent as uid#utype.
        waitFor(() -> "9527#3".equals(ChatServer.get().sessions().get(sessionId).agent()));
        // Matches on the string form, so the greeting only needs to appear inside some longer
        // text.
        waitFor(() -> AppScreens.texts(cs).toString().contains("客服9527号为您服务"));

        // Category 1 marks this as a service message, where the order chat sends 0.
        agent.request(0, obj("sessionId", sessionId, "msg", "您好，请问有什么可以帮您", "toUid", "7201", "toType", 2, "category", 1));
        waitFor(() -> AppScreens.texts(cs).contains("您好，请问有什么可以帮您"));

        send(cs, "订单多扣费了");
        JsonObject got = agent.await(0);
        assertEquals("订单多扣费了", got.getAsJsonObject("content").get("msg").getAsString());
    }

    /**
     * The customer-service screen uses im_edit_input, not the order chat's im_et.
     */
    private static void send(Activity cs, String text) {
        ((EditText) cs.findViewById(R.id.im_edit_input)).setText(text);
        cs.findViewById(R.id.tv_send).performClick();
        AppScreens.idle();
    }
}
