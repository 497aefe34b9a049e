/*
 * Shows the cancel-order button for an order and counts waiting seconds with a Handler tick. Once
 * the count reaches the order's cancel show time, it posts EventBusCancelRefresh. The count is
 * stored as a string in the order's judge object, so each tick reads it and writes it back.
 * checkOrder or onArrived must run first to set the order. onStartBill and release stop the tick,
 * and a click opens the cancel page.
 */
package cn.belvivo.smart_common.order.cancel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.OrderInfosDto;
import cn.belvivo.smart_common.eventbusDTO.EventBusCancelRefresh;
import cn.belvivo.smart_common.utils.NumberParser;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 取消订单按钮的展示、等待计时与点击处理；
 * 计时达到取消按钮展示时间后发送刷新事件
 */
public class CancelTravelPresenter implements View.OnClickListener {

    private DcOrder order;
    private CancelOrderViewHolder holder;
    /**
     * Each message 1 reads the stored wait time, stores that value plus one, and reschedules
     * itself one second later until the read value reaches the show time. Example: show time 3,
     * stored "1": the first two ticks read 1 and 2 and reschedule; the third reads 3, stores 4 and
     * posts the refresh event, which ends the chain.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                int waitTime = getWaitSeconds();
                LogFacade.info("OrderCancelTravelPresenter", "waitTime:" + waitTime);
                saveWaitTime(waitTime + 1);
                if (waitTime >= getCancelShowTime()) {
                    EventBus.getDefault().post(new EventBusCancelRefresh(order));
                } else {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    public CancelTravelPresenter(CancelOrderViewHolder holder) {
        this.holder = holder;
        holder.getCancelView().setOnClickListener(this);
    }

    /**
     * A missing judge yields 0, so the first tick posts the refresh event.
     */
    private int getCancelShowTime() {
        if (order != null && order.getJudge() != null) {
            return order.getJudge().getCancelBtnShowTime();
        }
        return 0;
    }

    /**
     * A missing judge or an unparsable wait time counts as 0.
     */
    private int getWaitSeconds() {
        if (order != null && order.getJudge() != null) {
            return NumberParser.parseIntOrDefault(order.getJudge().getWaitTime(), 0);
        }
        return 0;
    }

    private void showCancelButton() {
        // A negative show time leaves both the button's visibility and the tick untouched.
        if (order == null || order.getJudge() == null || order.getJudge().getCancelBtnShowTime() < 0) {
            return;
        }

        holder.getCancelView().setVisibility(View.VISIBLE);
        // Prevents a second tick chain when onArrived runs again while a tick is queued.
        if (handler.hasMessages(1)) {
            return;
        }

        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void saveWaitTime(int waitTime) {
        if (order != null && order.getJudge() != null) {
            order.getJudge().setWaitTime("" + waitTime);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Judge data from infosDto replaces the order's own judge. With a null infosDto, the order
     * keeps its existing judge and stored wait time.
     */
    public void onArrived(DcOrder order, @Nullable OrderInfosDto infosDto) {
        this.order = order;
        if (infosDto != null && infosDto.getJudge() != null) {
            this.order.setJudge(infosDto.getJudge());
        }

        showCancelButton();
    }

    public void checkOrder(DcOrder order) {
        this.order = order;
        // Status 12 shows the button and starts the tick; 3, 1 and 9 hide it; any other status
        // leaves the view as it is.
        switch (order.getOrderStatus()) {
            case 12:
                onArrived(order, null);
                break;
            case 3:
                holder.getCancelView().setVisibility(View.GONE);
                break;
            case 1:
            case 9:
                holder.getCancelView().setVisibility(View.GONE);
                break;
        }
    }

    public void onStartBill() {
        handler.removeCallbacksAndMessages(null);
        holder.getCancelView().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == holder.getCancelView()) {
            // Relies on the order set by onArrived or checkOrder; the tracked event carries its
            // order number.
            HashMap<String, String> params = new HashMap<>();
            params.put("param1", order.getOrderNo() + "");
            UXTrack.trackEventWithParams("CA180196", null, params);
            Router.buildPostcardFor("/common/driverOrderCancel")
                    .withSerializable("arouter_name_order", order)
                    .navigation();
        }
    }
}
