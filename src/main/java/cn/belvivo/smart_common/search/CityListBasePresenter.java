package cn.belvivo.smart_common.search;

import common.mvp.base.presenter.BasePresenter2;

/**
 * Empty base type so city-list presenters sit on BasePresenter2.
 */
public abstract class CityListBasePresenter extends BasePresenter2 {
}
