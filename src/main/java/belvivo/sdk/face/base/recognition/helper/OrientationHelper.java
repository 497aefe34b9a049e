package belvivo.sdk.face.base.recognition.helper;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device's orientation: orientationMode is 0 (upright), 1 (turned right), 2 (upside
 * down) or 3 (turned left).
 */
public class OrientationHelper {
    public int orientationMode;

    public OrientationHelper(Context context) {
        OrientationEventListener listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                orientationMode = ((degrees + 45) / 90) % 4;
            }
        };
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }
}
