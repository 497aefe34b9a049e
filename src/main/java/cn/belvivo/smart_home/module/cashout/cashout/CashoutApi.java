/*
 * Builds one DriverApi client against ServerConfig.capHost per instance and queries withdrawal
 * info for the driver number held in DriverPrefs, wrapped in RxHelper for the caller to subscribe
 * to.
 */
package cn.belvivo.smart_home.module.cashout.cashout;

import cn.belvivo.smart_common.DTO.Cashout;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

import cn.belvivo.smart_home.api.DriverApi;

class CashoutApi {
    private final DriverApi api;

    public CashoutApi() {
        api = HttpClient.getInstance().create(ServerConfig.capHost, DriverApi.class);
    }

    public RxHelper<BaseEntity<Cashout>> getCashout() {
        return RxHelper.from(api.queryWithdrawInfo(DriverPrefs.getDriverNo()));
    }

}
