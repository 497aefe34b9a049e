package cn.belvivo.smart_home.module.ordertail.other;

import common.mvp.base.presenter.BasePresenter2;

/**
 * 投诉presenterbase
 */
public abstract  class ComplainPresenterBase extends BasePresenter2 {

}
