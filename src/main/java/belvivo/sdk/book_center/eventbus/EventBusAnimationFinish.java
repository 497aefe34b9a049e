package belvivo.sdk.book_center.eventbus;

/**
 * Posted when the picture-enter animation into the book center has finished.
 */
public class EventBusAnimationFinish {
}
