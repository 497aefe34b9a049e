/*
 * Empty abstract base that ties target-selection presenters to BasePresenter2 and adds no members.
 */
package cn.belvivo.smart_home.module.app.feedback.target;

import common.mvp.base.presenter.BasePresenter2;

public abstract class TargetPresenterBase extends BasePresenter2 {

}
