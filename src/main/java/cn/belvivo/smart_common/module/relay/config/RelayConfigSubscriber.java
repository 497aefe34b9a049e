/*
 * Listens on the default EventBus for EventBusSaveRelayOrder events and saves each event's two
 * relay flags to the server through RelayConfigRepository. Registration happens in the constructor
 * and lasts until onDestroy, so the instance receives events throughout that span. Each request is
 * bound to this presenter and retried through RetryWithDelay on failure.
 */
package cn.belvivo.smart_common.module.relay.config;

import cn.belvivo.smart_common.eventbusDTO.EventBusSaveRelayOrder;
import cn.belvivo.smart_common.utils.RetryWithDelay;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import common.mvp.base.presenter.BasePresenter2;

public class RelayConfigSubscriber extends BasePresenter2 {
    private RelayConfigRepository repository;

    public RelayConfigSubscriber() {
        repository = new RelayConfigRepository();
        EventBus.getDefault().register(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this unregister call the default EventBus keeps a reference to this instance and
        // keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventBusSaveRelayOrder(EventBusSaveRelayOrder eventBusSaveRelayOrder) {
        if (eventBusSaveRelayOrder == null) {
            return;
        }

        RxHelper.wrap(repository.saveRelayConfig(eventBusSaveRelayOrder.getIsRelayOrder(), eventBusSaveRelayOrder.getIsRejectRelayOrderTmp()))
                .bind(this)
                .retryWhen(new RetryWithDelay(2, 1000))
                .subscribe(new ToastSubscriber<JSONObject>() {
                    @Override
                    protected void onCCSuccess(JSONObject jsonObject) {

                    }
                });
    }
}
