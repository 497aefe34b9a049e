package cn.belvivo.smart_home.mine;

/**
 * Base of the home part's presenters over the common base presenter. It adds the optional hooks
 * some of them override (all do nothing unless overridden).
 */
public abstract class BasePresenter2 extends common.mvp.base.presenter.BasePresenter {

    /** Frees what the presenter holds. */
    public void release() {
    }

    /** The owning screen stopped. */
    public void onStop() {
    }

    /** The owning fragment was detached. */
    public void onDetach() {
    }

    /** The owning page finished loading. */
    public void onPageLoad() {
    }
}
