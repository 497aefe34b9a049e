/*
 * Abstract presenter base for station-guide screens, adding nothing to BasePresenter2.
 */
package cn.belvivo.smart_common.module.multidestination;

import common.mvp.base.presenter.BasePresenter2;

public abstract class BaseStationGuidePresenter extends BasePresenter2 {
}
