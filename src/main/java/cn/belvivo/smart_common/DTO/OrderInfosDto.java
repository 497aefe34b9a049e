/*
 * Holds the outcome for one order: a success flag, an arrival code, which side was late, the
 * driver and order numbers, and a JudgeDto from the driver_common package.
 */
package cn.belvivo.smart_common.DTO;

import cn.belvivo.driver_common.DTO.JudgeDto;

import java.io.Serializable;

public class OrderInfosDto implements Serializable {
    /**
     * Read by isSuccess() and written by setSuccess(), so the accessor pair names the property
     * success rather than isSuccess.
     */
    private boolean isSuccess;

    /**
     * arrived and whoLated are int codes that default to 0; this class defines no values for them.
     */
    private int arrived;

    //迟到方
    private int whoLated;

    private String driverNo;

    /**
     * Held by reference and null until set.
     */
    private JudgeDto judge;
    private String orderNo;

    public int getArrived() {
        return arrived;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public JudgeDto getJudge() {
        return judge;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getWhoLated() {
        return whoLated;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setArrived(int arrived) {
        this.arrived = arrived;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }

    public void setJudge(JudgeDto judge) {
        this.judge = judge;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setWhoLated(int whoLated) {
        this.whoLated = whoLated;
    }
}
