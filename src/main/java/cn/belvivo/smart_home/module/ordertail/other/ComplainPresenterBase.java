package cn.belvivo.smart_home.module.ordertail.other;

import mvp.base.core.presenter.BasePresenter2;

/**
 * 投诉presenterbase
 */
public abstract  class ComplainPresenterBase extends BasePresenter2 {

}
