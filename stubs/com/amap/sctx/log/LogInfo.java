// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): a log line's context.
package com.amap.sctx.log;

public class LogInfo {
    public final LogTarget target;
    public final LogRecord record;

    private LogInfo(LogTarget target, LogRecord record) {
        this.target = target;
        this.record = record;
    }

    public static LogInfo of(LogTarget target, LogRecord record) {
        return new LogInfo(target, record);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (record != null) {
            sb.append(record.className).append('.').append(record.method);
            if (record.getDetail() != null) {
                sb.append(" [").append(record.getDetail()).append(']');
            }
        }
        if (target != null) {
            sb.append(" order=").append(target.orderId).append(" status=").append(target.orderStatus);
        }
        return sb.toString();
    }
}
