package belvivo.sdk.driver_guide.manager.listener;

import belvivo.sdk.driver_guide.guide.core.GuideController;

/**
 * A GuideBuilder guide was shown / its highlighted target was tapped.
 */
public interface GuideListener {
    void onShow(GuideController guideController);

    void onTargetClick(GuideController guideController);
}
