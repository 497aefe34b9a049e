package app.apm;

import static org.junit.Assert.assertTrue;

import app.crash.CrashInitializer;

import cn.belvivo.smarttaxi.AppScreens;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import standin.server.ShellRoutes;

/**
 * The crash handler the app installs records an uncaught exception as an APM crash report, and the
 * APM reporter uploads it to the app's upload host (the local stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @After
    public void uninstall() {
        // Removes the handler so it does not catch exceptions in tests that run later in the same
        // process.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void uncaughtExceptionIsStoredAsCrashReportAndUploaded() throws Exception {
        AppScreens.startServers();
        // Clears logs left by earlier tests, so only this test's upload can match.
        ShellRoutes.APM_LOGS.clear();
        // The application installs the handler at start; start from a process with no handler yet.
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashInitializer.init(RuntimeEnvironment.getApplication());

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("order list was null");
        });
        worker.start();
        // Waits at most 5 s for the handler to finish; the store is read right after.
        worker.join(5000);

        Map<Long, String> stored = new ApmStore().queryRecords();
        boolean found = false;
        for (String record : stored.values()) {
            // A record counts only if it is crash class and carries this message, so other crash
            // records do not satisfy it.
            found |= record.contains("\"logclass\":\"crash\"") && record.contains("order list was null");
        }
        // On failure, the message dumps every stored record.
        assertTrue(String.valueOf(stored), found);

        // The reporter's first pass runs 5 s after start (2 min apart after repeated failures).
        for (int i = 0; i < 30 && !ShellRoutes.APM_LOGS.toString().contains("order list was null"); i++) {
            // Each round moves the clock 5 s, and the real sleep lets background threads run; 30
            // rounds cover 150 s of clock time.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            Thread.sleep(100);
        }
        assertTrue(String.valueOf(ShellRoutes.APM_LOGS), ShellRoutes.APM_LOGS.toString().contains("\"logclass\":\"crash\""));
        assertTrue(ShellRoutes.APM_LOGS.toString().contains("order list was null"));
    }

    @Test
    public void crashWithEmptyStackTraceIsStillStoredAndUploaded() throws Exception {
        AppScreens.startServers();
        ShellRoutes.APM_LOGS.clear();
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashInitializer.init(RuntimeEnvironment.getApplication());

        Thread worker = new Thread(() -> {
            IllegalStateException e = new IllegalStateException("trace was stripped");
            // With an empty trace, the record must still be built and carry the message.
            e.setStackTrace(new StackTraceElement[0]);
            throw e;
        });
        worker.start();
        worker.join(5000);

        Map<Long, String> stored = new ApmStore().queryRecords();
        // Matches against the whole map's text, since only the message is checked here.
        assertTrue(String.valueOf(stored), String.valueOf(stored).contains("trace was stripped"));
        for (int i = 0; i < 30 && !ShellRoutes.APM_LOGS.toString().contains("trace was stripped"); i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            Thread.sleep(100);
        }
        assertTrue(String.valueOf(ShellRoutes.APM_LOGS), ShellRoutes.APM_LOGS.toString().contains("trace was stripped"));
    }
}
