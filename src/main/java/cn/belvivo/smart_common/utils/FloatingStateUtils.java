/*
 * Chooses the floating-window state from online status and navigation or voice flags. It also
 * reports whether the tracked online count has run out.
 */
package cn.belvivo.smart_common.utils;

import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.driver_utils.keeplive.FloatingState;

import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;

public class FloatingStateUtils {


    public static FloatingState getFloatingState(){
        FloatingState ONLINE_STATE = FloatingState.ONLINE_STATE;
        if (OnlineManager.getStatus() == UXOnlineStatus.OFFLINE) {
            ONLINE_STATE = FloatingState.OFFLINE_STATE;
        }
        // Navigation or voice being active takes priority over both online and offline, so the
        // SERVER state wins whenever either flag is set.
        if (NaviConfig.naviStarted || NaviConfig.voiceEnabled) {
            ONLINE_STATE = FloatingState.SERVER_STATE;
        }

        return ONLINE_STATE;
    }

    /**
     * 校验余额不足
     */
    public static boolean isBalanceEmpty() {
        return ActivityTracker.getInstance().getOnlineCount() <= 0;
    }
}
