package cn.belvivo.smart_home.module.criticalhelp;

import cn.belvivo.smart_home.mine.BasePresenter2;

/**
 * Common base for criticalhelp presenters. It adds nothing to BasePresenter2.
 */
public abstract class CriticalHelpBasePresenter extends BasePresenter2 {
}
