// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers). Obfuscated names are kept as the callers use them.
// d_2: the order a route belongs to: ctor(type, orderId); f(String) sets the sub-key; b() gives the order id.
package com.amap.sctx;

public class d_2 {
    private final int type;
    private final String orderId;
    private String subKey;

    public d_2(int type, String orderId) {
        this.type = type;
        this.orderId = orderId;
    }

    public void f(String subKey) {
        this.subKey = subKey;
    }

    public String b() {
        return orderId;
    }

    public int getType() {
        return type;
    }

    public String getSubKey() {
        return subKey;
    }
}
