package belvivo.sdk.book_center.eventbus;

/**
 * Posted when a reservation order has been robbed successfully.
 */
public class EventBusRobSuccess {
}
