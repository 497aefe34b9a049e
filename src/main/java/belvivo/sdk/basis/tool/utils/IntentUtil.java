package belvivo.sdk.basis.tool.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Ready-made intents.
 */
public class IntentUtil {

    /** Opens the dialer with the number filled in (the user places the call). */
    public static Intent getDialIntent(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phoneNumber == null ? "" : phoneNumber)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
