/*
 * Contract between book-order logic and the screen that shows an order. Implementers expose the
 * hosting activity, the order and rob states, the business type and the display status, and they
 * accept the order, state updates, refresh and dismiss requests.
 */
package belvivo.sdk.book_center.view;

import android.app.Activity;

import cn.belvivo.driver_common.DTO.Order;

public interface BookOrderView {

    Activity getActivity();

    boolean isCancelable();

    void setOrderState(int code);

    int getOrderState();

    void setOrder(Order order);

    int getBizType();

    boolean isMapVisible();

    void dismiss();

    void refresh();

    int getRobState();

    String getOrderTag();

    boolean isNeedRob();

    boolean isNavigating();

    boolean isShowing();

    /**
     * The desktop widget's new-order tip was shown or hidden.
     */
    void onNewTipsChanged();
}
