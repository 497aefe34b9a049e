package com.belvivo.im.imui.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.utils.ImManager;
import cn.belvivo.smarttaxi.AppScreens;

import com.belvivo.im.R;
import com.belvivo.im.imui.dialog.ImRecordDialogManager;
import com.belvivo.im.imui.util.AudioRecorder;
import com.belvivo.im.websocket.IMService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.chat.ChatServer;
import standin.server.BackendServer;

/**
 * The driver's order chat with a passenger, opened as the order detail opens it (ImManager.startChat):
 * unread count, history, sending a text (stored and delivered to the passenger), receiving one.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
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
    public void chatWithPassenger() throws Exception {
        Activity host = imOnline(7101);

        Peer passenger = new Peer("5101", 1);
        String sessionId = passenger.request(26, obj("uid", "7101", "utype", 2, "orderId", "9101"))
                .getAsJsonObject("content").get("sessionId").getAsString();
        passenger.say(sessionId, "7101", "师傅您好");

        int[] unread = {-1};
        ImManager.sendMessageToUser(5101, 9101, (ok, count) -> unread[0] = ok ? count : -2);
        waitFor(() -> unread[0] != -1);
        assertEquals(1, unread[0]);

        ImManager.startChat(host, "5101", 1, 3, "9101", 1, 328);
        Activity chat = AppScreens.follow(host);
        assertNotNull("the chat screen opens", chat);
        waitFor(() -> AppScreens.texts(chat).contains("师傅您好"));

        ((EditText) chat.findViewById(R.id.im_et)).setText("马上到");
        chat.findViewById(R.id.tv_send).performClick();
        JsonObject got = passenger.await(0);
        assertEquals("马上到", got.getAsJsonObject("content").get("msg").getAsString());
        assertEquals("马上到", ChatServer.get().sessions().get(sessionId).messages().get(1).content);

        passenger.say(sessionId, "7101", "好的谢谢");
        waitFor(() -> AppScreens.texts(chat).contains("好的谢谢"));
    }

    /**
     * The voice icon switches the input to the hold-to-talk button; holding it records and the voice
     * reaches the passenger. Robolectric's recorder writes no file, so the test hands the recorder's
     * output file in as the microphone's input.
     */
    @Test
    public void voiceMessageToPassenger() throws Exception {
        Activity host = imOnline(7102);
        Peer passenger = new Peer("5102", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ImManager.startChat(host, "5102", 1, 3, "9102", 1, 328);
        Activity chat = AppScreens.follow(host);

        byte[] voice = {(byte) 0xFF, (byte) 0xF1, 0x60, 0x40, 0x01, 0x7F, (byte) 0xFC, 0x21};
        MotionEvent down = holdToTalk(chat, voice);
        Thread.sleep(1100);
        chat.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down.getDownTime(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, down.getX(), down.getY(), 0));

        JsonObject got = passenger.await(0);
        assertEquals(2, got.get("dataType").getAsInt());
        String file = got.getAsJsonObject("content").get("msg").getAsString();
        try (InputStream in = new URL(BackendServer.baseUrl() + "im-file/" + file).openStream()) {
            assertArrayEquals(voice, in.readAllBytes());
        }
        AppScreens.leaveBus(chat);
    }

    /** A passenger's voice whose frame carries no extra still shows in the chat, with length 0. */
    @Test
    public void voiceWithoutExtraFromPassenger() throws Exception {
        Activity host = imOnline(7103);
        Peer passenger = new Peer("5103", 1);
        String sessionId = passenger.request(26, obj("uid", "7103", "utype", 2, "orderId", "9103"))
                .getAsJsonObject("content").get("sessionId").getAsString();
        passenger.say(sessionId, "7103", "师傅在吗");
        ImManager.startChat(host, "5103", 1, 3, "9103", 1, 328);
        Activity chat = AppScreens.follow(host);
        waitFor(() -> AppScreens.texts(chat).contains("师傅在吗"));

        passenger.voice(sessionId, "7103", "voice-5103.aac");
        waitFor(() -> AppScreens.texts(chat).contains("0\""));
        AppScreens.leaveBus(chat);
    }

    /**
     * A hold on the hold-to-talk button that the system takes away (ACTION_CANCEL: a call comes in,
     * the screen goes away) stops the recording; the passenger gets no voice, not even once the 60 s
     * limit has passed.
     */
    @Test
    public void cancelledHoldSendsNoVoice() throws Exception {
        Activity host = imOnline(7103);
        Peer passenger = new Peer("5103", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ImManager.startChat(host, "5103", 1, 3, "9103", 1, 328);
        Activity chat = AppScreens.follow(host);

        MotionEvent down = holdToTalk(chat, new byte[]{(byte) 0xFF, (byte) 0xF1, 0x60, 0x40, 0x01, 0x7F, (byte) 0xFC, 0x21});
        int sent = ChatServer.get().received().size();
        chat.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down.getDownTime(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, down.getX(), down.getY(), 0));
        AppScreens.idle();
        assertFalse("the cancelled hold stops recording", AudioRecorder.getInstance().isRecording());

        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        for (int i = 0; i < 10; i++) {
            AppScreens.idle();
        }
        List<String> frames = ChatServer.get().received();
        for (String f : frames.subList(sent, frames.size())) {
            JsonObject frame = JsonParser.parseString(f).getAsJsonObject();
            assertFalse("no voice reaches the passenger: " + f, frame.get("cmd").getAsInt() == 0 && frame.get("dataType").getAsInt() == 2);
        }
        AppScreens.leaveBus(chat);
        // drops the shared recording dialog as the chat screen's onDestroy does, so a later screen builds its own
        ImRecordDialogManager.destroy();
    }

    /**
     * Opens the hold-to-talk button and puts the driver's finger on its middle, where it now shows;
     * Robolectric's recorder writes no file, so the given bytes become the recorder's output.
     */
    private static MotionEvent holdToTalk(Activity chat, byte[] voice) throws Exception {
        chat.findViewById(R.id.im_img_voice).performClick();
        View talk = chat.findViewById(R.id.im_tv_voice);
        int[] at = new int[2];
        talk.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + talk.getWidth() / 2f, at[1] + talk.getHeight() / 2f, 0);
        chat.getWindow().getDecorView().dispatchTouchEvent(down);
        AppScreens.idle();
        assertTrue("recording", AudioRecorder.getInstance().isRecording());
        MediaRecorder recorder = ReflectionHelpers.getField(AudioRecorder.getInstance(), "mRecorder");
        Files.write(Paths.get(shadowOf(recorder).getOutputPath()), voice);
        return down;
    }

    /**
     * A driver logged in and IM started as HomeActivity.initIm starts it: from a screen already in
     * front, which is returned (IMService bound as Android would). IM started in the background
     * reconnects a second after a screen comes to the front, and drops what is sent meanwhile.
     */
    public static Activity imOnline(long driverNo) {
        AppScreens.startServers();
        Driver driver = new Driver();
        driver.setDriverNo(driverNo);
        driver.setToken("tk-" + driverNo);
        driver.setName("李四");
        DriverPrefs.setDriver(driver);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(IMService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class), service.get().onBind(null));
        ImManager.init(app);
        waitFor(() -> ChatServer.get().isOnline(String.valueOf(driverNo)));
        return host;
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], (String) v);
            }
        }
        return o;
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            AppScreens.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The other side of the chat: a plain websocket client of the chat server. */
    public static final class Peer extends WebSocketListener {
        private final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
        private final WebSocket socket;
        private int ids;

        public Peer(String uid, int utype) throws InterruptedException {
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url(ChatServer.url()).build(), this);
            request(2, obj("uid", uid, "utype", utype, "token", "tk-" + uid));
        }

        /** A text as the passenger app sends it: the extra names the order and the sender. */
        public void say(String sessionId, String to, String text) throws InterruptedException {
            request(0, obj("sessionId", sessionId, "msg", text, "toUid", to, "toType", 2, "category", 0),
                    "{\"orderId\":\"9101\",\"name\":\"张先生\",\"bizLine\":\"89\",\"userType\":1}");
        }

        /** A voice as a client that sends no extra: the message names the uploaded file. */
        public void voice(String sessionId, String to, String file) {
            JsonObject frame = obj("cmd", 0, "msgId", "peer-" + (++ids), "dataType", 2);
            frame.add("content", obj("sessionId", sessionId, "msg", file, "toUid", to, "toType", 2, "category", 0));
            socket.send(frame.toString());
        }

        public JsonObject request(int cmd, JsonObject content) throws InterruptedException {
            return request(cmd, content, null);
        }

        public JsonObject request(int cmd, JsonObject content, String extra) throws InterruptedException {
            String msgId = "peer-" + (++ids);
            JsonObject frame = obj("cmd", cmd, "msgId", msgId, "dataType", 0, "extra", extra);
            frame.add("content", content);
            socket.send(frame.toString());
            for (JsonObject f; (f = frames.poll(5, TimeUnit.SECONDS)) != null; ) {
                if (msgId.equals(f.get("msgId").getAsString())) {
                    return f;
                }
            }
            throw new AssertionError("no answer to cmd " + cmd);
        }

        public JsonObject await(int cmd) throws InterruptedException {
            for (int i = 0; i < 40; i++) {
                AppScreens.idle();
                for (JsonObject f; (f = frames.poll()) != null; ) {
                    if (f.get("cmd").getAsInt() == cmd) {
                        return f;
                    }
                }
            }
            throw new AssertionError("no cmd " + cmd);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            frames.add(JsonParser.parseString(text).getAsJsonObject());
        }
    }
}
