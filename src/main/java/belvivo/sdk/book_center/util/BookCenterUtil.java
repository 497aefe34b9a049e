package belvivo.sdk.book_center.util;

import android.app.Activity;
import android.content.Context;

/**
 * Finds the Activity behind a (wrapped) context.
 */
public class BookCenterUtil {

    public static Activity getActivity(Context context) {
        return ActivityUtils.getActivity(context);
    }
}
