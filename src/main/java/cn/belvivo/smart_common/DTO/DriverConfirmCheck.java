/*
 * Groups eight string parameters, including a nonce and a signature string, in public fields that
 * also have getters and setters; it has no other logic.
 */
package cn.belvivo.smart_common.DTO;

public class DriverConfirmCheck {

    /**
     * Field names start with a capital letter, so each setter assigns the field without this.; the
     * parameter names differ only in case, so they do not shadow the fields.
     */
    public String AppId;
    public String FaceIdStr;
    public String KeyLicence;
    public String Nonce;
    public String ParterOrderNo;
    /**
     * Stored as given; the class neither computes nor checks SignStr against the other fields.
     */
    public String SignStr;
    public String UserId;
    public String Version;

    public String getAppId() {
        return AppId;
    }

    public String getFaceIdStr() {
        return FaceIdStr;
    }

    public String getKeyLicence() {
        return KeyLicence;
    }

    public String getNonce() {
        return Nonce;
    }

    public String getParterOrderNo() {
        return ParterOrderNo;
    }

    public String getSignStr() {
        return SignStr;
    }

    public String getUserId() {
        return UserId;
    }

    public String getVersion() {
        return Version;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public void setFaceIdStr(String faceIdStr) {
        FaceIdStr = faceIdStr;
    }

    public void setKeyLicence(String keyLicence) {
        KeyLicence = keyLicence;
    }

    public void setNonce(String nonce) {
        Nonce = nonce;
    }

    public void setParterOrderNo(String parterOrderNo) {
        ParterOrderNo = parterOrderNo;
    }

    public void setSignStr(String signStr) {
        SignStr = signStr;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
