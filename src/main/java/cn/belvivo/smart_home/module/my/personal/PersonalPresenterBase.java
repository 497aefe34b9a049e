/*
 * Empty abstract base that puts the personal presenter under BasePresenter2.
 */
package cn.belvivo.smart_home.module.my.personal;

import common.mvp.base.presenter.BasePresenter2;

public abstract class PersonalPresenterBase extends BasePresenter2 {
}
