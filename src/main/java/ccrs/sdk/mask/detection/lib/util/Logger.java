package ccrs.sdk.mask.detection.lib.util;

import belvivo.sdk.log.XLogger;

/** The mask SDK's log: written to the app log in debug mode (MaskDetectionSdk.setDebug). */
public final class Logger {
    private static final Logger INSTANCE = new Logger();
    private boolean enabled;

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void log(String message) {
        if (enabled) {
            XLogger.info("MaskSdk", message);
        }
    }
}
