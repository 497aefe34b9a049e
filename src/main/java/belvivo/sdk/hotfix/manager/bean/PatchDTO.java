/*
 * Carries one answer of the patch query as plain strings, set and read through bean accessors.
 * Nothing here checks or converts a value, so a field that was not set stays null.
 */
package belvivo.sdk.hotfix.manager.bean;

/**
 * Answer of the patch query. cmd: "0" nothing to do, "1" download and load the patch, "2" clean
 * the installed patch.
 */
public class PatchDTO {
    private String cmd;
    private String patchId;
    private String md5;
    private String pVersion;
    private String downloadUrl;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getPatchId() {
        return patchId;
    }

    public void setPatchId(String patchId) {
        this.patchId = patchId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getpVersion() {
        return pVersion;
    }

    public void setpVersion(String pVersion) {
        this.pVersion = pVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Lists every field, printing null ones as "null", so a logged answer shows exactly what
     * arrived.
     */
    @Override
    public String toString() {
        return "PatchDTO{cmd='" + cmd + "', patchId='" + patchId + "', md5='" + md5 + "', pVersion='" + pVersion
                + "', downloadUrl='" + downloadUrl + "'}";
    }
}
