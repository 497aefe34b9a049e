package belvivo.sdk.yaw.en;

/**
 * Events of the deviation module.
 */
public enum UXYawEnvent {
    DRIVER_YAW,
    DRIVER_YAW_UPLOAD
}
