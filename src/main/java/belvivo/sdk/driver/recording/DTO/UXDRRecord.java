/*
 * Holds one per-order row that QueryRecordSwitchRequest parses from the switch-query reply with
 * fastjson. Its int flags are only ever compared with 1 there, so any other value, including the
 * default 0 when a key is missing, counts as off.
 */
package belvivo.sdk.driver.recording.DTO;

/**
 * fastjson fills instances through these setters, so renaming a property changes the JSON key it
 * binds to.
 */
public class UXDRRecord {
    private String orderNo;

    private int askSense;


    /**
     * 业务类型
     */
    private int bizType;

    /**
     * 是否可以录音
     */
    private int canRecord;

    /**
     * 无法录音的原因。
     */
    private String cannotRecordReason;

    /**
     * 是否需要录音
     */
    private int needRecord;

    /**
     * A value of 1 on any row lets QueryRecordSwitchRequest ask the user for the recording
     * permission when it is missing.
     */
    private int systemBoot;

    public int getAskSense() {
        return askSense;
    }

    public int getBizType() {
        return bizType;
    }

    public int getCanRecord() {
        return canRecord;
    }

    public String getCannotRecordReason() {
        return cannotRecordReason;
    }

    public int getNeedRecord() {
        return needRecord;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getSystemBoot() {
        return systemBoot;
    }

    public void setAskSense(int askSense) {
        this.askSense = askSense;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setCanRecord(int canRecord) {
        this.canRecord = canRecord;
    }

    public void setCannotRecordReason(String cannotRecordReason) {
        this.cannotRecordReason = cannotRecordReason;
    }

    public void setNeedRecord(int needRecord) {
        this.needRecord = needRecord;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSystemBoot(int systemBoot) {
        this.systemBoot = systemBoot;
    }
}
