// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): a message pushed by the route-sync server.
package com.amap.sctx.network.push;

public class PushMessage {
    private final String type;
    private final Object data;

    public PushMessage(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
