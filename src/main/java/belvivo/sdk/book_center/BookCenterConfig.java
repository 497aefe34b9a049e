package belvivo.sdk.book_center;

import java.util.List;

import cn.belvivo.driver_common.DTO.Order;

/**
 * Read-only view of the book center's settings and queue for the home screens; the state itself is
 * kept by BookCenterManager.
 */
public class BookCenterConfig {

    private static final BookCenterConfig INSTANCE = new BookCenterConfig();

    public static BookCenterConfig getInstance() {
        return INSTANCE;
    }

    private BookCenterConfig() {
    }

    public boolean isEnabled() {
        return BookCenterManager.getInstance().isEnabled();
    }

    /**
     * The reservation orders waiting to be robbed.
     */
    public List<Order> getNewOrders() {
        return BookCenterManager.getInstance().getNeedRobOrders();
    }

    /**
     * Opens the book center, on the given order when there is one.
     */
    public void open(Order order) {
        BookCenterManager.getInstance().navigateToCenter(order);
    }

    public long getUserId() {
        return BookCenterManager.getInstance().getDriverNo();
    }
}
