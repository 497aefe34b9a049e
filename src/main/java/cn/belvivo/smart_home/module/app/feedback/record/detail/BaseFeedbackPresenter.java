package cn.belvivo.smart_home.module.app.feedback.record.detail;

import common.mvp.base.presenter.BasePresenter2;

/**
 * 基础presenter
 */
public abstract class BaseFeedbackPresenter extends BasePresenter2 {

}
