/*
 * Receives the order that OrderDetailChecker reloads after page recreation.
 */
package cn.belvivo.smart_common.orderrefresh;

import cn.belvivo.smart_common.DTO.DcOrder;

public interface OrderRecoverListener {

    void onOrderLoaded(DcOrder DcOrder);

}
