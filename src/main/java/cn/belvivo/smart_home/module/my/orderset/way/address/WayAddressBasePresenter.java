/*
 * An empty abstract base that places the way-order address presenter under BasePresenter2.
 */
package cn.belvivo.smart_home.module.my.orderset.way.address;

import common.mvp.base.presenter.BasePresenter2;

public abstract class WayAddressBasePresenter extends BasePresenter2{
}
