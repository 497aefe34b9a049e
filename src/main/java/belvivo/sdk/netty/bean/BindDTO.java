/*
 * Carries the values the client sends when it binds its connection: app version, token, client
 * type, user, device, environment tag and city. It is a plain bean with no validation or defaults,
 * so each field is null until its setter is called, and getters return whatever was last set.
 */
package belvivo.sdk.netty.bean;

import java.io.Serializable;

/**
 * Content of the bind frame (cmd 1000), sent as JSON once the connection is up.
 */
public class BindDTO implements Serializable {
    private String appVersion;
    private String token;
    private String clientType;
    /**
     * The bean property is named usrId as spelled, so renaming the field or its accessors changes
     * the name a field- or getter-based serializer emits.
     */
    private String usrId;
    private String deviceId;
    private String envTag;
    private String city;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEnvTag() {
        return envTag;
    }

    public void setEnvTag(String envTag) {
        this.envTag = envTag;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
