package cn.belvivo.smart_home.homecard;

import common.mvp.base.presenter.BasePresenter2;

import rx.Subscription;

/**
 * Base for home-card presenters. requestDriverData returns its Subscription so callers can cancel
 * it.
 */
public abstract class BaseHomeRepository extends BasePresenter2 {
    public abstract Subscription requestDriverData(String str);
}
