// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): an event the SDK reports to the app.
package com.amap.sctx.network.push.event;

public class EventMessage {
    public final String type;
    public final String id;
    public final int action;
    public final int code;
    public final String message;
    public final Object data;

    private EventMessage(String type, String id, int action, int code, String message, Object data) {
        this.type = type;
        this.id = id;
        this.action = action;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static EventMessage create(String type, String id, int action, int code, String message, Object data) {
        return new EventMessage(type, id, action, code, message, data);
    }
}
