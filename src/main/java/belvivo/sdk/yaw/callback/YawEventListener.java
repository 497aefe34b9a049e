package belvivo.sdk.yaw.callback;

import belvivo.sdk.yaw.en.UXYawEnvent;

import java.util.HashMap;

/**
 * Told of each deviation (DRIVER_YAW) and each deviation report sent (DRIVER_YAW_UPLOAD), with
 * pathId and orders.
 */
public interface YawEventListener {
    void onEvent(UXYawEnvent event, HashMap<String, String> params);
}
