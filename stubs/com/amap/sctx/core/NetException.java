// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): network failure.
package com.amap.sctx.core;

public class NetException extends Exception {
    private final int errorCode;

    public NetException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
