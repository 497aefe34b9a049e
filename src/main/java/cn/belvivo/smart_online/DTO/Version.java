/*
 * Serializable holder of four string values about an app update (a force flag, a log text, a
 * download address and an update flag), stored and returned exactly as set, with no parsing or
 * checks.
 */
package cn.belvivo.smart_online.DTO;

import java.io.Serializable;

public class Version implements Serializable {


    /**
     * Kept as text rather than a boolean, so any reading of the flag is left to whoever uses it.
     */
    private String forceUpdated;

    private String updateLog;

    private String updateUrl;

    private String updated;

    public String getForceUpdated() {
        return forceUpdated;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdated() {
        return updated;
    }

    public void setForceUpdated(String forceUpdated) {
        this.forceUpdated = forceUpdated;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }
}
