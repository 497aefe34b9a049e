/*
 * Holds the enable switch, app connection and event listener read through
 * YawManager.getSettings(); switching off immediately unregisters the navi listener and resets the
 * YawManager instance.
 */
package belvivo.sdk.yaw.navi;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.yaw.callback.YawConnection;
import belvivo.sdk.yaw.callback.YawEventListener;

public class YawSettings {
    /**
     * 监听配置项
     */
    private YawConnection connection;
    private YawEventListener eventListener;
    private boolean enabled;

    public YawConnection getConnection() {
        return connection;
    }

    public YawEventListener getEventListener() {
        return eventListener;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public YawSettings setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling goes through getInstance, so a manager is created first if none exists, then
        // dropped.
        if(!this.enabled) {
            YawManager.getInstance().unregisterRouteListener(CommonUtil.getContext()); //直接销毁监听
        }
        return this;
    }

    public YawSettings setEventListener(YawEventListener eventListener) {
        this.eventListener = eventListener;
        return this;
    }
}
