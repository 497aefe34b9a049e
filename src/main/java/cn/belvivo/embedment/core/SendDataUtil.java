package cn.belvivo.embedment.core;

import java.util.HashMap;

/**
 * Parameters of a custom tracking event.
 */
public class SendDataUtil {

    /**
     * A new, empty parameter map for one event; the caller fills it and hands it to the tracker.
     */
    public static HashMap<String, String> getCustomMap() {
        return new HashMap<String, String>();
    }
}
