/*
 * Event holding two int states with no constructor: the temporary reject value starts at 0
 * explicitly and the relay value at 0 by default, until their setters run.
 */
package cn.belvivo.smart_common.eventbusDTO;

public class EventBusSaveRelayOrder {
    private int isRejectRelayOrderTmp = 0;   //保存临时状态值
    private int isRelayOrder;   //保存

    public int getIsRejectRelayOrderTmp() {
        return isRejectRelayOrderTmp;
    }

    public int getIsRelayOrder() {
        return isRelayOrder;
    }

    public void setIsRejectRelayOrderTmp(int isRejectRelayOrderTmp) {
        this.isRejectRelayOrderTmp = isRejectRelayOrderTmp;
    }

    public void setIsRelayOrder(int isRelayOrder) {
        this.isRelayOrder = isRelayOrder;
    }
}
