package belvivo.sdk.track.debug;

import android.app.Application;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import belvivo.sdk.log.XLogger;

/**
 * Debug aid of the tracking SDK: while enabled it keeps the last events and messages (newest
 * last, at most MAX_LINES) and writes them to the log.
 */
public class TrackDebugger {
    private static final int MAX_LINES = 200;
    private static final TrackDebugger INSTANCE = new TrackDebugger();

    private Application application;
    private boolean enabled;
    private final LinkedList<String> lines = new LinkedList<>();

    public static void init(Application app, boolean enabled) {
        INSTANCE.application = app;
        INSTANCE.enabled = enabled;
    }

    public static TrackDebugger getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void logMessage(String message) {
        add("message: " + message);
    }

    public void logEvent(String event) {
        add("event: " + event);
    }

    public synchronized List<String> getLines() {
        return new ArrayList<>(lines);
    }

    private synchronized void add(String line) {
        if (!enabled) {
            return;
        }
        lines.addLast(line);
        while (lines.size() > MAX_LINES) {
            lines.removeFirst();
        }
        XLogger.info("UXTrackDebug", line);
    }
}
