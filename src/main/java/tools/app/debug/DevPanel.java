package tools.app.debug;

import android.content.Context;
import android.content.Intent;

import belvivo.sdk.env.ui.UXEnvModifyActivity;

/**
 * Developer panel (shown only in builds that enable it): the environment picker, which lists the
 * backend's test environments and stores the one picked for the next start of the app.
 */
public class DevPanel {

    public static void open(Context context) {
        context.startActivity(new Intent(context, UXEnvModifyActivity.class));
    }
}
