/*
 * Declares the two requests the login screen triggers, each returning the Rx Subscription it
 * starts.
 */
package cn.belvivo.smart_home.module.login;

import common.mvp.base.presenter.BasePresenter2;

import rx.Subscription;

public abstract class LoginPresenter extends BasePresenter2 {

    public abstract Subscription sendSmsCode(String phone);

    public abstract Subscription login(String phone, String code);
}
