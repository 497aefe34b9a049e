package belvivo.sdk.book_center.view.widget;

/**
 * Whether the desktop widget is showing the "new reservation orders" tip.
 */
public class NewOrderTipsManager {

    private static final NewOrderTipsManager INSTANCE = new NewOrderTipsManager();

    public static NewOrderTipsManager getInstance() {
        return INSTANCE;
    }

    public boolean hasNewOrder() {
        return BookingDesktopManager.getInstance().isNewTipsVisible();
    }
}
