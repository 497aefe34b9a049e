/*
 * Event for an update check whose from value defaults to 0, which equals FROM_APP_TAB, until
 * setFrom changes it.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 检测版本更新
 */

public class EventBusCheckUpdate {
    public static final int FROM_APP_TAB = 0;
    public static final int FROM_BALANCE_ACTIVITY = 1;

    /**
     * 是哪里spush过来的请求
     */
    private int mFrom;

    public int getFrom() {
        return mFrom;
    }

    public void setFrom(int from) {
        this.mFrom = from;
    }
}
