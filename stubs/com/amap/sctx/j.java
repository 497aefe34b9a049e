// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers). Obfuscated names are kept as the callers use them.
// j: a route-sync status report handed to b_2.a_2.b(j).
package com.amap.sctx;

public class j {
    private final int code;
    private final String message;

    public j(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
