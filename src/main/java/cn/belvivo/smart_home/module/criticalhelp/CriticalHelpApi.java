/*
 * Sends an emergency report to capHost through DriverApi.callPolice. It adds the device id, the
 * stored driver's phone (an empty string when no driver is stored) and the fixed values 2 and 1.
 * It returns the unwrapped Observable, so CriticalHelpPresenter handles wrapping and subscription.
 */
package cn.belvivo.smart_home.module.criticalhelp;

import belvivo.sdk.basis.tool.utils.DeviceUtil;

import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;

import cn.belvivo.smart_home.api.DriverApi;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class CriticalHelpApi {

    private DriverApi service = HttpClient.getInstance().create(ServerConfig.capHost, DriverApi.class);

    public Observable<BaseEntity<String>> sendHelp(String address, long orderNo, int bizType,
                                                   double longitude, double latitude) {
        return service.callPolice(address, orderNo, bizType, DeviceUtil.getDeviceId(),
                longitude, latitude, DriverPrefs.getDriver() != null ? DriverPrefs.getDriver().getPhone() : "",
                2, 1);
    }
}
