// Stand-in for the AMap 3D map SDK (not usable here: native renderer, API key, vendor servers): exception type.
package com.amap.api.maps;

public class AMapException extends Exception {
    public static final String ERROR_UNKNOWN = "未知的错误";
    private int errorCode = 1900;

    public AMapException() {
    }

    public AMapException(String message) {
        super(message);
    }

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }
}
