/*
 * Wraps the account and withdrawal calls of DriverApi, filling in driver number, city code and
 * fixed request values from DriverPrefs so callers pass nothing. Both methods read
 * DriverPrefs.getDriver(), but only fetchWithdrawConfig checks it for null, so callers of
 * fetchAccount must check first, as MyAccountPresenter.loadAccount does.
 */
package cn.belvivo.smart_home.module.my.myaccount2;

import cn.belvivo.smart_common.DTO.AllAccount;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.api.DriverApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

import rx.Observable;

public class AccountRepository {
    private final DriverApi api = HttpClient.getInstance().createService(ServerConfig.capHost, DriverApi.class);
    private final String VERSION = "2";
    private final int PRODUCT_TYPE = 6;

    public RxHelper<BaseEntity<AllAccount>> fetchAccount() {
        // The account codes "100001,100002" match the keys MyAccountActivity reads from the
        // copywriting map for its two tip dialogs.
        return RxHelper.from(api.queryPayAndIncomeAccount(DriverPrefs.getDriverNo(), VERSION, DriverPrefs.getDriver().getCityCode(), "100001,100002", PRODUCT_TYPE, 88));
    }


    public Observable<BaseEntity<JSONObject>> fetchWithdrawConfig() {

        // Returns null rather than an Observable when no driver is stored.
        if (DriverPrefs.getDriver() == null) {
            return null;
        }
        return api.checkWithdraw(DriverPrefs.getDriver().getCityCode(), "88", DriverPrefs.getDriver().getDriverNo() + "", "2", PRODUCT_TYPE + "", "3", "");
    }


}
