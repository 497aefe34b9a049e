package belvivo.sdk.hotfix.manager.bean;

/**
 * Answer of the set-up success report; the app reads no field of it.
 */
public class SetupSuccDTO {
    private String patchId;

    public String getPatchId() {
        return patchId;
    }

    public void setPatchId(String patchId) {
        this.patchId = patchId;
    }

    @Override
    public String toString() {
        return "SetupSuccDTO{patchId='" + patchId + "'}";
    }
}
