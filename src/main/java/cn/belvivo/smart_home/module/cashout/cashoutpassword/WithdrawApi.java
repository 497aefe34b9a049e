/*
 * Builds the form body for a withdrawal request and posts it through DriverApi.applyWithdraw.
 * Values come from DriverPrefs, the CashoutPassword page object and constants. The password is
 * sent only as lowercase MD5 hex, and the bank names are packed into one JSON string.
 */
package cn.belvivo.smart_home.module.cashout.cashoutpassword;

import belvivo.sdk.basis.tool.utils.MD5Util;

import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.api.DriverApi;
import cn.belvivo.smart_home.dto.page.CashoutPassword;

import com.alibaba.fastjson.JSON;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

import java.util.HashMap;

import cn.belvivo.smart_common.config2.ServerConfig;

public class WithdrawApi{
    private final DriverApi api;
    /**
     * A millisecond timestamp taken once in the constructor, so every requestWithdraw call on the
     * same instance sends the same tradeNo.
     */
    private String tradeNo;

    public WithdrawApi() {
        tradeNo = System.currentTimeMillis() + "";
        api = HttpClient.getInstance().create(ServerConfig.capHost ,DriverApi.class);
    }

    public RxHelper<BaseEntity<String>> requestWithdraw(CashoutPassword cashoutPassword, String withdrawPassword) {
        HashMap<String, String> bodyParams = new HashMap<>();
        bodyParams.put("userNo", String.valueOf(DriverPrefs.getDriverNo()));
        bodyParams.put("userType", String.valueOf(2));
        bodyParams.put("withdrawPassword", MD5Util.getMD5Str(withdrawPassword.getBytes()).toLowerCase());
        bodyParams.put("tradeNo", tradeNo);
        bodyParams.put("bizLine", "88");
        bodyParams.put("channelType", "23");
        bodyParams.put("serviceCode", "101308");
        // City, account name and driverType are added only when a driver profile is stored;
        // otherwise the body goes without those keys.
        if (DriverPrefs.getDriver() != null) {
            bodyParams.put("cityCode", DriverPrefs.getDriver().getCityCode());
            bodyParams.put("channelAccountName", DriverPrefs.getDriver().getName());
            bodyParams.put("driverType", String.valueOf(4));
        }
        bodyParams.put("channelAccountNo", cashoutPassword.bankCardNo);
        bodyParams.put("accountType", "6");
        bodyParams.put("amount", String.valueOf(cashoutPassword.money));
        bodyParams.put("needBind", "0");
        bodyParams.put("withdrawType", "3");
        HashMap<String, Object> map = new HashMap<>();
        map.put("bankName", cashoutPassword.openingBank);
        map.put("branchBankName", cashoutPassword.bankBranch);
        // The bank name and branch name travel together as one JSON text under the extendOptional
        // key.
        bodyParams.put("extendOptional", JSON.toJSONString(map));
        return RxHelper.from(api.applyWithdraw(bodyParams));
    }
}
