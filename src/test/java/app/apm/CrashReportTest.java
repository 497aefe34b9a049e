package app.apm;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.crash.CrashInitializer;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crash handler the app installs records an uncaught exception as an APM crash report. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @After
    public void uninstall() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void uncaughtExceptionIsStoredAsCrashReport() throws Exception {
        // The application installs the handler at start; start from a process with no handler yet.
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashInitializer.init((Application) RuntimeEnvironment.getApplication());

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("order list was null");
        });
        worker.start();
        worker.join(5000);

        Map<Long, String> stored = new ApmStore().queryRecords();
        boolean found = false;
        for (String record : stored.values()) {
            found |= record.contains("\"logclass\":\"crash\"") && record.contains("order list was null");
        }
        assertTrue(String.valueOf(stored), found);
    }
}
