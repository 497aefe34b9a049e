package cn.belvivo.smart_common.utils;

import cn.belvivo.smart_common.guardian.AppLoopGuardian;

/**
 * The app's loop guardian as seen from a trip: getInstance().start() begins the periodic checks
 * (front service alive, long connection alive) that run while the driver is online. The guardian
 * is started once per process, however many trips open.
 */
public class TravelSessionManager {
    private static final TravelSessionManager INSTANCE = new TravelSessionManager();
    private boolean started;

    private TravelSessionManager() {
    }

    public static TravelSessionManager getInstance() {
        return INSTANCE;
    }

    /** AppLoopGuardian.start may run once only (it registers on the event bus and adds its checks). */
    public synchronized void start() {
        if (!started) {
            started = true;
            AppLoopGuardian.getInstance().start();
        }
    }
}
