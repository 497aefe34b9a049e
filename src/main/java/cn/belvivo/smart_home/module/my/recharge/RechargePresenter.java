/*
 * Declares the recharge operations, status query and order creation, each returning an Rx
 * Subscription.
 */
package cn.belvivo.smart_home.module.my.recharge;

import common.mvp.base.presenter.BasePresenter2;

import rx.Subscription;

public abstract class RechargePresenter extends BasePresenter2 {
    public abstract Subscription queryRechargeStatus(String tradeId);
    public abstract Subscription createRecharge(int payWay, String amount, String payChannel);
}
