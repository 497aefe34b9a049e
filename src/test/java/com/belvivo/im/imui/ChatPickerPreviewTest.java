/*
 * Covers two IM screens reached from a chat. Hosts come from ConversationTest.imOnline, and orders
 * and files are placed on the backend through ImRoutes and BackendServer. The picker test follows
 * screens with AppScreens.follow and checks the result intent. The preview tests either drive a
 * passenger over the chat WebSocket or fill the ImagePreview singleton directly. Waits poll
 * AppScreens.idle and optionally advance the main looper clock, failing after 40 rounds. The IM
 * connection is stopped after every test.
 */
package com.belvivo.im.imui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.smart_common.utils.ImManager;
import cn.belvivo.smarttaxi.AppScreens;

import com.belvivo.im.R;
import com.belvivo.im.imui.bean.IMOrder;
import com.belvivo.im.imui.order.OrderListActivity;
import com.belvivo.im.imui.preview.ImageInfo;
import com.belvivo.im.imui.preview.ImagePreview;
import com.belvivo.im.imui.preview.ImagePreviewActivity;
import com.belvivo.im.imui.ui.ConversationTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.chat.ChatServer;
import standin.server.BackendServer;
import standin.server.ImRoutes;

/**
 * The chat's order picker (customer service's "change order" card → OrderListActivity: in service,
 * waiting, finished; the tapped order goes back) and image preview (a passenger's picture tapped in
 * the order chat opens ImagePreviewActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPickerPreviewTest {
    /**
     * A fresh ConversationTest instance is used only to reach its stopIm, so each test leaves IM
     * offline for the next.
     */
    @After
    public void stopIm() {
        new ConversationTest().stopIm();
    }

    @Test
    public void orderPickerReturnsTappedOrder() {
        // The orders below are stored under the same id as this host.
        Activity host = ConversationTest.imOnline(7601);
        // Orders go in as 9601, 9602, 9603 with service statuses 3, 1, 2, which differs from the
        // order the picker is expected to show.
        ImRoutes.putOrder("7601", order("9601", 3, "西湖"));
        ImRoutes.putOrder("7601", order("9602", 1, "东站"));
        ImRoutes.putOrder("7601", order("9603", 2, "南站"));
        ImManager.openConversation();
        Activity cs = AppScreens.follow(host);
        // the order card comes 300 ms after the greeting: the clock moves in steps
        waitFor(100, () -> cs.findViewById(R.id.tv_change_order) != null && cs.findViewById(R.id.tv_change_order).isShown());
        cs.findViewById(R.id.tv_change_order).performClick();
        Activity picker = AppScreens.follow(cs);
        assertTrue(picker instanceof OrderListActivity);
        // 西湖 is the last row expected, so once it shows the list has loaded.
        waitFor(() -> AppScreens.texts(picker).contains("西湖"));
        List<String> texts = AppScreens.texts(picker);
        // indexOf gives -1 for a missing text, which would break the ordering, so a missing row
        // fails too.
        assertTrue(texts.toString(), texts.indexOf("南站") < texts.indexOf("东站") && texts.indexOf("东站") < texts.indexOf("西湖"));

        ((RecyclerView) picker.findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        // Child 1 is the second row, 东站, which is order 9602 by the order just checked.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker returns the chosen order as a parcelable under "select_order".
        IMOrder picked = shadowOf(picker).getResultIntent().getParcelableExtra("select_order");
        assertEquals("9602", picked.getOrderNo());
    }

    @Test
    public void passengerPictureOpensPreview() throws Exception {
        Activity host = ConversationTest.imOnline(7701);
        // A 40 by 30 PNG is served at the path the passenger's message names.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        BackendServer.handle("im-file/p7701.png", r -> new BackendServer.Raw(200, "image/png", png.toByteArray()));
        // The passenger connects straight to the chat server; its listener overrides nothing,
        // since replies are not read.
        WebSocket passenger = new OkHttpClient().newWebSocket(new Request.Builder().url(ChatServer.url()).build(), new WebSocketListener() {
        });
        // The first frame carries the passenger's uid, type and token; the second names driver
        // 7701 and order 9701.
        passenger.send(frame(2, 0, "{'uid':'5701','utype':1,'token':'tk-5701'}"));
        passenger.send(frame(26, 0, "{'uid':'7701','utype':2,'orderId':'9701'}"));
        waitFor(() -> ChatServer.get().sessions().values().stream().anyMatch(s -> "9701".equals(s.orderId)));
        // The message frame needs the id of the session the server opened for order 9701.
        String sessionId = ChatServer.get().sessions().values().stream().filter(s -> "9701".equals(s.orderId)).findFirst().get().id;
        passenger.send(frame(0, 1, "{'sessionId':'" + sessionId + "','msg':'p7701.png','toUid':'7701','toType':2,'category':0}"));

        // The driver's chat for order 9701 is opened from the host, and the started screen is then
        // followed.
        ImManager.startChat(host, "5701", 1, 3, "9701", 1, 328);
        Activity chat = AppScreens.follow(host);
        // a tap opens the preview once the picture has loaded from the backend
        waitFor(() -> {
            View picture = chat.findViewById(R.id.item_image_content);
            if (picture != null) {
                picture.performClick();
            }
            // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
            // still returns it; the image is tapped each round until it starts something.
            return shadowOf(chat).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), next.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class, next).setup().get();
        assertTrue(preview.findViewById(R.id.viewpager).isShown());
        assertTrue(ImagePreview.getInstance().getImageInfoList().get(0).getUrl().endsWith("p7701.png"));
        // Code 1000 is the WebSocket normal closure.
        passenger.close(1000, null);
    }

    @Test
    public void previewStaysOpenWhenRotated() {
        List<ImageInfo> images = new ArrayList<>();
        images.add(new ImageInfo("im-file/p7801.png", null, 40, 30));
        // The preview reads its list from the ImagePreview singleton, so it is filled before the
        // activity is built with no intent.
        ImagePreview.getInstance().setImageInfoList(images).setIndex(0);
        ActivityController<ImagePreviewActivity> preview = Robolectric.buildActivity(ImagePreviewActivity.class).setup();
        // recreate runs the activity through a configuration change, as a rotation does.
        preview.recreate();
        assertFalse(preview.get().isFinishing());
        assertTrue(preview.get().findViewById(R.id.viewpager).isShown());
        // a real close still releases the list
        preview.get().finish();
        // The list is expected empty only after this full teardown following finish.
        preview.pause().stop().destroy();
        assertTrue(ImagePreview.getInstance().getImageInfoList().isEmpty());
    }

    /**
     * Builds an order map in insertion order; endPoint is derived from the number, e.g. "终点9601".
     */
    private static Map<String, Object> order(String orderNo, int serviceStatus, String start) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", orderNo);
        order.put("serviceStatus", serviceStatus);
        order.put("startPoint", start);
        order.put("endPoint", "终点" + orderNo);
        order.put("bizName", "专车");
        return order;
    }

    /**
     * msgId joins the command and the content's hash, e.g. "passenger-2-<hash>", so different
     * frames get different ids; content is parsed with Gson's lenient parser, which accepts the
     * single-quoted JSON.
     */
    private static String frame(int cmd, int dataType, String content) {
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd", cmd);
        frame.addProperty("msgId", "passenger-" + cmd + "-" + content.hashCode());
        frame.addProperty("dataType", dataType);
        frame.addProperty("extra", "{\"orderId\":\"9701\",\"name\":\"张先生\",\"bizLine\":\"89\",\"userType\":1}");
        frame.add("content", JsonParser.parseString(content));
        return frame.toString();
    }

    /**
     * With a zero step only queued work runs, and the looper clock is not pushed forward.
     */
    private static void waitFor(BooleanSupplier condition) {
        waitFor(0, condition);
    }

    private static void waitFor(long stepMillis, BooleanSupplier condition) {
        // Polls at most 40 rounds, then asserts, so a condition that never holds fails the test
        // instead of hanging.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            AppScreens.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
        }
        assertTrue(condition.getAsBoolean());
    }
}
