/*
 * init installs the crash handler; the Application argument is not used.
 */
package app.crash;

import android.app.Application;

public class CrashInitializer {
    public CrashInitializer() {
    }

    public static void init(Application application) {
        CrashHandler.getInstance().install();
    }
}
