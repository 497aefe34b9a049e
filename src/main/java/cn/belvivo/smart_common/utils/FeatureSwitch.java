package cn.belvivo.smart_common.utils;

/**
 * Switches of features meant for test builds only.
 */
public class FeatureSwitch {

    private FeatureSwitch() {
    }

    /** Test tools (e.g. injecting push messages) are on in debug builds only. */
    public static boolean isTestEnabled() {
        return DebugUtils.isDebug();
    }
}
