/*
 * Writes SDK log lines under a fixed tag and forwards events to the listener in the shared
 * YawSettings.
 */
package belvivo.sdk.yaw.util;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.yaw.en.UXYawEnvent;
import belvivo.sdk.yaw.navi.YawManager;

import java.util.HashMap;

public class YawLogger {
    public static void log(String log){
        // Logging failures are swallowed so they never break the caller.
        try {
            LogFacade.info("UXYaw____", log);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void dispatchEvent(UXYawEnvent yawEnvent, HashMap<String, String> appMap){
        // Events are dropped silently when no listener is set.
        if(YawManager.getSettings().getEventListener() !=  null) {
            YawManager.getSettings().getEventListener().onEvent(yawEnvent, appMap);
        }
    }
}
