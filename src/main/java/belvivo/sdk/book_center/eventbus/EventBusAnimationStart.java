package belvivo.sdk.book_center.eventbus;

/**
 * Posted when the picture-enter animation into the book center starts.
 */
public class EventBusAnimationStart {
}
