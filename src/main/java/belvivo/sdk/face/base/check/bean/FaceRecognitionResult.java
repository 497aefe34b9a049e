package belvivo.sdk.face.base.check.bean;

import java.io.Serializable;

/** The server's answer to a face upload: whether the face matches the driver's. */
public class FaceRecognitionResult implements Serializable {
    public boolean matchResult;
    public String serialNo;

    public boolean isMatchResult() {
        return matchResult;
    }

    public void setMatchResult(boolean matchResult) {
        this.matchResult = matchResult;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
