// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): where a log line comes from.
package com.amap.sctx.log;

public class LogRecord {
    public final boolean passenger;
    public final String className;
    public final String method;
    private String detail;

    public LogRecord(boolean passenger, String className, String method) {
        this.passenger = passenger;
        this.className = className;
        this.method = method;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
