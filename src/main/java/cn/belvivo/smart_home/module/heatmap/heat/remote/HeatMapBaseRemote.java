/*
 * Empty abstract presenter type that heat-map data sources such as HeatMapDataSource extend.
 */
package cn.belvivo.smart_home.module.heatmap.heat.remote;

import common.mvp.base.presenter.BasePresenter2;

public abstract class HeatMapBaseRemote extends BasePresenter2 {
}
