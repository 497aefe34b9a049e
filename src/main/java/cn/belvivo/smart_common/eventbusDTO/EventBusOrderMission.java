/*
 * Mutable EventBus event describing an order mission: a numeric stage plus title, subtitle, rule
 * id and reward name, all filled through setters after construction. Each field keeps its default
 * (0 for stage, null for the strings) until it is set, so subscribers must allow for missing text.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 订单活动任务推送（posted sticky by PushMessageHandler from params.action.orderMission）
 */
public class EventBusOrderMission {

    private int stage;
    private String title;
    private String subTitle;
    private String ruleId;
    private String rewardName;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }
}
