package cn.belvivo.smart_common.location;

import com.amap.api.location.AMapLocation;

import java.util.ArrayDeque;

/**
 * Keeps the most recent location fixes the front service takes every 5 s (failed fixes too), up
 * to {@link #MAX_RECORDS}; the oldest is dropped first. {@link #clear()} forgets them all.
 */
public class LocationRecorder {

    static final int MAX_RECORDS = 120;

    private final ArrayDeque<AMapLocation> records = new ArrayDeque<>();

    public synchronized void record(AMapLocation location) {
        if (location == null) {
            return;
        }
        if (records.size() >= MAX_RECORDS) {
            records.pollFirst();
        }
        records.addLast(location);
    }

    public synchronized void clear() {
        records.clear();
    }
}
