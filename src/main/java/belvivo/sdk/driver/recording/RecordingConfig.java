/*
 * Collects the settings that RecordingManager.init stores and that the module later reads back
 * through getters. Each setter returns this, so calls can be chained. baseUrl is the only value
 * init checks, and it rejects an empty one. It is prefixed to the query path and also builds the
 * shared Retrofit service.
 */
package belvivo.sdk.driver.recording;

import belvivo.sdk.driver.recording.api.RecordStatusRequest;
import belvivo.sdk.driver.recording.callback.DialogFactory;
import belvivo.sdk.driver.recording.callback.RecordCallback;

/**
 * 应用录音模块配置类
 */
public class RecordingConfig {

    private String sessionId;
    private int retryCount;
    private RecordCallback recordCallback;
    public int mode;
    /**
     * Joined to relative paths by plain string concatenation, as in baseUrl +
     * "dc/queryRecordSwitch/1.0", so it has to end with a slash for the joined path to be split
     * correctly.
     */
    private String baseUrl;
    private boolean silent;
    private DialogFactory dialogFactory;
    private RecordStatusRequest statusRequest;

    public RecordingConfig() {
    }

    /**
     * 设置接口基础URL（必需）
     *
     * @param baseUrl API接口的基础地址
     * @return 当前配置实例，支持链式调用
     */
    public RecordingConfig setBaseUrl(String baseUrl) {
        // Stored as given with no check here; an empty value is only rejected once this config
        // reaches RecordingManager.init.
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * 设置是否静默录音
     *
     * @param silent 是否静默录音
     * @return 当前配置实例，支持链式调用
     */
    public RecordingConfig setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    /**
     * 设置弹窗工厂
     *
     * @param dialogFactory DialogFactory对象
     * @return 当前配置实例，支持链式调用
     */
    public RecordingConfig setDialogFactory(DialogFactory dialogFactory) {
        this.dialogFactory = dialogFactory;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public DialogFactory getDialogFactory() {
        return dialogFactory;
    }

    public RecordStatusRequest getStatusRequest() {
        return statusRequest;
    }

    public int getMode() {
        return mode;
    }

    public RecordCallback getRecordCallback() {
        return recordCallback;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * 设置状态上报类
     *
     * @param statusRequest 状态上报接口实例
     * @return 当前配置实例，支持链式调用
     */
    public RecordingConfig setStatusRequest(RecordStatusRequest statusRequest) {
        this.statusRequest = statusRequest;
        return this;
    }

    public RecordingConfig setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public RecordingConfig setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }
}
