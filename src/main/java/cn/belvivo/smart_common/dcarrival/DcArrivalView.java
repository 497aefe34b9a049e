package cn.belvivo.smart_common.dcarrival;

import cn.belvivo.smart_common.DTO.OrderInfosDto;

/**
 * Screen told about the result of "arrived at the pick-up point".
 */
public interface DcArrivalView {

    void onArriveSuccess(OrderInfosDto orderInfos);

    void onArriveFailed(int code, String message);
}
