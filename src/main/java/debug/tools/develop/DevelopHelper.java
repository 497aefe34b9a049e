package debug.tools.develop;

import android.app.Activity;

import tools.app.debug.DevPanel;

/**
 * Developer entry of the settings page: opens the developer panel (environment switch).
 */
public class DevelopHelper {

    public static void open(Activity activity) {
        DevPanel.open(activity);
    }
}
