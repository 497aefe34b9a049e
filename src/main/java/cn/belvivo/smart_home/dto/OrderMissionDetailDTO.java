/*
 * Serializable holder for a single reward mission. It carries the same fields as a heat-map
 * RewardItem except the activity id, plus that mission's own fence list. It has plain getters and
 * setters only: times stay as strings and no field is checked.
 */
package cn.belvivo.smart_home.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one reward mission: name, time range, status, type (2 or 3), corner mark and its
 * fences.
 */
public class OrderMissionDetailDTO implements Serializable {

    private String rewardName;
    private String startTime;
    private String endTime;
    private int rewardStatus;
    private int type;
    private String angleMark;
    /**
     * Holds the fences of this mission alone; it stays null until set, so a missing list reads as
     * null, not as empty.
     */
    private List<OrderMissionFenceDTO> rewardFence;

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAngleMark() {
        return angleMark;
    }

    public void setAngleMark(String angleMark) {
        this.angleMark = angleMark;
    }

    public List<OrderMissionFenceDTO> getRewardFence() {
        return rewardFence;
    }

    public void setRewardFence(List<OrderMissionFenceDTO> rewardFence) {
        this.rewardFence = rewardFence;
    }
}
