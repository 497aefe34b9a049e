/*
 * Callbacks sent when a drag starts, is cancelled, confirms or resets.
 */
package belvivo.sdk.book_center.view.slide;

public interface SlideConfirmListener {
    void onStart();
    void onCancel();
    void onConfirmed();
    void onReset();
}
