/*
 * Event holding an int mIsAddOrDelete and an order number fixed at construction, plus a group
 * number that stays 0 unless setGroupNo is called afterwards.
 */
package cn.belvivo.smart_common.eventbusDTO;

public class EventBusReservationOrderStatus {
    int mIsAddOrDelete;
    long mOrderNo;
    long mGroupNo;

    public EventBusReservationOrderStatus(int isAddOrDelete, long orderNo) {
        mIsAddOrDelete = isAddOrDelete;
        mOrderNo = orderNo;
    }

    public int getIsAddOrDelete() {
        return mIsAddOrDelete;
    }

    public long getOrderNo() {
        return mOrderNo;
    }

    public long getGroupNo() {
        return mGroupNo;
    }

    public void setGroupNo(long mGroupNo) {
        this.mGroupNo = mGroupNo;
    }
}
