/*
 * Screen base for trips that reports relay-order confirmations against the order that the subclass
 * returns. It is registered on the default EventBus from onCreate until onDestroy. Each
 * confirmation event is tracked immediately, pairing the current order number with the event's
 * order number.
 */
package cn.belvivo.smart_common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.eventbusDTO.EventBusRelayOrderConfirm;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class TravelBaseActivity extends BaseActivity {

    /**
     * May return null; event handling is then skipped.
     */
    abstract protected DcOrder getOrder();

    @Subscribe
    public void eventBusOnRelayOrderConfirm(EventBusRelayOrderConfirm eventBus) {
        // Stops early unless both order numbers can be reported.
        if (eventBus == null || eventBus.getOrderNo() == null || getOrder() == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // A null order number is sent as "null". For example, current order A1 and event order B2
        // give param1 "A1" and param2 "B2".
        params.put("param1", getOrder().getOrderNo() + "");
        params.put("param2", eventBus.getOrderNo());
        UXTrack.trackEventImmediate("CA180297", null, params);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only after the parent teardown has run.
        EventBus.getDefault().unregister(this);
    }
}
