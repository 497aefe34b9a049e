/*
 * Presenter contract the order-list fragment calls to request a page of orders, returning the
 * request's Rx Subscription.
 */
package cn.belvivo.smart_home.module.myorder;

import common.mvp.base.presenter.BasePresenter2;

import rx.Subscription;

public abstract class OrderListLoader extends BasePresenter2 {

    public abstract Subscription fetchOrderList(String preMonth, int nextOffset, int hermesOffset, int cspOffset, long pageSize, String lastUseTime, String orderStatus, int taxiOffset, String zhuanCheLastUseTime, int zhuanchePageSize);
}
