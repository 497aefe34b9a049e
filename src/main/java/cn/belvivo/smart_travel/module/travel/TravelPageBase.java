/*
 * Abstract presenter base for the travel page; it adds nothing to BasePresenter2.
 */
package cn.belvivo.smart_travel.module.travel;

import common.mvp.base.presenter.BasePresenter2;

public abstract class TravelPageBase extends BasePresenter2 {
}
