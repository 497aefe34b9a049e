/*
 * Mutable holder for the app start inputs, passed to UXTrack.trackAppStart;
 * TrackEventBuilder.buildAppStartEvent copies each field into the app start event, falling back to
 * DeviceUtil's channel when the download channel is empty.
 */
package belvivo.sdk.track;

import java.util.Map;

/**
 * Parameters of the app start event: download channel, login type, launch type and extra params.
 */
public class TrackParams {
    private String downloadChannel;
    private String launchType;
    private String loginType;
    /**
     * Held by reference; only sent when it has at least one entry.
     */
    private Map<String, String> params;

    public String getDownloadChannel() {
        return downloadChannel;
    }

    public String getLaunchType() {
        return launchType;
    }

    public String getLoginType() {
        return loginType;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setDownloadChannel(String downloadChannel) {
        this.downloadChannel = downloadChannel;
    }

    public void setLaunchType(String launchType) {
        this.launchType = launchType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
