/*
 * A Gson-mapped session status with a user id, a session id, a status code, a waiting count and a
 * cancel type. Each value is a primitive, so a key missing from the JSON leaves it at 0. The class
 * implements Serializable, so instances can be written with Java serialization.
 */
package com.belvivo.im.imui.bean.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SessionStatus implements Serializable {

    /**
     * The ids are long while the other values are int, so a JSON id larger than the int range
     * still fits.
     */
    @Expose
    @SerializedName("uid")
    private long uid;
    @Expose
    @SerializedName("sessionStatus")
    private int sessionStatus;
    @Expose
    @SerializedName("sessionId")
    private long sessionId;
    /**
     * A value of 0 here cannot be told apart from a waitCount key that was missing.
     */
    @Expose
    @SerializedName("waitCount")
    private int waitCount;
    @Expose
    @SerializedName("cancelType")
    private int cancelType;

    public int getCancelType() {
        return cancelType;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

    public long getUid() {
        return uid;
    }

    public int getWaitCount() {
        return waitCount;
    }

    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWaitCount(int waitCount) {
        this.waitCount = waitCount;
    }

    /**
     * Prints all five values, which makes it enough on its own to log the full state.
     */
    @Override
    public String toString() {
        return "SessionStatus{" +
                "uid=" + uid +
                ", sessionStatus=" + sessionStatus +
                ", sessionId=" + sessionId +
                ", waitCount=" + waitCount +
                ", cancelType=" + cancelType +
                '}';
    }
}
