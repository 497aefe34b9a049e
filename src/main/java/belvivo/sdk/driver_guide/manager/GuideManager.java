package belvivo.sdk.driver_guide.manager;

import androidx.fragment.app.Fragment;

import belvivo.sdk.driver_guide.guide.core.GuideBuilder;

/**
 * Entry of the step guides: GuideManager.attach(fragment) gives the builder.
 */
public class GuideManager {
    public static GuideBuilder attach(Fragment fragment) {
        return new GuideBuilder(fragment);
    }
}
