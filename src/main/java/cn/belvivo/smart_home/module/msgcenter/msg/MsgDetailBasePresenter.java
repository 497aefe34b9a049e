/*
 * An empty abstract base that links MsgDetailPresenter to BasePresenter2.
 */
package cn.belvivo.smart_home.module.msgcenter.msg;

import common.mvp.base.presenter.BasePresenter2;

abstract public class MsgDetailBasePresenter extends BasePresenter2 {

}
