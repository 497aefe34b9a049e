/*
 * Reports whether a call comes within 500 ms of the last accepted call. Only an accepted call
 * updates the shared timestamp, and the method is synchronized.
 */
package belvivo.sdk.driver_utils.click;

/**
 * 重复点击事件，通过静态方法来进行拦截：500ms内触发的事件都拦截掉。
 */
public class ClickThrottle {


    private static long lastCallTime;

    public static synchronized boolean isThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastCallTime < 500) {
            return true;
        }
        lastCallTime = now;
        return false;
    }

}
