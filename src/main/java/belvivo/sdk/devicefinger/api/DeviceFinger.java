package belvivo.sdk.devicefinger.api;

/**
 * 设备指纹
 */
public interface DeviceFinger {

    /** 本机的设备指纹 (同一设备同一应用不变) */
    String getFingerprint();
}
