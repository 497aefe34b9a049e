package belvivo.sdk.driver.recording.DTO;

/**
 * Recording status of one order, sent (fastjson) as part of "orderRecordInfo".
 */
public class UXDRRecordStatus {
    private int bizType;
    private String orderNo;
    private int recordStatus;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    @Override
    public String toString() {
        return "UXDRRecordStatus{orderNo='" + orderNo + "', bizType=" + bizType + ", recordStatus=" + recordStatus + "}";
    }
}
