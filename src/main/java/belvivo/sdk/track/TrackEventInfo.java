package belvivo.sdk.track;

/**
 * Holds event fields. enabled starts true, and nothing in this class changes it.
 */
public class TrackEventInfo {
    private String logicType;
    private String eventName;
    private String userAccount;
    private String cityId;
    private Double latitude;
    private Double longitude;
    private String cityCode;
    private String deviceId;
    private boolean enabled = true;

    public String getCityCode() {
        return cityCode;
    }

    public String getLogicType() {
        return logicType;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEventName() {
        return eventName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLogicType(String logicType) {
        this.logicType = logicType;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Does nothing, so enabled is unaffected.
     */
    @Deprecated
    public void setEnabledDeprecated(boolean enabledDeprecated) {
    }

    /**
     * Does nothing; no time is stored.
     */
    @Deprecated
    public void setTimeDeprecated(long timeDeprecated) {
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Sets the user account reported with every event; called with the driver number
     * after login.
     */
    public void onLogin(String userAccount) {
        setUserAccount(userAccount);
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Server time from the app's time sync; event times are taken from it afterwards.
     */
    public void setServerTime(long serverTime) {
        TrackUtils.setServerTime(serverTime);
    }
}
