package belvivo.sdk.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.belvivo.smart_common.utils.init.TrackInitializer;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.ServicesRoutes;

/** Event tracking as the app sets it up: events are stored, uploaded in batches of 20, then removed. */
@RunWith(RobolectricTestRunner.class)
public class TrackUploadTest {

    @Test
    public void eventsStoredThenUploadedInBatchesAndRemoved() throws Exception {
        AppScreens.startServers();
        ServicesRoutes.reset();
        TrackInitializer.initTracking((Application) RuntimeEnvironment.getApplication(), false);
        for (int i = 0; i < 25; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("n", String.valueOf(i));
            UXTrack.trackEventWithParams("T" + i, null, params);
        }
        Set<String> uploaded = new HashSet<>();
        for (int i = 0; i < 300 && uploaded.size() < 25; i++) {
            // the tracker's delays run on the emulated clock
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            uploaded.clear();
            for (JSONObject event : ServicesRoutes.trackEvents()) {
                uploaded.add(event.getString("event_id"));
            }
        }
        assertEquals(25, uploaded.size());
        assertTrue(uploaded.contains("T0") && uploaded.contains("T24"));
        assertEquals("the batch size triggers the first upload", Integer.valueOf(20), ServicesRoutes.trackBatches().get(0));
        for (int i = 0; i < 100 && new SqliteEventStore().count() > 0; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("uploaded events leave the store", 0, new SqliteEventStore().count());
    }
}
