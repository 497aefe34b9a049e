/*
 * Event carrying one refresh flag set at construction, replaceable through setRefresh and read
 * with isRefresh.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 首页处理中订单刷新
 */

public class EventBusRefreshList {
    private boolean isRefresh;

    public EventBusRefreshList(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
