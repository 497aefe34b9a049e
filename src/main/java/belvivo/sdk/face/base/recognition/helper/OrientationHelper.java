package belvivo.sdk.face.base.recognition.helper;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device's orientation: orientationMode is 0 (upright), 1 (turned right), 2 (upside
 * down) or 3 (turned left).
 */
public class OrientationHelper {
    public int orientationMode;
    private final OrientationEventListener listener;

    public OrientationHelper(Context context) {
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                orientationMode = ((degrees + 45) / 90) % 4;
            }
        };
        enable();
    }

    /** Follows the orientation (again), where the device can tell it. */
    public void enable() {
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    /** Stops following the orientation; the owner calls it when its screen goes away. */
    public void disable() {
        listener.disable();
    }
}
