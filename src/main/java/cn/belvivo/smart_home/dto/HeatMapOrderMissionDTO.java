/*
 * Serializable holder for one heat-map response, made of two independent lists: the fences to
 * draw, as OrderMissionFenceDTO shapes, and the reward rows, as RewardItem entries. No field here
 * links a row to its fences, so any matching is left to the code that reads them. Both lists stay
 * null until set.
 */
package cn.belvivo.smart_home.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Reward missions around the driver for the heat map: the fences to draw and the list rows.
 */
public class HeatMapOrderMissionDTO implements Serializable {

    private List<OrderMissionFenceDTO> rewardFence;
    private List<RewardItem> rewardList;

    public List<OrderMissionFenceDTO> getRewardFence() {
        return rewardFence;
    }

    public void setRewardFence(List<OrderMissionFenceDTO> rewardFence) {
        this.rewardFence = rewardFence;
    }

    public List<RewardItem> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<RewardItem> rewardList) {
        this.rewardList = rewardList;
    }

    /**
     * One reward row: an activity id, a corner-mark text, start and end times kept as strings, a
     * display name, and two integer codes for status and type. The times are not parsed here, so
     * their format is whatever was set.
     */
    public static class RewardItem implements Serializable {
        private long activityId;
        private String angleMark;
        private String startTime;
        private String endTime;
        private String rewardName;
        /**
         * Both integer codes default to 0 when never set.
         */
        private int rewardStatus;
        private int type;

        public long getActivityId() {
            return activityId;
        }

        public void setActivityId(long activityId) {
            this.activityId = activityId;
        }

        public String getAngleMark() {
            return angleMark;
        }

        public void setAngleMark(String angleMark) {
            this.angleMark = angleMark;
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

        public String getRewardName() {
            return rewardName;
        }

        public void setRewardName(String rewardName) {
            this.rewardName = rewardName;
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
    }
}
