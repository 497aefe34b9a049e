package cn.belvivo.smart_compat.DTO;

import java.io.Serializable;

/**
 * Server time returned by cap/syncTime/1.0; the app keeps the offset between it and the local clock.
 */
public class TimeOffsetDTO implements Serializable {

    /**
     * Server time in milliseconds.
     */
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
