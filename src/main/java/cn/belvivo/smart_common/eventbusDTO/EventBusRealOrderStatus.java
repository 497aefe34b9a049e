/*
 * Event whose constructor sets the add-or-delete code and the order number, neither of which has a
 * setter; the group number stays 0 until setGroupNo is called.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 邀请/解散  回复
 * */

public class EventBusRealOrderStatus {
    long mGroupNo;//拼单 组id
    long mOrderNo;//订单号
    int mIsAddOrDelete;//是否要拼单或取消拼单标识符
    public EventBusRealOrderStatus(int isAddOrDelete,long orderNo){
        mIsAddOrDelete = isAddOrDelete;
        mOrderNo = orderNo;
    }

    public long getGroupNo() {
        return mGroupNo;
    }

    public int getIsAddOrDelete() {
        return mIsAddOrDelete;
    }

    public long getOrderNo() {
        return mOrderNo;
    }

    public void setGroupNo(long groupNo) {
        mGroupNo = groupNo;
    }
}
