// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): error code texts.
package com.amap.sctx;

public final class ErrorCodes {
    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = 1000;
    public static final int NOT_CONNECTED = 1001;
    public static final int NO_ORDER = 2001;
    public static final int NO_ROUTE = 2002;

    private ErrorCodes() {
    }

    public static String describe(int code) {
        switch (code) {
            case SUCCESS:
                return "成功";
            case NETWORK_ERROR:
                return "网络错误";
            case NOT_CONNECTED:
                return "未连接";
            case NO_ORDER:
                return "没有订单";
            case NO_ROUTE:
                return "没有路线";
            default:
                return "未知错误(" + code + ")";
        }
    }
}
