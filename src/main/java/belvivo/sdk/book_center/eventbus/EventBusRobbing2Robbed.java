package belvivo.sdk.book_center.eventbus;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of orders that were being robbed: for each order its rob status (4 robbed, -1 failed).
 */
public class EventBusRobbing2Robbed {

    private final List<Item> orders;

    public EventBusRobbing2Robbed(List<Item> orders) {
        this.orders = orders == null ? new ArrayList<Item>() : orders;
    }

    public List<Item> getOrders() {
        return orders;
    }

    public static class Item {
        public long orderId;
        public int robStatus;

        public Item(long orderId, int robStatus) {
            this.orderId = orderId;
            this.robStatus = robStatus;
        }
    }
}
