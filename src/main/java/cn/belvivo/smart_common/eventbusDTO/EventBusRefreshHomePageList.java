package cn.belvivo.smart_common.eventbusDTO;

/**
 * 刷新首页订单列表或处理中的订单
 */

public class EventBusRefreshHomePageList {
}
