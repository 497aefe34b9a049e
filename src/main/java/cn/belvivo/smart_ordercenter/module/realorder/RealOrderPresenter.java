/*
 * Abstract presenter that declares a call request for an order with its location, address and trip
 * data, returning an Rx Subscription, plus a visibility hook.
 */
package cn.belvivo.smart_ordercenter.module.realorder;

import common.mvp.base.presenter.BasePresenter2;

import rx.Subscription;

public abstract class RealOrderPresenter extends BasePresenter2 {

    public abstract Subscription requestCall(final long orderNo, final String bizType, final String wayCode, final int index, final String latitude, final String longitude, final String address, final String phoneAddress, final String tripId);

    public abstract void onSupportVisible();
}
