/*
 * Walks the chain of wrapped base contexts, returning null when it ends without an Activity.
 * Activity is checked before unwrapping because it is itself a ContextWrapper.
 */
package belvivo.sdk.book_center.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the Activity behind a (wrapped) context.
 */
public class ActivityUtils {

    public static Activity getActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
