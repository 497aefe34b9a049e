package belvivo.sdk.driver_utils.click;

/**
 * 防重复点击 (同 {@link ClickThrottle})
 */
public class ClickUtil {

    /** true when the last accepted click was less than 500 ms ago */
    public static boolean isFastClick() {
        return ClickThrottle.isThrottled();
    }
}
