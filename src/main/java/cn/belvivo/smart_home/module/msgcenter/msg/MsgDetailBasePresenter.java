package cn.belvivo.smart_home.module.msgcenter.msg;

import cn.belvivo.smart_home.mine.BasePresenter2;

/**
 * Common base for this screen's presenters. It adds nothing to BasePresenter2.
 */
abstract public class MsgDetailBasePresenter extends BasePresenter2 {

}
