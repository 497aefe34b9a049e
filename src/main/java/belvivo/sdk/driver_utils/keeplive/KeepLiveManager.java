/*
 * Switches keep-alive on or off by passing the flag to the FloatingWindowManager singleton;
 * nothing is stored here.
 */
package belvivo.sdk.driver_utils.keeplive;

/**
 * 保活开关: 打开时才显示保活悬浮窗
 */
public class KeepLiveManager {

    private static final KeepLiveManager INSTANCE = new KeepLiveManager();

    public static KeepLiveManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        FloatingWindowManager.getInstance().setKeepAliveEnabled(enabled);
    }
}
