package cn.belvivo.smart_home.module.app.feedback.content;

import common.mvp.base.presenter.BasePresenter2;

/**
 * Common parent for the feedback content presenters. It declares no members of its own.
 */
public abstract class FeedbackPresenterBase extends BasePresenter2 {

}
