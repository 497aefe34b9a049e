/*
 * Abstract presenter base for the self-check screen that adds nothing to BasePresenter2.
 */
package cn.belvivo.smart_home.module.app.check;

import common.mvp.base.presenter.BasePresenter2;

public abstract class CheckBasePresenter extends BasePresenter2 {
}
