/*
 * Event whose constructor takes only the message; orderNo and cmdId stay 0 until setOrderNo and
 * setCmdId are called, so receivers reading them earlier get 0.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 接收到订单取消
 */

public class EventBusOrderCancel {
    String mMsg = null;
    long orderNo;

    short cmdId;

    public EventBusOrderCancel(String msg){
        mMsg = msg;
    }

    public short getCmdId() {
        return cmdId;
    }

    public String getMsg() {
        return mMsg;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setCmdId(short cmdId) {
        this.cmdId = cmdId;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }
}
