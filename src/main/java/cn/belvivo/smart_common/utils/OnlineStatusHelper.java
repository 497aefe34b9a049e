/*
 * Singleton that reads and writes the driver's online status through OnlineManager's static
 * methods; it keeps no state of its own, so every call reflects the manager's current value.
 */
package cn.belvivo.smart_common.utils;

import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;

/**
 * The driver's online status as the online manager keeps it.
 */
public class OnlineStatusHelper {
    private static final OnlineStatusHelper INSTANCE = new OnlineStatusHelper();

    private OnlineStatusHelper() {
    }

    public static OnlineStatusHelper getInstance() {
        return INSTANCE;
    }

    public UXOnlineStatus getStatus() {
        return OnlineManager.getStatus();
    }

    public void setStatus(UXOnlineStatus status) {
        OnlineManager.setStatus(status);
    }

    public boolean isOnline() {
        return OnlineManager.getStatus() == UXOnlineStatus.ONLINE;
    }
}
