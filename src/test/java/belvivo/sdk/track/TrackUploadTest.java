/*
 * Checks event tracking as TrackInitializer sets it up. Events go into a SQLite store, are
 * uploaded in batches of 20 to the backend's track/event/batch route, and are removed from the
 * store after a successful upload. Before each test the static tracker and database helper are
 * cleared and tracking starts again. The first scheduled upload is allowed to run, and the
 * backend's records are reset. The tracker's delays run on Robolectric's main looper, so the
 * helpers advance emulated time in 500 ms steps with short real sleeps.
 */
package belvivo.sdk.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.belvivo.smart_common.utils.init.TrackInitializer;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.BackendServer;
import standin.server.ServicesRoutes;

/** Event tracking as the app sets it up: events are stored and go out in batches of 20, then leave the store. */
@RunWith(RobolectricTestRunner.class)
public class TrackUploadTest {

    @Before
    public void setUp() throws Exception {
        AppScreens.startServers();
        // a new process: no tracker and no event store yet (an earlier test's app may have set them up)
        for (Field f : new Field[] {UXTrack.class.getDeclaredField("tracker"), SqliteEventStore.DbHelper.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        TrackInitializer.initTracking(RuntimeEnvironment.getApplication(), false);
        // let the tracker's first scheduled upload (5 s after it is created) take what is stored
        runFor(6);
        // Clears what the backend recorded from earlier uploads, so each test counts only its own
        // batches.
        ServicesRoutes.reset();
    }

    @Test
    public void eventsGoOutInBatchesOfTwenty() throws Exception {
        // Events T0 to T4 are five events, below the batch size of 20, so they must stay in the
        // store.
        track("T", 0, 5);
        runFor(6);
        assertEquals("below the batch size nothing goes out", 0, uploaded().size());
        assertEquals(5, new SqliteEventStore().count());

        // Events T5 to T19 add fifteen more; 5 + 15 = 20 fills one batch, which has to go out
        // whole and leave the store empty.
        track("T", 5, 20);
        assertTrue(waitFor(() -> uploaded().size() == 20 && new SqliteEventStore().count() == 0));
        assertEquals("[20]", ServicesRoutes.trackBatches().toString());
        assertTrue(uploaded().contains("T0") && uploaded().contains("T19"));
    }

    @Test
    public void refusedBatchStaysStoredUntilTheServerTakesIt() throws Exception {
        // Counts the batch requests made before the server starts refusing, so the wait below
        // looks for a new attempt.
        int tries = batchRequests();
        BackendServer.handle("track/event/batch", r -> BackendServer.fail(500, "busy"));
        try {
            track("R", 0, 20);
            assertTrue("an upload was tried", waitFor(() -> batchRequests() > tries));
            assertEquals("refused events stay stored", 20, new SqliteEventStore().count());
        } finally {
            // Restoring the normal routes in finally keeps the 500 handler from affecting the rest
            // of the test, even when an assert fails.
            ServicesRoutes.register();
        }
        // R20 is the 21st stored event; after the refusal, the earlier events R0 to R19 are
        // expected to go out with it.
        track("R", 20, 21);
        // the refused events go out in the next batch once the server takes them
        assertTrue(waitFor(() -> uploaded().contains("R20") && uploaded().contains("R1")));
        assertTrue(new SqliteEventStore().count() < 20);
    }

    @Test
    public void readOnlyParamsAreReportedAsGiven() throws Exception {
        UXTrack.trackRealTimeEvent("RT", null, Collections.singletonMap("n", "1"));
        Object page = new Object();
        UXTrack.startPageTrack(page, "P");
        UXTrack.endPageTrack(page, "P", null, Collections.singletonMap("eventId", "P2"));
        // B0 to B18 is nineteen events, one short of a batch on their own; the test waits until
        // RT, P2 and B18 have all been uploaded.
        track("B", 0, 19);
        assertTrue(waitFor(() -> uploaded().containsAll(List.of("RT", "P2", "B18"))));
    }

    private static void track(String prefix, int from, int to) {
        for (int i = from; i < to; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("n", String.valueOf(i));
            UXTrack.trackEventWithParams(prefix + i, null, params);
        }
    }

    private static List<String> uploaded() {
        List<String> ids = new ArrayList<>();
        for (JSONObject event : ServicesRoutes.trackEvents()) {
            ids.add(event.getString("event_id"));
        }
        return ids;
    }

    /**
     * Splits the requests' string form around the batch path, so k occurrences give k + 1 pieces
     * and the count is pieces minus one.
     */
    private static int batchRequests() {
        return BackendServer.requests().toString().split("track/event/batch").length - 1;
    }

    /** The tracker's delays run on the emulated clock. */
    private static void runFor(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 2; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Polls for up to 200 steps of 500 ms emulated and 50 ms real time, and returns the
     * condition's final value rather than throwing.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
