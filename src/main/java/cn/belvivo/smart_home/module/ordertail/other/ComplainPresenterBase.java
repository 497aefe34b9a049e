package cn.belvivo.smart_home.module.ordertail.other;

import cn.belvivo.smart_home.mine.BasePresenter2;

/**
 * 投诉presenterbase
 */
public abstract  class ComplainPresenterBase extends BasePresenter2 {

}
