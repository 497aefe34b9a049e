// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): base of the route-sync server's answers.
package com.amap.sctx.network;

public class BaseResponse {
    public int code;
    public String message;
    public String detail;
}
