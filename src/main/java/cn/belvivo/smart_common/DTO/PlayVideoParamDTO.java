/*
 * Carries the values needed to start video playback as five independent strings: an account id, an
 * app key, a play URL and two tokens. Nothing here validates or combines them; each getter returns
 * what its setter last stored, or null if it was never set.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class PlayVideoParamDTO implements Serializable {
    private String accid;
    private String appKey;
    private String playUrl;
    private String token;
    private String transferToken;

    public String getAccid() {
        return accid;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getToken() {
        return token;
    }

    public String getTransferToken() {
        return transferToken;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransferToken(String transferToken) {
        this.transferToken = transferToken;
    }
}
