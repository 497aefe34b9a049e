/*
 * Handles a broadcast that carries a real-time order. For a logged-in user it clears the order
 * notification, posts a sticky EventBusFinishRealOrder with the order number, and opens
 * auto-confirm for that order.
 */
package cn.belvivo.smart_home.module.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.eventbusDTO.EventBusFinishRealOrder;
import cn.belvivo.smart_common.order.rob.AutoConfirmNavigator;

import org.greenrobot.eventbus.EventBus;

public  class RealOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if(!AppPreferences.isLoggedIn()){
                    return;
                }
                // The notification is cleared before the extra is read, so it goes away even when
                // no order is attached.
                RealOrderNotifier.getInstance().cancelNotification();
                DcOrder dcOrder = (DcOrder) intent.getSerializableExtra("arouter_name_order");
                if (dcOrder == null) {
                    return;
                }

                // Because the event is sticky, a subscriber that registers after this broadcast
                // still receives it.
                EventBus.getDefault().postSticky(new EventBusFinishRealOrder(dcOrder.getOrderNo()));
                AutoConfirmNavigator.openAutoConfirm(dcOrder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
