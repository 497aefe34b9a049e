package common.mvp.base.presenter;

/**
 * The presenters of every part extend it. It adds the optional hooks some of them override (all do
 * nothing unless overridden).
 */
public abstract class BasePresenter2 extends BasePresenter {

    /** Frees what the presenter holds. */
    public void release() {
    }

    /** The owning fragment was detached. */
    public void onDetach() {
    }

    /** The owning page finished loading. */
    public void onPageLoad() {
    }
}
