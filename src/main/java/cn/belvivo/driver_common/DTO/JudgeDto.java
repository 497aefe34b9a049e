package cn.belvivo.driver_common.DTO;

import java.io.Serializable;

/**
 * Cancel rules of an order (订单评价 in Order): when the cancel button shows, how long the driver has
 * waited at the pick-up point, and how many cancels the driver has left today.
 */
public class JudgeDto implements Serializable {

    /** Seconds of waiting after which the cancel button shows; negative keeps it hidden. */
    private int cancelBtnShowTime;
    /** Seconds waited after arriving at the passenger, as text. */
    private String waitTime;
    /** Cancels left today. */
    private int surplusCancelTimes;

    public int getCancelBtnShowTime() {
        return cancelBtnShowTime;
    }

    public void setCancelBtnShowTime(int cancelBtnShowTime) {
        this.cancelBtnShowTime = cancelBtnShowTime;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public int getSurplusCancelTimes() {
        return surplusCancelTimes;
    }

    public void setSurplusCancelTimes(int surplusCancelTimes) {
        this.surplusCancelTimes = surplusCancelTimes;
    }
}
