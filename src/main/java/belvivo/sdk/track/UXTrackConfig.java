/*
 * Immutable tracking settings made through Builder, with defaults of batch size 20, at most 10000
 * stored events, upload on and debug off. Builder has setters only for debug, the error callback
 * and the upload flag with its channel, so batchSize and maxStoredEvents always keep their
 * defaults.
 */
package belvivo.sdk.track;

import android.text.TextUtils;

public class UXTrackConfig {
    /**
     * 用户配置
     */
    private boolean uploadEnabled;              // 是否上传
    private String appChannel;                  // App Channel

    private ErrorCallback errorCallback;        // 异常回调

    /**
     * 调试配置
     */
    private boolean debugEnabled = false;    // 是否开启调试模式

    /**
     * 高级配置
     */
    private int batchSize;                      // 上传一批的数量（默认20条）
    /**
     * Read by SqliteEventStore.checkOverflow; a stored count above it is reported once.
     */
    private int maxStoredEvents;                // 库中最大允许保存的事件数量

    public UXTrackConfig(Builder builder) {
        this.batchSize = builder.batchSize;
        this.maxStoredEvents = builder.maxStoredEvents;
        this.errorCallback = builder.errorCallback;
        this.uploadEnabled = builder.uploadEnabled;
        this.appChannel = builder.channel;
        // An empty channel forces uploadEnabled to false whatever the builder said, which also
        // keeps UXTrack from starting TalkingData.
        if (TextUtils.isEmpty(appChannel)) {
            uploadEnabled = false;
        }
        this.debugEnabled = builder.debugEnabled;
    }

    public int getMaxStoredEvents() {
        return maxStoredEvents;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public static final class Builder {
        private String channel;
        private boolean debugEnabled = false;
        private ErrorCallback errorCallback;

        private int batchSize = 20;
        private int maxStoredEvents = 10000;
        private boolean uploadEnabled = true;

        public UXTrackConfig build() {
            return new UXTrackConfig(this);
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setErrorCallback(ErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public Builder setUploadConfig(boolean uploadEnabled, String channel) {
            this.uploadEnabled = uploadEnabled;
            this.channel = channel;
            return this;
        }
    }

}
