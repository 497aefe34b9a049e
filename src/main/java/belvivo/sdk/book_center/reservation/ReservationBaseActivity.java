package belvivo.sdk.book_center.reservation;

import app.base.mvp.presenter.BasePresenter2;

/**
 * Adds no members; subclasses get only BasePresenter2 behaviour.
 */
public abstract class ReservationBaseActivity extends BasePresenter2 {
}
