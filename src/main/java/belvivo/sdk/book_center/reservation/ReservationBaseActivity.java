/*
 * Abstract class with no members of its own; it only extends BasePresenter2.
 */
package belvivo.sdk.book_center.reservation;

import common.mvp.base.presenter.BasePresenter2;

public abstract class ReservationBaseActivity extends BasePresenter2 {
}
