/*
 * Abstract presenter type that the about screen's fragment and presenter share as their common
 * base.
 */
package cn.belvivo.smart_home.module.my.about;

import common.mvp.base.presenter.BasePresenter2;

public abstract class AboutBasePresenter extends BasePresenter2 {
}
