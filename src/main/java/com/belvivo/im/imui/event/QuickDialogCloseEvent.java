package com.belvivo.im.imui.event;

/**
 * Closes the quick-reply panel.
 */
public class QuickDialogCloseEvent {
    public QuickDialogCloseEvent() {
    }
}
