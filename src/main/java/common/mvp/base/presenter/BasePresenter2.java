package common.mvp.base.presenter;

/**
 * Adds no members of its own over BasePresenter; the presenters of every part extend it.
 */
public abstract class BasePresenter2 extends BasePresenter {
}
