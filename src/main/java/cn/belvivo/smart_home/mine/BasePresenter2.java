/*
 * Package-local abstract presenter base that adds nothing to the shared base.
 */
package cn.belvivo.smart_home.mine;

public abstract class BasePresenter2 extends common.mvp.base.presenter.BasePresenter2 {

}
