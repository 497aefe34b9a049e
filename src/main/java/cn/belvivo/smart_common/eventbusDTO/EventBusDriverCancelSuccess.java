/*
 * Immutable EventBus event reporting whether the driver's order cancellation succeeded, as one
 * flag fixed at construction.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 司机取消订单结果
 */
public class EventBusDriverCancelSuccess {

    private boolean success;

    public EventBusDriverCancelSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
