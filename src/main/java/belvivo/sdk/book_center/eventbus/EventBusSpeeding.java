package belvivo.sdk.book_center.eventbus;

/**
 * Posted on each speed sample over the threshold while robbing is not allowed.
 */
public class EventBusSpeeding {
}
