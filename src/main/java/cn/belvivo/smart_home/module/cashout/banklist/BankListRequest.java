/*
 * Builds the API client for the bank list endpoint against ServerConfig.capHost. Each query is
 * wrapped in RxHelper for the caller to bind and subscribe.
 */
package cn.belvivo.smart_home.module.cashout.banklist;

import cn.belvivo.smart_common.DTO.BankCardList;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.api.DriverApi;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

public class BankListRequest {

    private final DriverApi api;

    public BankListRequest() {
        api = HttpClient.getInstance().create(ServerConfig.capHost, DriverApi.class);
    }

    public RxHelper<BaseEntity<BankCardList>> requestBankList(String keyword, int pageIndex) {

        // The page size is fixed at 50 items per request.
        return RxHelper.wrap(api.queryBankList(keyword, pageIndex, 50));
    }
}
