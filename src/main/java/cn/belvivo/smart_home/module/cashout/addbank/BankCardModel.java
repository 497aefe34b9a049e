/*
 * Wraps the driver API's withdraw-info save and bank-BIN match calls in RxHelper, for the
 * presenter to bind and subscribe; each model creates its own API service against
 * ServerConfig.capHost.
 */
package cn.belvivo.smart_home.module.cashout.addbank;

import cn.belvivo.smart_common.DTO.BankCard;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

import cn.belvivo.smart_home.api.DriverApi;

/**
 * 对接添加银行的API
 */
public class BankCardModel {

    private final DriverApi api;

    public BankCardModel() {
        api = HttpClient.getInstance().createService(ServerConfig.capHost, DriverApi.class);
    }

    /**
     * Reads the driver number and name from DriverPrefs at call time, so a stored driver is
     * required, and sends them with the card's number, bank name and branch.
     */
    public RxHelper<BaseEntity<String>> bindBankCard(BankCard bankCard) {
        return RxHelper
                .create(api.saveWithdrawInfo(
                        DriverPrefs.getDriver().getDriverNo(),
                        DriverPrefs.getDriver().getName(),
                        bankCard.bankNo,
                        bankCard.bankName,
                        bankCard.address));
    }

    public RxHelper<BaseEntity<BankCard>> queryBank(String bankCard) {
        return RxHelper
                .create(api.matchBankBin(bankCard));
    }
}
