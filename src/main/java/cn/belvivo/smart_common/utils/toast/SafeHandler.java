/*
 * Wraps another Handler and forwards each message to it, catching BadTokenException and
 * IllegalStateException thrown while it handles the message and printing their stack traces
 * instead of letting them propagate.
 */
package cn.belvivo.smart_common.utils.toast;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

final class SafeHandler extends Handler {

    private Handler target;

    SafeHandler(Handler handler){
        target=handler;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            target.handleMessage(msg);
        } catch (WindowManager.BadTokenException | IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
