/*
 * Abstract base that CriticalHelpPresenter extends; it adds nothing to BasePresenter2.
 */
package cn.belvivo.smart_home.module.criticalhelp;

import common.mvp.base.presenter.BasePresenter2;

public abstract class CriticalHelpBasePresenter extends BasePresenter2 {
}
