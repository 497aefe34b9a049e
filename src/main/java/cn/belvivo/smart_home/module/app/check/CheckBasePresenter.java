package cn.belvivo.smart_home.module.app.check;

import cn.belvivo.smart_home.mine.BasePresenter2;

/**
 * Shared parent type for the check presenters; it declares nothing beyond BasePresenter2.
 */
public abstract class CheckBasePresenter extends BasePresenter2 {
}
