/*
 * Presenter contract for the load page: a server time sync and a launch-ad request.
 */
package cn.belvivo.smart_compat.module.load;

import common.mvp.base.presenter.BasePresenter2;

import rx.Subscription;

public abstract class LoadPresenter extends BasePresenter2{

    /**
     * 同步时间
     */
    abstract void syncTimeOffset();

    /**
     * 获取启动广告
     */
    public abstract Subscription loadAd();
}
