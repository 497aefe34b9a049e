/*
 * When the finger lifts, maps the touch point to a character offset in the text layout and, if a
 * URLSpan sits there, asks the listener first. Every other event, and any tap the listener
 * declines, goes to the normal link handling.
 */
package com.belvivo.im.imui.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that first tells a listener which link (its URL, e.g. "tel:123") was tapped;
 * the listener returns true to consume the tap, false to let the link open.
 */
public class LinkMovementMethodEx extends LinkMovementMethod {

    public interface LinkClickListener {
        boolean onLinkClick(String url);
    }

    private final LinkClickListener mListener;

    public LinkMovementMethodEx(LinkClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            // Converts view coordinates to layout coordinates: e.g. a lift at x=120 with 16 px
            // left padding and scrollX 0 reads layout x=104.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                // Only the first span found at that offset is checked, and only a URLSpan, since
                // other clickable spans carry no URL.
                if (links.length != 0 && links[0] instanceof URLSpan) {
                    if (mListener.onLinkClick(((URLSpan) links[0]).getURL())) {
                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
