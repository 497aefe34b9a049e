/*
 * Wraps the input method connection of an AppCompat edit text so that single-character backspaces
 * arrive as DEL key events, and lets a DelKeyEventListener take over those presses.
 * onCreateInputConnection hands each new connection to SecureInputConnection. Its
 * deleteSurroundingText turns a one-before, zero-after delete into a key down and up pair. Its
 * sendKeyEvent gives the down event to the listener, when one is set, instead of to the field.
 */
package cn.belvivo.smart_home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class SecurityEditText extends AppCompatEditText {

    /**
     * Read on each key event by the inner connection, so setting or clearing it takes effect
     * without recreating the connection; null leaves deletion to the normal path.
     */
    private DelKeyEventListener delKeyEventListener;

    public SecurityEditText(Context context) {
        super(context);
    }

    public SecurityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecurityEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Passing true as mutable lets the wrapper's target be replaced later through setTarget.
        return new SecureInputConnection( super.onCreateInputConnection( outAttrs), true);
    }

    public void setDelKeyEventListener(DelKeyEventListener listener){
        delKeyEventListener = listener;
    }

    public interface DelKeyEventListener {
        void onDelKeyPressed();
    }

    private class SecureInputConnection extends InputConnectionWrapper {
        public SecureInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        /**
         * 处理删除按键兼容问题
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only the plain one-character backspace is converted; e.g. (1, 0) becomes DEL down
            // then up, while (2, 0) or (1, 1) go straight to the target.
            if(beforeLength == 1 && afterLength == 0){
                // These calls go through this wrapper's own sendKeyEvent, so the listener sees the
                // press; because of &&, the up event is sent only if the down event returned true.
                return sendKeyEvent(new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        /**
         * 处理删除按键监听返回问题
         */
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the down half is intercepted; the matching up event still reaches the target.
            if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if(delKeyEventListener != null){
                    delKeyEventListener.onDelKeyPressed();
                    // Returning true without calling super means the field itself deletes nothing
                    // for this press, so the listener must handle it.
                    return true;
                }
            }
            return super.sendKeyEvent( event);
        }
    }
}
