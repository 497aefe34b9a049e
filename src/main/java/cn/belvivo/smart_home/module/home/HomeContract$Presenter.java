/*
 * Declares the home-screen presenter contract: a permission prompt plus fetch calls, each
 * returning the Rx Subscription of its request, built on BasePresenterTaxi with a LifecycleOwner.
 */
package cn.belvivo.smart_home.module.home;

import androidx.lifecycle.LifecycleOwner;

import cn.belvivo.smart_common.base.BasePresenterTaxi;

import rx.Subscription;

public abstract class HomeContract$Presenter extends BasePresenterTaxi {

    public HomeContract$Presenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public abstract void showPermissionDialog();

    public abstract Subscription fetchOrder(String stockNo, String orderType);

    public abstract Subscription fetchConfigs(String cityCode);

    public abstract Subscription fetchCityData(String key);

    public abstract Subscription fetchDriverOrders();

    public abstract Subscription fetchPersonInfo();

    public abstract Subscription fetchShowShift(String driverNo);
}
