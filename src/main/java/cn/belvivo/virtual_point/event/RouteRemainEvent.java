package cn.belvivo.virtual_point.event;

/**
 * Remaining distance (m) and time (s) of the route of an order in service, posted on the
 * EventBus by the navigation.
 */
public class RouteRemainEvent {

    private final long orderNo;
    private final int meters;
    private final int seconds;

    public RouteRemainEvent(long orderNo, int meters, int seconds) {
        this.orderNo = orderNo;
        this.meters = meters;
        this.seconds = seconds;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public int getMeters() {
        return meters;
    }

    public int getSeconds() {
        return seconds;
    }
}
