package belvivo.sdk.book_center.eventbus;

/**
 * Answer of the rob (confirm) request of one order: whether the request went through, and the
 * error when it did not.
 */
public class EventBusRobInterfaceConfirm {

    public boolean success;
    public String id;
    public int errorCode;
    public String errorMsg;

    public EventBusRobInterfaceConfirm(boolean success, String id) {
        this.success = success;
        this.id = id;
    }
}
