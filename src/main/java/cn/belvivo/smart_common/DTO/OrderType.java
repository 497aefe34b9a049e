package cn.belvivo.smart_common.DTO;

/**
 * Separate codes from OrderSettingItem's type: there 3 and 9 mean other kinds.
 */
public interface OrderType {
    int TYPE_REALTIME = 1; //实时单
    int BOOK = 2; //预约单
    int MEETING_AT_THE_AIRPORT = 3; //接机单
    int TRANSFER_TO_AIRPORT = 4; //送机单
    int ORDER_TYPE_WAVE = 9; //波次单
}
