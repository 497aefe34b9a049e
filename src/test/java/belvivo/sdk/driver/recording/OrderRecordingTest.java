/*
 * Checks that asking to record an order first queries the backend's record switch and then starts
 * the recording service with an intent carrying the order and driver numbers, and that an order
 * the server refuses starts nothing. setUp leaves each test with the local servers running, the
 * microphone permission granted, driver 5150 stored, record format 1 set, the recording helper and
 * database initialised and a host activity built. The first test then runs the service itself,
 * writes bytes into the file its database row points at, and advances the main looper by the split
 * interval. It then polls that row until its upload status is 2 and checks the last upload the
 * server recorded. awaitService serves both tests: it advances the looper and drains started
 * services until the recording service appears.
 */
package belvivo.sdk.driver.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import belvivo.sdk.soundrecord.RecordingInfo;
import belvivo.sdk.soundrecord.RecordingService;
import belvivo.sdk.soundrecord.db.AudioFileInfo;
import belvivo.sdk.soundrecord.db.DbManager;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.recording.RecordAudioUtil;
import cn.belvivo.smarttaxi.AppScreens;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import standin.server.BackendServer;
import standin.server.ServicesRoutes;

/**
 * Recording per order as the trip screens start it: the record switch is asked for the order,
 * then the recording service is started for it (AAC selected); the service keeps a greenDAO row
 * per file and uploads the finished files of the order at each split.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRecordingTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        // The servers are started before anything below, because the switch query and the upload
        // made later go to them.
        AppScreens.startServers();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Driver driver = new Driver();
        // This driver number is what comes back as the uid "5150" in the service's intent data.
        driver.setDriverNo(5150);
        DriverPrefs.setDriver(driver);
        // Record format 1 is what the first test relies on when its name expects AAC recording.
        AppPreferences.setRecordFormat(1);
        RecordAudioUtil.initRecording();
        // The database singleton must be ready before recording starts, because the service writes
        // its file rows through it.
        DbManager.getInstance().init(app);
        // setup() takes the activity through create, start and resume, so startRecording gets a
        // live host.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void billingOrderQueriesSwitchThenStartsAacRecording() throws Exception {
        // The service start is not looked for at once: the switch query goes to the server first,
        // so the start is only seen after awaitService has idled the looper.
        RecordAudioUtil.startRecording(activity, order(777001));
        Intent start = awaitService();
        assertNotNull("recording service started", start);
        assertEquals("start_sound_record", start.getAction());
        // The extra key must match the one the launcher used, or getParcelableExtra returns null
        // and the next line throws.
        RecordingInfo info = start.getParcelableExtra("belvivo_sdk_soundrecordkey_transmit_data_to_service");
        assertEquals("777001", info.getOrderNo());
        assertEquals("5150", info.getUid());
        assertTrue(BackendServer.requests().toString().contains("dc/queryRecordSwitch/1.0"));

        // Robolectric does not run a service that was only started with startService, so the
        // service is built from the captured intent and given one start command (flags 0, startId
        // 1).
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class, start).create().startCommand(0, 1);
        // Right after the start there is exactly one row, for the order's first file.
        List<AudioFileInfo> rows = DbManager.getInstance().queryAll();
        assertEquals(1, rows.size());
        AudioFileInfo first = rows.get(0);
        assertEquals("777001", first.getOrderNo());
        // The JVM's MediaRecorder writes no audio; these bytes stand for what the microphone gave.
        Files.write(new File(first.getAudioFilePath()).toPath(), new byte[] {1, 2, 3});
        // At the split the finished file is uploaded and its row marked uploaded (2).
        ShadowLooper.idleMainLooper(info.getSplitTimeIntervalMs(), TimeUnit.MILLISECONDS);
        // Up to 50 polls 100 ms apart (about 5 s). The row is read again each time because the
        // held object is not refreshed when the upload finishes.
        for (int i = 0; i < 50 && first.getAudioFileUploadStatus() != 2; i++) {
            Thread.sleep(100);
            first = DbManager.getInstance().queryByFilePath(first.getAudioFilePath());
        }
        assertEquals(2, first.getAudioFileUploadStatus());
        // Two rows after the split: the uploaded file plus the next file that the split begins.
        assertEquals(2, DbManager.getInstance().queryAll().size());
        // The last entry is the upload of this split; index "0" marks the order's first file, and
        // groupId ties it to the row.
        Map<String, String> upload = ServicesRoutes.recordUploads().get(ServicesRoutes.recordUploads().size() - 1);
        assertEquals("777001", upload.get("orderNo"));
        assertEquals(first.getGroupid(), upload.get("groupId"));
        assertEquals("0", upload.get("index"));
        // destroy runs the service's onDestroy, so the service does not stay alive into the next
        // test.
        service.destroy();
    }

    @Test
    public void orderTheServerRefusesIsNotRecorded() throws Exception {
        // The server is set to refuse order 777002, so the switch query answers that it may not be
        // recorded.
        ServicesRoutes.setRecordingAllowed("777002", false);
        RecordAudioUtil.startRecording(activity, order(777002));
        // null means no recording service start was seen in all 60 rounds of awaitService.
        assertNull(awaitService());
    }

    /**
     * A minimal order carrying only a number, status 3 and business type 1; the first test's name
     * calls such an order billing.
     */
    private static DcOrder order(long orderNo) {
        DcOrder order = new DcOrder();
        order.setOrderNo(orderNo);
        order.setOrderStatus(3);
        order.setBizType(1);
        return order;
    }

    /**
     * Runs up to 60 rounds. Each round advances the main looper 200 ms, sleeps 50 ms of real time
     * for work off the looper, and then takes started services one by one. Any service whose class
     * name does not end with soundrecord.RecordingService is consumed and skipped. The first match
     * is returned; null is returned after the last round.
     */
    private Intent awaitService() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedService();
            while (next != null && !next.getComponent().getClassName().endsWith("soundrecord.RecordingService")) {
                next = shadowOf(app).getNextStartedService();
            }
            if (next != null) {
                return next;
            }
        }
        return null;
    }
}
