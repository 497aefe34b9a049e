package cn.belvivo.smart_common.utils;

import cn.belvivo.smart_common.guardian.AppLoopGuardian;

/**
 * The app's loop guardian as seen from a trip: getInstance().start() begins the periodic checks
 * (front service alive, long connection alive) that run while the driver is online.
 */
public class TravelSessionManager {

    private TravelSessionManager() {
    }

    public static AppLoopGuardian getInstance() {
        return AppLoopGuardian.getInstance();
    }
}
