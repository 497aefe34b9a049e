/*
 * Defines int codes for message kinds as interface constants. The values are not contiguous, with
 * 1 to 4 and 51 to 57 in use, so code that switches on them must not assume a dense range.
 */
package cn.belvivo.smart_common.DTO;

public interface MsgType {

    /**
     * 政策消息
     */
    int POLICY_NOTICE = 1;

    /**
     * 司乘培训
     */
    int TRAIN_NOTICE = 2;

    /**
     * IM消息
     */
    int IM_NOTICE = 51;

    /**
     * 风险排查
     */
    int RISK_MANAGEMENT_NOTICE = 3;

    /**
     * 巡检消息
     */
    int INSPECT_NOTICE = 4;


    /**
     * 活动消息
     */
    int ACTIVITY_NOTICE = 52;

    /**
     * 停单通知消息
     */
    int OUTAGE_NOTICE = 53;

    /**
     * 指派消息
     * */
    int ASSIGN_NOTICE = 54;

    /**
     * 获取回程单广播
     */
    int GET_HOME_NOTICE = 55;

    /**
     * 支付消息
     *
     */
    int PATMENT_NOTICE = 56;

    /**
     * 日常消息
     */
    int DAILY_NOTICE = 57;


}
