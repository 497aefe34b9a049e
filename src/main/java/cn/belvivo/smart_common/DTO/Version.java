/*
 * Holds update information as four strings: a log text, a URL, and the two flag-like values
 * forceUpdated and updated. All four are kept as text and no method parses the flags, so callers
 * decide how to interpret them; each field is null until set.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

/**
 * 版本信息
 */

public class Version implements Serializable {

    private String updateLog;
    private String forceUpdated;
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
