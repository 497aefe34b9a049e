package cn.belvivo.smart_home.homecard;

import common.mvp.base.presenter.BasePresenter2;

import rx.Subscription;

/**
 * Base for home-card presenters. readMessage returns its Subscription so callers can cancel
 * it.
 */
public abstract class BaseHomeRepository extends BasePresenter2 {
    public abstract Subscription readMessage(String textId);
}
