/*
 * Turns keyboard backspace into a callback. The EditText wraps every input connection it gives the
 * keyboard, so a one-character backward delete is replayed as DEL key down and up. A DEL key-down
 * is then sent to the registered DelKeyListener instead of editing the text. With no listener set,
 * both paths fall through to the wrapped connection and the text is edited as usual.
 */
package cn.belvivo.smart_common.views.GridPasswordView.imebugfixer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class ImeDelBugFixedEditText extends EditText {
    public interface DelKeyListener {
        void onDelPressed();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Passing true as mutable lets the wrapper's target be replaced later through setTarget.
        return new DelInputConnection(connection, true);
    }

    /**
     * While null, DEL events pass through untouched; once set, a DEL key-down is consumed and
     * never reaches the editor.
     */
    private DelKeyListener delKeyListener;

    public void setDelKeyEventListener(DelKeyListener listener) {
        this.delKeyListener = listener;
    }

    private class DelInputConnection extends InputConnectionWrapper {

        public DelInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A one-character backward delete is how many keyboards report backspace; sending it
            // through the overridden sendKeyEvent lets the listener see it too.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only key-down is intercepted, so the matching key-up still goes to the wrapped
            // connection.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (delKeyListener != null) {
                    delKeyListener.onDelPressed();
                    return true;
                }
            }
            return super.sendKeyEvent(event);
        }
    }


    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
