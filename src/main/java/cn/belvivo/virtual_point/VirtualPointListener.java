package cn.belvivo.virtual_point;

/**
 * Supplies the client with the driver's position and carries its reports to the long connection.
 */
public interface VirtualPointListener {

    /**
     * @param isProto whether the report needs confirmation
     * @param cmd     command number of the report
     * @param message JSON text of the report
     */
    void onSend(boolean isProto, short cmd, String message);

    /**
     * Current position, or null when none is known.
     */
    GeoPoint getLocation();
}
