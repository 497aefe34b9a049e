/*
 * Declares the two code requests that VerifyCodeActivity calls, so the activity can hold the
 * presenter by this type. Each method returns the Subscription of its request.
 */
package cn.belvivo.smart_home.module.recognition.verifyCode;

import common.mvp.base.presenter.BasePresenter2;

import rx.Subscription;

public abstract class VerifyCodePresenterBase extends BasePresenter2 {

    /**
     * 验证验证码
     */
    public abstract Subscription verifyCode(String phone, String smscode, int verifyType, int faceVerifyType);

    /**
     * 发送验证码
     */
    public abstract Subscription sendVerifyCode(String phone, int verifyType, int faceVerifyType);
}
