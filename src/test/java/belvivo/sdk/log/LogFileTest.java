/*
 * Writes one message through XLogger and one through LogFacade, flushes, and then reads every file
 * in the log directory whose name starts with the logger's prefix. Their contents are joined as
 * UTF-8 text, so each tag and the first message only need to appear in some file.
 */
package belvivo.sdk.log;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's logging (set up by the application): a log call ends up in the day's log file. */
@RunWith(RobolectricTestRunner.class)
public class LogFileTest {

    @Test
    public void logCallsEndUpInTheLogFile() throws Exception {
        XLogger.info("OrderFlow", "order 4711 accepted");
        LogFacade.error("netty_crash_track", "startForegroundService");
        // Flushing with true puts the buffered lines on disk before the files are read.
        XLogger.flush(true);

        // listFiles returns null if the directory is missing, and the loop then fails the test.
        File[] files = new File(XLogger.getLogDir()).listFiles((dir, name) -> name.startsWith(XLogger.getNamePrefix()));
        StringBuilder text = new StringBuilder();
        for (File file : files) {
            text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        assertTrue(text.toString(), text.indexOf("OrderFlow") >= 0 && text.indexOf("order 4711 accepted") >= 0);
        assertTrue(text.toString(), text.indexOf("netty_crash_track") >= 0);
    }
}
