/*
 * Event exposing one public DcOrder field, assigned by the constructor and writable directly.
 */
package cn.belvivo.smart_common.eventbusDTO;

import cn.belvivo.smart_common.DTO.DcOrder;

/**
 * 抢单并执行成功的 消息
 */

public class EventBusOrderRobSuccess {
    public EventBusOrderRobSuccess(DcOrder order) {
        mOrder = order;
    }

    public DcOrder mOrder;//订单信息
}
