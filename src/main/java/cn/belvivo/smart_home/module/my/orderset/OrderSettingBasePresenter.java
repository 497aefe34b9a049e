package cn.belvivo.smart_home.module.my.orderset;

import cn.belvivo.smart_home.mine.BasePresenter2;

/**
 * Empty base for the order-setting presenters; it adds nothing to BasePresenter2.
 */
public abstract class OrderSettingBasePresenter extends BasePresenter2 {

}
