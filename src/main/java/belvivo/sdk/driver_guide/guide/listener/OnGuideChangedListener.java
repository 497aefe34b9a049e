package belvivo.sdk.driver_guide.guide.listener;

import belvivo.sdk.driver_guide.guide.core.Controller;

/**
 * A guide was shown / removed.
 */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
