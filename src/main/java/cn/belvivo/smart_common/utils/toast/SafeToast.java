/*
 * A Toast subclass whose constructor uses reflection to reach the Toast's internal "mTN" object
 * and replace that object's "mHandler" with a SafeHandler wrapping the existing handler, so
 * messages go through the exception-catching wrapper.
 */
package cn.belvivo.smart_common.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class SafeToast extends Toast {

    public SafeToast(Context context) {
        super(context);
        try {
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Object mTN = mTNField.get(this);

            Field mHandlerField = mTNField.getType().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            Object mH = mHandlerField.get(mTN);

            // wrap the toast handler so window exceptions are swallowed
            mHandlerField.set(mTN, new SafeHandler((Handler)mH));
        } catch (Exception e) {
            // If either field lookup or access fails, the exception is printed and the toast keeps
            // its original handler.
            e.printStackTrace();
        }

    }
}
