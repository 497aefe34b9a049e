/*
 * Abstract base for the order detail presenters; it adds no members.
 */
package cn.belvivo.smart_home.module.ordertail;

import common.mvp.base.presenter.BasePresenter2;

public abstract class OrderDetailBasePresenter extends BasePresenter2 {
}
