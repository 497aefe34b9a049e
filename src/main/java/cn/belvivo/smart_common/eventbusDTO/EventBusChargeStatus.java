/*
 * Immutable EventBus event carrying one integer charge status; its values are not interpreted
 * here.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 计费状态变化
 */
public class EventBusChargeStatus {

    private int status;

    public EventBusChargeStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
