package cn.belvivo.smart_home.module.app.feedback.record.detail;

import cn.belvivo.smart_home.mine.BasePresenter2;

/**
 * 基础presenter
 */
public abstract class BaseFeedbackPresenter extends BasePresenter2 {

}
