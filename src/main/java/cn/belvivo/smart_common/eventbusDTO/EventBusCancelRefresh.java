/*
 * Event wrapping one DcOrder, given at construction and replaceable through setOrder; getOrder
 * returns whatever was stored last.
 */
package cn.belvivo.smart_common.eventbusDTO;

import cn.belvivo.smart_common.DTO.DcOrder;

public class EventBusCancelRefresh {
    private DcOrder mOrder;

    public EventBusCancelRefresh( DcOrder order){
        this.mOrder = order;
    }

    public DcOrder getOrder() {
        return mOrder;
    }

    public void setOrder(DcOrder mOrder) {
        this.mOrder = mOrder;
    }
}
