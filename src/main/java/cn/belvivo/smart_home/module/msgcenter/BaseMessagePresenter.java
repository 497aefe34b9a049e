/*
 * Empty abstract presenter base for the message center screens.
 */
package cn.belvivo.smart_home.module.msgcenter;

import common.mvp.base.presenter.BasePresenter2;

public abstract class BaseMessagePresenter extends BasePresenter2 {
}
