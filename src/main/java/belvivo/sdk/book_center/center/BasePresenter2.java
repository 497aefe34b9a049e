/*
 * Abstract presenter that adds nothing to BasePresenter, giving book-center presenters a shared
 * supertype.
 */
package belvivo.sdk.book_center.center;

import common.mvp.base.presenter.BasePresenter;

public abstract class BasePresenter2 extends BasePresenter {
}
