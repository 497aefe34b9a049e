package cn.belvivo.smart_common.search;

import common.mvp.base.presenter.BasePresenter2;

/**
 * Base type so city-list presenters sit on BasePresenter2; they have no start work.
 */
public abstract class CityListBasePresenter extends BasePresenter2 {

    @Override
    public void start() {
    }
}
