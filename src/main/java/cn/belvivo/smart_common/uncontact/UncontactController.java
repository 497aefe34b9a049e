/*
 * Manages the driver's contact-passenger entry for one bound order. The constructor wires the
 * entry tap and registers with EventBus, so release must be called to unregister. bindOrder shows
 * or hides the entry and red dot from the order's contact data. A server push for the same order
 * number lights the red dot, and tapping opens /common/uncontactPassenger with the order and sends
 * a tracking event.
 */
package cn.belvivo.smart_common.uncontact;

import android.view.View;

import belvivo.sdk.router.Router;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.smart_common.DTO.ContactInfoDto;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.eventbusDTO.EventBusHaveContactDto;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 司机联络乘客入口
 */
public class UncontactController implements View.OnClickListener {
    private UncontactViews views;

    private DcOrder order;

    public UncontactController(UncontactViews views) {
        this.views = views;
        views.getUncontactLayout().setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * A null order is ignored and the previous one kept; a null contact leaves visibility
     * unchanged, while isShow 1 shows the entry with the red dot only when result is 1.
     */
    public void bindOrder(DcOrder order) {
        if (order == null) {
            return;
        }
        this.order = order;
        Order.ContactPassengerDto contactInfoDto = order.getContact();
        if (contactInfoDto != null) {
            if (contactInfoDto.getIsShow() == 1) {
                views.setLayoutVisible(true);
                views.getRedDot().setVisibility(contactInfoDto.getResult() == 1 ? View.VISIBLE : View.GONE);
            } else {
                views.setLayoutVisible(false);
            }
        }

    }


    /**
     * 隐藏联络乘客的入口
     */
    public void onStartBill() {
        // A later bindOrder whose contact has isShow 1 shows the entry again.
        views.setLayoutVisible(false);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到服务端的推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getContactInfoByTcp(EventBusHaveContactDto ebDto) {
        // Pushes that arrive before any bindOrder, or that carry no info or no order number, are
        // dropped.
        if(order == null){
            return;
        }
        ContactInfoDto infoDto = ebDto.getInfoDto();
        if (infoDto == null) {
            return;
        }
        String orderNo = infoDto.getOrderNo();
        if (orderNo == null) {
            return;
        }
        // Compares as strings by appending an empty string to the bound order's number; the red
        // dot lights whatever the order status.
        if (orderNo.equals(order.getOrderNo() + "")) {
            //订单处于状态12或9时播放提示音
            if (order.getOrderStatus() == 12 || order.getOrderStatus() == 9) {
                UXSpeaksManager.getInstance().playLocalMedia(R.raw.contact_passenger, 4, false);
            }
            views.getRedDot().setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Tapping clears the red dot, so it stays off until the next matching push or a bind whose
        // result is 1.
        if (v == views.getUncontactLayout()) {
            //隐藏小红点
            views.getRedDot().setVisibility(View.GONE);

            Router.buildPostcardFor("/common/uncontactPassenger")
                    .withSerializable("order_object", order)
                    .navigation();

            //埋点
            HashMap map = new HashMap<>();
            map.put("param1", order.getOrderNo() + "");
            map.put("param2", order.getOrderStatus() + "");
            UXTrack.trackEventWithParams("CA180283", null, map);
        }
    }

}
