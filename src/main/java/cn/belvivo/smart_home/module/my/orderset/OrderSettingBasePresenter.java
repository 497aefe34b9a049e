/*
 * Abstract presenter type that adds nothing to BasePresenter2; OrderSettingPresenter extends it.
 */
package cn.belvivo.smart_home.module.my.orderset;

import common.mvp.base.presenter.BasePresenter2;

public abstract class OrderSettingBasePresenter extends BasePresenter2 {

}
